package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.RoomDatabase;

/**
 * Room implementation of EkoCommunityPermissionDao (written by hand in the generated form, since no annotation processor
 * runs). The DAO declares no queries yet.
 */
public final class EkoCommunityPermissionDao_Impl extends EkoCommunityPermissionDao {
  private final RoomDatabase __db;

  public EkoCommunityPermissionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
