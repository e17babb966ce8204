/*
 * Records one role a user holds within a community, keyed by community id, user id and role name.
 * That key alone defines equals, hashCode and toString. create assigns the key through setters
 * that each route the value through EkoPreconditions.checkValidId.
 */
package com.syvavia.ekosdk.internal.data.model;

import com.syvavia.ekosdk.internal.util.EkoPreconditions;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

public class CommunityMembershipRoleEntity extends EkoRoleObject {

  private String communityId;

  private String userId;

  private String roleName;

  public String getRoleName() {
    return roleName;
  }

  @Override
  public int hashCode() {
    // Same field set as equals, so equal entities always share a hash code.
    return Objects.hashCode(communityId, userId, roleName);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (obj == this) {
      return true;
    }
    // Exact class match: an instance of a subclass is treated as different even when all ids
    // agree.
    if (obj.getClass() != getClass()) {
      return false;
    }
    CommunityMembershipRoleEntity entity = (CommunityMembershipRoleEntity) obj;
    // Two null ids are considered equal by Objects.equal.
    return Objects.equal(communityId, entity.communityId)
        && Objects.equal(userId, entity.userId)
        && Objects.equal(roleName, entity.roleName);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("communityId", communityId)
        .add("userId", userId)
        .add("roleName", roleName)
        .toString();
  }

  public String getCommunityId() {
    return communityId;
  }

  public String getUserId() {
    return userId;
  }

  public void setCommunityId(String communityId) {
    // Keeps the value EkoPreconditions.checkValidId hands back for communityId.
    this.communityId = EkoPreconditions.checkValidId(communityId, "communityId");
  }

  public void setUserId(String userId) {
    this.userId = EkoPreconditions.checkValidId(userId, "userId");
  }

  public void setRoleName(String roleName) {
    this.roleName = EkoPreconditions.checkValidId(roleName, "roleName");
  }

  public static CommunityMembershipRoleEntity create(String communityId,
      String userId, String roleName) {
    CommunityMembershipRoleEntity communityMembershipRoleEntity = new CommunityMembershipRoleEntity();
    // All three fields go through their checking setters before the instance is returned.
    communityMembershipRoleEntity.setCommunityId(communityId);
    communityMembershipRoleEntity.setUserId(userId);
    communityMembershipRoleEntity.setRoleName(roleName);
    return communityMembershipRoleEntity;
  }

}
