/*
 * Gson wrapper whose results key holds one privileges object. The field starts as an empty
 * instance, so getResults returns that instance when the key is absent.
 */
package com.syvavia.ekosdk.internal.api.dto;

import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelMembershipPrivileges;
import com.google.gson.annotations.SerializedName;

public class EkoChannelMembershipPrivilegesListDto {
  @SerializedName("results")
  AmityChannelMembershipPrivileges results = new AmityChannelMembershipPrivileges();

  public AmityChannelMembershipPrivileges getResults() {
    return results;
  }
}
