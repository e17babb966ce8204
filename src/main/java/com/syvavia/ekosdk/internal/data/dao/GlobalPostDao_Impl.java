package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.RoomDatabase;

/**
 * Room implementation of GlobalPostDao (written by hand in the generated form, since no annotation processor
 * runs). The DAO declares no queries yet.
 */
public final class GlobalPostDao_Impl extends GlobalPostDao {
  private final RoomDatabase __db;

  public GlobalPostDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
