package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.RoomDatabase;

/**
 * Room implementation of EkoCommunityMembershipDao (written by hand in the generated form, since no annotation processor
 * runs). The DAO declares no queries yet.
 */
public final class EkoCommunityMembershipDao_Impl extends EkoCommunityMembershipDao {
  private final RoomDatabase __db;

  public EkoCommunityMembershipDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
