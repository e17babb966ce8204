/*
 * Paged comment response. It carries top-level comments and a separate commentChildren list,
 * together with the users, files and reactor they refer to, plus a paging cursor.
 */
package com.syvavia.ekosdk.internal.api.dto;

import com.syvavia.ekosdk.internal.data.model.EkoCommentQueryToken;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class EkoCommentAndUserListDto {
  @SerializedName("comments")
  List<EkoCommentDto> comments = Collections.emptyList();
  /**
   * The paging token starts as an empty instance, and each list starts empty. Their getters
   * therefore return non-null values when those keys are missing.
   */
  @SerializedName("paging")
  EkoCommentQueryToken token = new EkoCommentQueryToken();
  @SerializedName("files")
  List<EkoFileDto> files = Collections.emptyList();
  @SerializedName("users")
  List<EkoUserDto> users = Collections.emptyList();
  /**
   * reactor is the only field without a default, so getReactor returns null when the key is absent
   * while the lists come back empty.
   */
  @SerializedName("reactor")
  EkoReactorDto reactor;
  @SerializedName("commentChildren")
  List<EkoCommentDto> commentChildren = Collections.emptyList();

  public List<EkoCommentDto> getCommentChildren() {
    return commentChildren;
  }

  public List<EkoCommentDto> getComments() {
    return comments;
  }

  public List<EkoFileDto> getFiles() {
    return files;
  }

  public EkoReactorDto getReactor() {
    return reactor;
  }

  public EkoCommentQueryToken getToken() {
    return token;
  }

  public List<EkoUserDto> getUsers() {
    return users;
  }
}
