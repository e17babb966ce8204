package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.RoomDatabase;

/**
 * Room implementation of EkoCommunityRoleDao (written by hand in the generated form, since no annotation processor
 * runs). The DAO declares no queries yet.
 */
public final class EkoCommunityRoleDao_Impl extends EkoCommunityRoleDao {
  private final RoomDatabase __db;

  public EkoCommunityRoleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
