package com.syvavia.ekosdk.internal.data.model;

/**
 * Base of the stored permission rows: each names one permission.
 */
public abstract class EkoPermissionObject {

  public abstract String getPermissionName();
}
