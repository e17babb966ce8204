package com.syvavia.ekosdk.internal.data.model;

/**
 * Base of the stored category rows: each names one category.
 */
public abstract class EkoCategoryObject {

  public abstract String getCategoryId();
}
