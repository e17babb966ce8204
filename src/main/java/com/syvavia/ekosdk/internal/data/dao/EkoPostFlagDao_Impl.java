package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.RoomDatabase;

import com.syvavia.ekosdk.internal.data.model.EkoPostFlag;

import java.util.List;

/**
 * Room implementation of EkoPostFlagDao (written by hand in the generated form, since no annotation
 * processor runs): table `post_flag`, key column postId and the row as json (see EntityTable).
 */
public final class EkoPostFlagDao_Impl extends EkoPostFlagDao {
  private final RoomDatabase __db;

  private final EntityTable<EkoPostFlag> __table;

  public EkoPostFlagDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__table = table(__db);
  }

  static EntityTable<EkoPostFlag> table(RoomDatabase db) {
    return new EntityTable<>(db, "post_flag", EkoPostFlag.class, new String[]{"postId"},
        row -> new Object[]{row.getPostId()});
  }

  @Override
  void insertImpl(EkoPostFlag object) {
    __table.insert(object);
  }

  @Override
  void insertImpl(List<EkoPostFlag> objects) {
    __table.insert(objects);
  }

  @Override
  void updateImpl(EkoPostFlag object) {
    __table.update(object);
  }

  @Override
  public void delete(EkoPostFlag object) {
    __table.delete(object);
  }

  @Override
  public void delete(List<EkoPostFlag> objects) {
    __table.delete(objects);
  }

  @Override
  public void deleteAll() {
    __table.deleteAll();
  }

  @Override
  public EkoPostFlag getByPostIdNow(String postId) {
    return __table.getById(postId);
  }
}
