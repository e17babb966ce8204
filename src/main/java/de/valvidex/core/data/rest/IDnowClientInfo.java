/*
 * Gson model of a client info response; the "settings" key fills clientSetting.
 */
package de.valvidex.core.data.rest;

import com.google.gson.annotations.SerializedName;

public class IDnowClientInfo extends IDnowBaseResponse {

  @SerializedName("settings")
  public IDnowClientInfoSetting clientSetting;

  public IDnowClientInfoSetting getClientSetting() {
    return clientSetting;
  }
}
