package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.RoomDatabase;

/**
 * Room implementation of EkoChannelPermissionDao (written by hand in the generated form, since no annotation processor
 * runs). The DAO declares no queries yet.
 */
public final class EkoChannelPermissionDao_Impl extends EkoChannelPermissionDao {
  private final RoomDatabase __db;

  public EkoChannelPermissionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
