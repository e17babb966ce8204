/*
 * Gson mapping of one channel membership record, linking a userId to a channelId. It carries the
 * membership string, mute and ban flags, roles, permissions, and read and mention segment
 * positions.
 */
package com.syvavia.ekosdk.internal.api.dto;

import com.elvivik.socialcloud.sdk.core.permission.AmityPermissions;
import com.elvivik.socialcloud.sdk.core.permission.AmityRoles;
import com.google.gson.annotations.SerializedName;

public class EkoChannelMembershipDto extends EkoObjectDto {
  @SerializedName("channelId")
  private String channelId;
  @SerializedName("userId")
  private String userId;
  /**
   * lastMentionedSegment and readToSegment are primitive ints, so a missing key reads as 0 rather
   * than null.
   */
  @SerializedName("lastMentionedSegment")
  private int lastMentionedSegment;
  /**
   * Kept as the raw string from the JSON; no conversion to any enum happens here.
   */
  @SerializedName("membership")
  private String membership;
  @SerializedName("isMuted")
  private boolean isMuted;
  @SerializedName("isBanned")
  private boolean isBanned;
  /**
   * roles and permissions have no default, so getRoles and getPermissions return null when their
   * keys are absent.
   */
  @SerializedName("roles")
  private AmityRoles roles;
  @SerializedName("permissions")
  private AmityPermissions permissions;
  @SerializedName("readToSegment")
  private int readToSegment;

  public String getChannelId() {
    return channelId;
  }

  public int getLastMentionedSegment() {
    return lastMentionedSegment;
  }

  public String getMembership() {
    return membership;
  }

  public AmityPermissions getPermissions() {
    return permissions;
  }

  public int getReadToSegment() {
    return readToSegment;
  }

  public AmityRoles getRoles() {
    return roles;
  }

  public String getUserId() {
    return userId;
  }

  public boolean isBanned() {
    return isBanned;
  }

  public boolean isMuted() {
    return isMuted;
  }
}
