/*
 * Paged message response that bundles messages with the users and files they refer to and a
 * message paging token.
 */
package com.syvavia.ekosdk.internal.api.dto;

import com.syvavia.ekosdk.internal.data.model.EkoMessageQueryToken;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class EkoMessageAndUserListDto {

  @SerializedName("messages")
  List<EkoMessageDto> messages = Collections.emptyList();
  @SerializedName("users")
  List<EkoUserDto> users = Collections.emptyList();
  /**
   * Each field starts with a default, either an empty list or a fresh token, so the getters return
   * non-null values when a key is missing.
   */
  @SerializedName("paging")
  EkoMessageQueryToken token = new EkoMessageQueryToken();
  @SerializedName("files")
  List<EkoFileDto> files = Collections.emptyList();

  public List<EkoFileDto> getFiles() {
    return files;
  }

  public List<EkoMessageDto> getMessages() {
    return messages;
  }

  public EkoMessageQueryToken getToken() {
    return token;
  }

  public List<EkoUserDto> getUsers() {
    return users;
  }
}
