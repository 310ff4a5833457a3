package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * The detail of one ad.
 */
public class AdDetailResponse extends Response
{
  public String key;
  public String title;
  public String pictureUrl;
  public String detailUrl;

  @Override
  protected void decode(String data) throws Exception
  {
    JSONObject object = new JSONObject(data);
    this.key = object.optString("key");
    this.title = object.optString("title");
    this.pictureUrl = object.optString("pictureUrl");
    this.detailUrl = object.optString("detailUrl");
  }
}
