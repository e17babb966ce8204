package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.RoomDatabase;
import com.syvavia.ekosdk.internal.EkoFileEntity;
import java.util.List;

/**
 * Room implementation of EkoFileDao (written by hand in the generated form, since no annotation
 * processor runs): table `file`, key columns id and the row as json (see
 * EntityTable).
 */
public final class EkoFileDao_Impl extends EkoFileDao {
  private final RoomDatabase __db;

  private final EntityTable<EkoFileEntity> __table;

  public EkoFileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__table = table(__db);
  }

  static EntityTable<EkoFileEntity> table(RoomDatabase db) {
    return new EntityTable<>(db, "file", EkoFileEntity.class, new String[]{"id"},
        row -> new Object[]{row.getId()});
  }

  @Override
  void insertImpl(EkoFileEntity object) {
    __table.insert(object);
  }

  @Override
  void insertImpl(List<EkoFileEntity> objects) {
    __table.insert(objects);
  }

  @Override
  void updateImpl(EkoFileEntity object) {
    __table.update(object);
  }

  @Override
  public void delete(EkoFileEntity object) {
    __table.delete(object);
  }

  @Override
  public void delete(List<EkoFileEntity> objects) {
    __table.delete(objects);
  }

  @Override
  public void deleteAll() {
    __table.deleteAll();
  }

  @Override
  public EkoFileEntity getByIdNow(String id) {
    return __table.getById(id);
  }
}
