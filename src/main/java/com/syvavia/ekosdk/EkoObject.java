package com.syvavia.ekosdk;

import com.google.common.base.MoreObjects;

import org.joda.time.DateTime;

public abstract class EkoObject {

  private DateTime createdAt;
  private DateTime updatedAt;

  /**
   * {@link DateTime} when this object was created
   *
   * @return null if this object has no information on when it was.
   */
  public DateTime getCreatedAt() {
    return createdAt;
  }

  /**
   * {@link DateTime} when this object was updated
   *
   * @return null if this object has no information on when it was.
   */
  public DateTime getUpdatedAt() {
    return updatedAt;
  }

  /**
   * Subclasses add their own fields to the helper and pass it in. The timestamps are appended
   * last, and then the string is built.
   */
  protected String internalToString(MoreObjects.ToStringHelper helper) {
    helper.add("createdAt", createdAt)
        .add("updatedAt", updatedAt);

    return helper.toString();
  }

  public void setCreatedAt(DateTime createdAt) {
    this.createdAt = createdAt;
  }

  public void setUpdatedAt(DateTime updatedAt) {
    this.updatedAt = updatedAt;
  }

  @Override public String toString() {
    return internalToString(MoreObjects.toStringHelper(this));
  }

  /**
   * The unique identifier of this {@link EkoObject}
   */
  public abstract String getId();
}
