/*
 * Describes a JSON request asking the server to send a password-reset email to the address in the
 * public email field. Callers set that field before sending, and the address goes both into a
 * plain parameter and into the JSON body.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;
import com.galvonex.config.EnvConfig;

import org.json.JSONObject;

public class ResetPasswordEmailRequest extends Request
{
  public String email;

  @Override
  public Param[] getParams()
  {
    return Param.of("email", this.email).toArray();
  }

  @Override
  public JSONObject getJsonParams()
    throws Exception
  {
    JSONObject object = new JSONObject();
    object.put("email", this.email);
    return object;
  }

  @Override
  public void initUrl()
  {
    setUrl(3, "openaccess/newrest/sendEmailToResetPassword");
  }

  @Override
  public boolean isJsonRequest() {
    return true;
  }

  @Override
  public Param[] getHeaderParams()
  {
    // The headers carry a fixed app key and a signature taken from EnvConfig each time the headers
    // are built.
    return Param.of("appkey", "eHVudG9uZw").add("signature", EnvConfig.headerSignature()).toArray();
  }
}
