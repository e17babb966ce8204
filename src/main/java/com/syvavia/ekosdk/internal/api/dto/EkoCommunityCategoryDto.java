/*
 * Gson mapping of one community category: its id, name, avatar file id, raw metadata and a
 * deletion flag. The getters return each value as read.
 */
package com.syvavia.ekosdk.internal.api.dto;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;

public class EkoCommunityCategoryDto extends EkoObjectDto {

  @SerializedName("categoryId")
  private String categoryId;
  /**
   * Boxed Boolean returned as is by getDeleted, so an absent key gives null rather than false.
   */
  @SerializedName("isDeleted")
  private Boolean isDeleted;
  @SerializedName("name")
  private String name;
  @SerializedName("avatarFileId")
  private String avatarFileId;
  @SerializedName("metadata")
  private JsonObject metadata;

  public String getAvatarFileId() {
    return avatarFileId;
  }

  public String getCategoryId() {
    return categoryId;
  }

  public Boolean getDeleted() {
    return isDeleted;
  }

  public JsonObject getMetadata() {
    return metadata;
  }

  public String getName() {
    return name;
  }
}
