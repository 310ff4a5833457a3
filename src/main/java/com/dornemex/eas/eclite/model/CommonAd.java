package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/**
 * An ad (banner) as the server lists it.
 */
public class CommonAd implements Serializable {
    public String key;
    public String title;
    public String pictureUrl;
    public String detailUrl;
    public boolean canClose;
}
