/*
 * Ties one tag name to one message id, and that pair defines equality, the hash and the debug
 * string. create sets both through setters that pass each value through
 * EkoPreconditions.checkValidId, so an instance from create has both values checked.
 */
package com.syvavia.ekosdk.internal.data.model;

import com.syvavia.ekosdk.internal.util.EkoPreconditions;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

public class EkoMessageTag extends EkoTagObject {

  private String messageId;
  private String tagName;

  public String getMessageId() {
    return messageId;
  }

  public String getTagName() {
    return tagName;
  }

  public void setMessageId(String messageId) {
    // Stores the value EkoPreconditions.checkValidId returns for messageId.
    this.messageId = EkoPreconditions.checkValidId(messageId, "messageId");
  }

  public void setTagName(String tagName) {
    this.tagName = EkoPreconditions.checkValidId(tagName, "tagName");
  }

  public static EkoMessageTag create(String messageId, String tagName) {
    EkoMessageTag ekoMessageTag = new EkoMessageTag();
    // Message id is checked before tag name; a failing check stops construction.
    ekoMessageTag.setMessageId(messageId);
    ekoMessageTag.setTagName(tagName);

    return ekoMessageTag;
  }

  @Override
  public int hashCode() {
    // Same two fields as equals, so equal tags share a hash code.
    return Objects.hashCode(messageId, tagName);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (obj == this) {
      return true;
    }
    // Requires the exact same class; subclass instances never compare equal.
    if (obj.getClass() != getClass()) {
      return false;
    }
    EkoMessageTag entity = (EkoMessageTag) obj;
    // Objects.equal lets null fields compare without throwing.
    return Objects.equal(messageId, entity.messageId)
        && Objects.equal(tagName, entity.tagName);
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("messageId", messageId)
        .add("tagName", tagName)
        .toString();
  }

}
