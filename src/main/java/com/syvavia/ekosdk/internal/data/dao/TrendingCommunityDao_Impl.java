package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.RoomDatabase;

import com.syvavia.ekosdk.internal.data.model.TrendingCommunityEntity;

import java.util.List;

/**
 * Room implementation of TrendingCommunityDao (written by hand in the generated form, since no
 * annotation processor runs): table `trending_community`, key column id and the row as json (see
 * EntityTable).
 */
public final class TrendingCommunityDao_Impl extends TrendingCommunityDao {
  private final RoomDatabase __db;

  private final EntityTable<TrendingCommunityEntity> __table;

  public TrendingCommunityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__table = new EntityTable<>(__db, "trending_community", TrendingCommunityEntity.class, new String[]{"id"},
        row -> new Object[]{row.getId()});
  }

  @Override
  void insertImpl(TrendingCommunityEntity object) {
    __table.insert(object);
  }

  @Override
  void insertImpl(List<TrendingCommunityEntity> objects) {
    __table.insert(objects);
  }

  @Override
  void updateImpl(TrendingCommunityEntity object) {
    __table.update(object);
  }

  @Override
  public void delete(TrendingCommunityEntity object) {
    __table.delete(object);
  }

  @Override
  public void delete(List<TrendingCommunityEntity> objects) {
    __table.delete(objects);
  }

  @Override
  public void deleteAll() {
    __table.deleteAll();
  }

  @Override
  public TrendingCommunityEntity getByIdNow(String id) {
    return __table.getById(id);
  }
}
