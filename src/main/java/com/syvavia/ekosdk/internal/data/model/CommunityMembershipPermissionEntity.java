/*
 * Describes one permission a user has inside a community, identified by community id, user id and
 * permission name. Those three values make up equality, the hash and the string form, so two
 * instances with the same triple are interchangeable in hash-based collections. create fills all
 * three through setters that run EkoPreconditions.checkValidId, so an instance from create has all
 * three values checked.
 */
package com.syvavia.ekosdk.internal.data.model;

import com.syvavia.ekosdk.internal.util.EkoPreconditions;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

public class CommunityMembershipPermissionEntity extends EkoPermissionObject {

  private String communityId;

  private String userId;

  private String permissionName;

  public String getPermissionName() {
    return permissionName;
  }

  @Override
  public int hashCode() {
    // Built from the same fields as equals; changing one list without the other would break
    // hash-based lookups.
    return Objects.hashCode(communityId, userId, permissionName);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (obj == this) {
      return true;
    }
    // Requires the exact same runtime class, so subclasses never compare equal to this type.
    if (obj.getClass() != getClass()) {
      return false;
    }
    CommunityMembershipPermissionEntity entity = (CommunityMembershipPermissionEntity) obj;
    // Objects.equal allows null fields on either side without a NullPointerException.
    return Objects.equal(communityId, entity.communityId)
        && Objects.equal(userId, entity.userId)
        && Objects.equal(permissionName, entity.permissionName);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("communityId", communityId)
        .add("userId", userId)
        .add("permissionName", permissionName)
        .toString();
  }

  public String getCommunityId() {
    return communityId;
  }

  public String getUserId() {
    return userId;
  }

  public void setCommunityId(String communityId) {
    // Stored value is the result of EkoPreconditions.checkValidId, which also receives the field
    // name.
    this.communityId = EkoPreconditions.checkValidId(communityId, "communityId");
  }

  public void setUserId(String userId) {
    this.userId = EkoPreconditions.checkValidId(userId, "userId");
  }

  public void setPermissionName(String permissionName) {
    this.permissionName = EkoPreconditions.checkValidId(permissionName, "permissionName");
  }

  public static CommunityMembershipPermissionEntity create(
      String communityId, String userId, String permissionName) {
    CommunityMembershipPermissionEntity communityMembershipPermissionEntity =
        new CommunityMembershipPermissionEntity();

    // Community id is checked first, then user id, then permission name.
    communityMembershipPermissionEntity.setCommunityId(communityId);
    communityMembershipPermissionEntity.setUserId(userId);
    communityMembershipPermissionEntity.setPermissionName(permissionName);

    return communityMembershipPermissionEntity;

  }
}
