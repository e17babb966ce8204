/*
 * Links a category to a community by their two ids; that pair alone defines equality, the hash and
 * the debug string. Unlike the membership entities, the setters and create store values without
 * any id check, so null ids are accepted.
 */
package com.syvavia.ekosdk.internal.data.model;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

public class EkoCategoryEntity extends EkoCategoryObject {

  private String communityId;
  private String categoryId;

  @Override
  public int hashCode() {
    // Same two fields as equals, so equal pairs hash alike.
    return Objects.hashCode(communityId, categoryId);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (obj == this) {
      return true;
    }
    // Exact class check: subclass instances never equal this type.
    if (obj.getClass() != getClass()) {
      return false;
    }
    EkoCategoryEntity entity = (EkoCategoryEntity) obj;
    // Objects.equal lets null ids on both sides compare equal.
    return Objects.equal(communityId, entity.communityId)
        && Objects.equal(categoryId, entity.categoryId);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("communityId", communityId)
        .add("categoryId", categoryId)
        .toString();
  }

  public String getCommunityId() {
    return communityId;
  }

  public String getCategoryId() {
    return categoryId;
  }

  public void setCommunityId(String communityId) {
    // Stored as given, with no validation.
    this.communityId = communityId;
  }

  public void setCategoryId(String categoryId) {
    this.categoryId = categoryId;
  }

  public static EkoCategoryEntity create(String communityId, String categoryId) {
    EkoCategoryEntity ekoCategoryEntity = new EkoCategoryEntity();
    ekoCategoryEntity.setCommunityId(communityId);
    ekoCategoryEntity.setCategoryId(categoryId);

    return ekoCategoryEntity;
  }

}
