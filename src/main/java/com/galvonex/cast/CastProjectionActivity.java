package com.galvonex.cast;

import com.galvonex.framework.router.PlainRouteActivity;

/** Plain screen (no cast engine here): the projection; shows what it was opened with. */
public class CastProjectionActivity extends PlainRouteActivity {
}
