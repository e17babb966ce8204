package com.syvavia.ekosdk.internal.data.model;

/**
 * Base of the stored tag rows: each names one tag.
 */
public abstract class EkoTagObject {

  public abstract String getTagName();
}
