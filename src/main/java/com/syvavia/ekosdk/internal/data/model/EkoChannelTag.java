/*
 * Ties one tag name to one channel id; the pair defines equals, hashCode and toString. create sets
 * both through setters that pass each value through EkoPreconditions.checkValidId first, so an
 * instance from create has both values checked.
 */
package com.syvavia.ekosdk.internal.data.model;

import com.syvavia.ekosdk.internal.util.EkoPreconditions;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

public class EkoChannelTag extends EkoTagObject {

  private String channelId;
  private String tagName;

  public String getChannelId() {
    return channelId;
  }

  public String getTagName() {
    return tagName;
  }

  public void setChannelId(String channelId) {
    // Stores the value returned by EkoPreconditions.checkValidId for channelId.
    this.channelId = EkoPreconditions.checkValidId(channelId, "channelId");
  }

  public void setTagName(String tagName) {
    this.tagName = EkoPreconditions.checkValidId(tagName, "tagName");
  }

  public static EkoChannelTag create(String channelId, String tagName) {
    EkoChannelTag ekoChannelTag = new EkoChannelTag();
    // Channel id is checked before tag name; a failing check ends construction.
    ekoChannelTag.setChannelId(channelId);
    ekoChannelTag.setTagName(tagName);

    return ekoChannelTag;
  }

  @Override
  public int hashCode() {
    // Hash uses the same pair as equals, keeping the two consistent.
    return Objects.hashCode(channelId, tagName);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (obj == this) {
      return true;
    }
    // Exact runtime class required, so subclass instances are never equal.
    if (obj.getClass() != getClass()) {
      return false;
    }
    EkoChannelTag entity = (EkoChannelTag) obj;
    // Null-tolerant comparison of both fields.
    return Objects.equal(channelId, entity.channelId)
        && Objects.equal(tagName, entity.tagName);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("channelId", channelId)
        .add("tagName", tagName)
        .toString();
  }

}
