/*
 * Stores flag states in `user_flag` through EntityTable, keyed by the id column alone, with every
 * other field kept only in the json copy. getByIdNow reads the row once, and getById observes it.
 */
package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.RoomDatabase;
import com.syvavia.ekosdk.internal.data.model.EkoUserFlag;
import io.reactivex.Flowable;
import java.util.List;

/**
 * Room implementation of EkoUserFlagDao (written by hand in the generated form, since no annotation
 * processor runs): table `user_flag`, key columns id and the row as json (see
 * EntityTable).
 */
public final class EkoUserFlagDao_Impl extends EkoUserFlagDao {
  private final RoomDatabase __db;

  private final EntityTable<EkoUserFlag> __table;

  public EkoUserFlagDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__table = table(__db);
  }

  static EntityTable<EkoUserFlag> table(RoomDatabase db) {
    // With a single column the key values are just the id, so update rewrites only the json of the
    // row with that id.
    return new EntityTable<>(db, "user_flag", EkoUserFlag.class, new String[]{"id"},
        row -> new Object[]{row.getId()});
  }

  @Override
  void insertImpl(EkoUserFlag object) {
    __table.insert(object);
  }

  @Override
  void insertImpl(List<EkoUserFlag> objects) {
    __table.insert(objects);
  }

  @Override
  void updateImpl(EkoUserFlag object) {
    __table.update(object);
  }

  @Override
  public void delete(EkoUserFlag object) {
    __table.delete(object);
  }

  @Override
  public void delete(List<EkoUserFlag> objects) {
    __table.delete(objects);
  }

  @Override
  public void deleteAll() {
    __table.deleteAll();
  }

  @Override
  public EkoUserFlag getByIdNow(String id) {
    return __table.getById(id);
  }

  @Override
  public Flowable<EkoUserFlag> getById(String userId) {
    // The row is queried again after each change of `user_flag`; while no row has the id the query
    // returns null and the Flowable emits nothing.
    return __table.flowableOne("WHERE `id` = ?", userId);
  }
}
