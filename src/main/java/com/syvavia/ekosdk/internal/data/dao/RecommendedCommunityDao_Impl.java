package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.RoomDatabase;

import com.syvavia.ekosdk.internal.data.model.RecommendedCommunityEntity;

import java.util.List;

/**
 * Room implementation of RecommendedCommunityDao (written by hand in the generated form, since no
 * annotation processor runs): table `recommended_community`, key column id and the row as json (see
 * EntityTable).
 */
public final class RecommendedCommunityDao_Impl extends RecommendedCommunityDao {
  private final RoomDatabase __db;

  private final EntityTable<RecommendedCommunityEntity> __table;

  public RecommendedCommunityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__table = new EntityTable<>(__db, "recommended_community", RecommendedCommunityEntity.class, new String[]{"id"},
        row -> new Object[]{row.getId()});
  }

  @Override
  void insertImpl(RecommendedCommunityEntity object) {
    __table.insert(object);
  }

  @Override
  void insertImpl(List<RecommendedCommunityEntity> objects) {
    __table.insert(objects);
  }

  @Override
  void updateImpl(RecommendedCommunityEntity object) {
    __table.update(object);
  }

  @Override
  public void delete(RecommendedCommunityEntity object) {
    __table.delete(object);
  }

  @Override
  public void delete(List<RecommendedCommunityEntity> objects) {
    __table.delete(objects);
  }

  @Override
  public void deleteAll() {
    __table.deleteAll();
  }

  @Override
  public RecommendedCommunityEntity getByIdNow(String id) {
    return __table.getById(id);
  }
}
