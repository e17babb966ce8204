package com.syvavia.ekosdk;

/**
 * A stored object that the current user can flag.
 */
public interface FlaggedEkoObject {

  boolean isFlaggedByMe();
}
