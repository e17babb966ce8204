/*
 * Records one role a user holds in a channel as the triple channel id, user id and role name. The
 * triple alone decides equality, hashing and the debug string. create builds an instance by
 * calling the three setters, each of which passes its value through EkoPreconditions.checkValidId
 * before storing it.
 */
package com.syvavia.ekosdk.internal.data.model;

import com.syvavia.ekosdk.internal.util.EkoPreconditions;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

public class ChannelMembershipRoleEntity extends EkoRoleObject {

  private String channelId;
  private String userId;
  private String roleName;

  public String getRoleName() {
    return roleName;
  }

  @Override
  public int hashCode() {
    // Uses the same three fields as equals, keeping hashCode consistent with equality for sets and
    // maps.
    return Objects.hashCode(channelId, userId, roleName);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (obj == this) {
      return true;
    }
    // getClass comparison means a subclass object never equals this class, even with matching ids.
    if (obj.getClass() != getClass()) {
      return false;
    }
    ChannelMembershipRoleEntity entity = (ChannelMembershipRoleEntity) obj;
    // Null-tolerant comparison: two unset fields count as equal here.
    return Objects.equal(channelId, entity.channelId)
        && Objects.equal(userId, entity.userId)
        && Objects.equal(roleName, entity.roleName);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("channelId", channelId)
        .add("userId", userId)
        .add("roleName", roleName)
        .toString();
  }

  public String getChannelId() {
    return channelId;
  }

  public String getUserId() {
    return userId;
  }

  public void setChannelId(String channelId) {
    // Keeps the value returned by EkoPreconditions.checkValidId, not the raw argument.
    this.channelId = EkoPreconditions.checkValidId(channelId, "channelId");
  }

  public void setUserId(String userId) {
    this.userId = EkoPreconditions.checkValidId(userId, "userId");
  }

  public void setRoleName(String roleName) {
    this.roleName = EkoPreconditions.checkValidId(roleName, "roleName");
  }

  public static ChannelMembershipRoleEntity create(
      String channelId, String userId, String roleName) {
    ChannelMembershipRoleEntity channelMembershipRoleEntity = new ChannelMembershipRoleEntity();

    // Field order is channel, user, role; the first setter whose check fails stops construction.
    channelMembershipRoleEntity.setChannelId(channelId);
    channelMembershipRoleEntity.setUserId(userId);
    channelMembershipRoleEntity.setRoleName(roleName);

    return channelMembershipRoleEntity;
  }
}
