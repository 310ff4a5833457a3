package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Asks for the detail of one ad by its key.
 */
public class AdDetailRequest extends Request
{
  public String key;

  @Override
  public Param[] getParams()
  {
    return Param.of("key", this.key).toArray();
  }

  @Override
  public void initUrl()
  {
    setUrl(3, "openaccess/ad/getAdDetail");
  }
}
