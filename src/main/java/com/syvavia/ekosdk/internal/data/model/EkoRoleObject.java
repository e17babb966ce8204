package com.syvavia.ekosdk.internal.data.model;

/**
 * Base of the stored role rows: each names one role.
 */
public abstract class EkoRoleObject {

  public abstract String getRoleName();
}
