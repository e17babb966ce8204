/*
 * Gson model of a start response; the session key is read from the "idnowPlatformSessionKey" key.
 */
package de.valvidex.core.data.rest;

import com.google.gson.annotations.SerializedName;

public class IDnowStartResponse extends IDnowBaseResponse {

  @SerializedName("idnowPlatformSessionKey")
  public String sessionKey;

  public String getSessionKey() {
    return sessionKey;
  }
}
