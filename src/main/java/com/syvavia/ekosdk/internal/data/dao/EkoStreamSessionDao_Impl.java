package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.RoomDatabase;

/**
 * Room implementation of EkoStreamSessionDao (written by hand in the generated form, since no annotation processor
 * runs). The DAO declares no queries yet.
 */
public final class EkoStreamSessionDao_Impl extends EkoStreamSessionDao {
  private final RoomDatabase __db;

  public EkoStreamSessionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
