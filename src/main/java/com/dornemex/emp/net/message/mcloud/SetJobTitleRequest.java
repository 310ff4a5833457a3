/*
 * Builds a JSON request that sets the user's job title from the token and title given through the
 * two setters.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONObject;

public class SetJobTitleRequest extends Request
{
  private String jobTitle;
  private String token;

  @Override
  public Param[] getParams()
  {
    // No plain parameters are offered, so both values travel only through getJsonParams.
    return null;
  }

  @Override
  public JSONObject getJsonParams()
    throws Exception
  {
    // If a setter was never called, org.json's put with a null value leaves that key out of the
    // body rather than writing null.
    JSONObject object = new JSONObject();
    object.put("token", this.token);
    object.put("jobTitle", this.jobTitle);
    return object;
  }

  @Override
  public void initUrl()
  {
    setUrl(3, "openaccess/user/setJobTitle");
  }

  @Override
  public boolean isJsonRequest() {
    return true;
  }

  public void setJobTitle(String jobTitle)
  {
    this.jobTitle = jobTitle;
  }

  public void setToken(String token)
  {
    this.token = token;
  }
}
