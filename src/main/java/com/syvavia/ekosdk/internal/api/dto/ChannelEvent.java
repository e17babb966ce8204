/*
 * Gson-mapped channel event payload. It inherits the channels and channelUsers lists and adds
 * users and files, which stay empty lists when those keys are absent from the JSON.
 */
package com.syvavia.ekosdk.internal.api.dto;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class ChannelEvent extends EkoChannelAndChannelMembershipDto {
  @SerializedName("users")
  List<EkoUserDto> users = Collections.emptyList();
  @SerializedName("files")
  List<EkoFileDto> files = Collections.emptyList();

  public List<EkoFileDto> getFiles() {
    return files;
  }

  public List<EkoUserDto> getUsers() {
    return users;
  }
}
