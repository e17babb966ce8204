/*
 * Gson mapping of one channel object from the API. Each field is read from the JSON key named in
 * its annotation. The getters return values unchanged except for the deletion flag.
 */
package com.syvavia.ekosdk.internal.api.dto;

import com.elvivik.socialcloud.sdk.core.AmityTags;
import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;

import org.joda.time.DateTime;

public class EkoChannelDto extends EkoObjectDto {

  @SerializedName("channelId")
  private String channelId;
  // null means false
  @SerializedName("isDeleted")
  private Boolean isDeleted;
  @SerializedName("type")
  private String type;
  @SerializedName("avatarFileId")
  private String avatarFileId;
  @SerializedName("displayName")
  private String displayName;
  /**
   * isMuted, isRateLimited and the two counts are primitives, so a missing key reads as false or
   * 0. A missing key cannot be told apart from a real false or zero.
   */
  @SerializedName("isMuted")
  private boolean isMuted;
  @SerializedName("lastActivity")
  private DateTime lastActivity;
  /**
   * Kept as a raw JsonObject, so its contents are not parsed or checked here; null when absent.
   */
  @SerializedName("metadata")
  private JsonObject metadata;
  @SerializedName("isRateLimited")
  private boolean isRateLimited;
  @SerializedName("tags")
  private AmityTags tags;
  @SerializedName("messageCount")
  private int messageCount;
  @SerializedName("memberCount")
  private int memberCount;

  public String getAvatarFileId() {
    return avatarFileId;
  }

  public String getChannelId() {
    return channelId;
  }

  /**
   * Returns Boolean.FALSE for a null field, so callers can unbox the result without a check. For
   * example, JSON with no isDeleted key yields false.
   */
  public Boolean getDeleted() {
    return isDeleted == null ? Boolean.FALSE : isDeleted;
  }

  public String getDisplayName() {
    return displayName;
  }

  public DateTime getLastActivity() {
    return lastActivity;
  }

  public int getMemberCount() {
    return memberCount;
  }

  public int getMessageCount() {
    return messageCount;
  }

  public JsonObject getMetadata() {
    return metadata;
  }

  public AmityTags getTags() {
    return tags;
  }

  public String getType() {
    return type;
  }

  public boolean isMuted() {
    return isMuted;
  }

  public boolean isRateLimited() {
    return isRateLimited;
  }
}
