/*
 * Paged channel response that adds a paging cursor, users and files to the inherited channel and
 * membership lists.
 */
package com.syvavia.ekosdk.internal.api.dto;

import com.syvavia.ekosdk.internal.data.model.EkoChannelQueryToken;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class EkoChannelAndChannelMembershipListDto extends EkoChannelAndChannelMembershipDto {

  /**
   * Starts as an empty query token, so getToken returns a default token rather than null when the
   * paging key is absent.
   */
  @SerializedName("paging")
  EkoChannelQueryToken token = new EkoChannelQueryToken();
  @SerializedName("users")
  List<EkoUserDto> users = Collections.emptyList();
  @SerializedName("files")
  List<EkoFileDto> files = Collections.emptyList();

  public List<EkoFileDto> getFiles() {
    return files;
  }

  public EkoChannelQueryToken getToken() {
    return token;
  }

  public List<EkoUserDto> getUsers() {
    return users;
  }
}
