package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Response;

/**
 * The reply to AdDetailRequest; its caller does not read the ad's detail.
 */
public class AdDetailResponse extends Response
{
}
