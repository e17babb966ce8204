/*
 * Holds one permission a user has in a channel, keyed by the channel id, user id and permission
 * name. Those three fields alone drive equals, hashCode and toString. The create factory sets each
 * field through its setter, so every value it stores has passed EkoPreconditions.checkValidId.
 */
package com.syvavia.ekosdk.internal.data.model;

import com.syvavia.ekosdk.internal.util.EkoPreconditions;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

public class ChannelMembershipPermissionEntity extends EkoPermissionObject {

  private String channelId;
  private String userId;
  private String permissionName;

  public String getPermissionName() {
    return permissionName;
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares, so two entities with the same channel, user and
    // permission land in the same hash bucket.
    return Objects.hashCode(channelId, userId, permissionName);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (obj == this) {
      return true;
    }
    // Exact class comparison rather than instanceof: a subclass instance is never equal to a plain
    // one, even with identical field values.
    if (obj.getClass() != getClass()) {
      return false;
    }
    ChannelMembershipPermissionEntity entity = (ChannelMembershipPermissionEntity) obj;
    // Objects.equal treats two nulls as equal, so entities built without the setters still compare
    // field by field without throwing.
    return Objects.equal(channelId, entity.channelId)
        && Objects.equal(userId, entity.userId)
        && Objects.equal(permissionName, entity.permissionName);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("channelId", channelId)
        .add("userId", userId)
        .add("permissionName", permissionName)
        .toString();
  }

  public String getChannelId() {
    return channelId;
  }

  public String getUserId() {
    return userId;
  }

  public void setChannelId(String channelId) {
    // Stores whatever EkoPreconditions.checkValidId returns for the argument; the other two
    // setters follow the same rule.
    this.channelId = EkoPreconditions.checkValidId(channelId, "channelId");
  }

  public void setUserId(String userId) {
    this.userId = EkoPreconditions.checkValidId(userId, "userId");
  }

  public void setPermissionName(String permissionName) {
    this.permissionName = EkoPreconditions.checkValidId(permissionName, "permissionName");
  }

  public static ChannelMembershipPermissionEntity create(
      String channelId, String userId, String permissionName) {
    ChannelMembershipPermissionEntity channelMembershipPermissionEntity =
        new ChannelMembershipPermissionEntity();
    // Each setter runs its check before the object is returned, so a value that fails the check
    // never reaches a caller through create.
    channelMembershipPermissionEntity.setChannelId(channelId);
    channelMembershipPermissionEntity.setUserId(userId);
    channelMembershipPermissionEntity.setPermissionName(permissionName);
    return channelMembershipPermissionEntity;
  }
}
