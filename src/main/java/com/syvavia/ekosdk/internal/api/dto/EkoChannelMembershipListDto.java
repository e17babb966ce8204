/*
 * Paged channel-membership response that adds a paging cursor, users and files to the inherited
 * channel and membership lists.
 */
package com.syvavia.ekosdk.internal.api.dto;

import com.syvavia.ekosdk.internal.data.model.EkoChannelMembershipQueryToken;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class EkoChannelMembershipListDto extends EkoChannelAndChannelMembershipDto {

  /**
   * Membership paging uses its own token type, not the channel query token. It starts as an empty
   * token, so getToken does not return null when paging is absent.
   */
  @SerializedName("paging")
  EkoChannelMembershipQueryToken token = new EkoChannelMembershipQueryToken();
  @SerializedName("users")
  List<EkoUserDto> users = Collections.emptyList();
  @SerializedName("files")
  List<EkoFileDto> files = Collections.emptyList();

  public List<EkoFileDto> getFiles() {
    return files;
  }

  public EkoChannelMembershipQueryToken getToken() {
    return token;
  }

  public List<EkoUserDto> getUsers() {
    return users;
  }
}
