package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/**
 * The service account of an app, as /openaccess/lightapp/getCsPubByAppId returns it.
 */
public class CsPubAppInfo implements Serializable {
    public String appId;
    public String pubId;
    public String name;
    public String url;
}
