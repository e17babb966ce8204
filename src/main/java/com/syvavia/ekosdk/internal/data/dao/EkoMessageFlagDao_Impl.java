/*
 * Maps message flags onto table `message_flag` through an EntityTable, with the message id stored
 * as the row's id. Writes, deletes and lookups pass straight to that table.
 */
package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.RoomDatabase;
import com.syvavia.ekosdk.internal.data.model.EkoMessageFlag;
import io.reactivex.Flowable;
import java.util.List;

/**
 * Room implementation of EkoMessageFlagDao (written by hand in the generated form, since no annotation
 * processor runs): table `message_flag`, key columns id and the row as json (see
 * EntityTable).
 */
public final class EkoMessageFlagDao_Impl extends EkoMessageFlagDao {
  private final RoomDatabase __db;

  private final EntityTable<EkoMessageFlag> __table;

  public EkoMessageFlagDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__table = table(__db);
  }

  static EntityTable<EkoMessageFlag> table(RoomDatabase db) {
    // The id column takes getMessageId, so every id lookup on this table is a lookup by message
    // id.
    return new EntityTable<>(db, "message_flag", EkoMessageFlag.class, new String[]{"id"},
        row -> new Object[]{row.getMessageId()});
  }

  @Override
  void insertImpl(EkoMessageFlag object) {
    __table.insert(object);
  }

  @Override
  void insertImpl(List<EkoMessageFlag> objects) {
    __table.insert(objects);
  }

  @Override
  void updateImpl(EkoMessageFlag object) {
    __table.update(object);
  }

  @Override
  public void delete(EkoMessageFlag object) {
    __table.delete(object);
  }

  @Override
  public void delete(List<EkoMessageFlag> objects) {
    __table.delete(objects);
  }

  @Override
  public void deleteAll() {
    __table.deleteAll();
  }

  @Override
  public EkoMessageFlag getByIdNow(String id) {
    return __table.getById(id);
  }

  @Override
  public Flowable<EkoMessageFlag> getByMessageId(String messageId) {
    // Streams the flag of the message, matched on the id column.
    return __table.flowableOne("WHERE `id` = ?", messageId);
  }

  @Override
  public EkoMessageFlag getByMessageIdNow(String messageId) {
    // Same lookup as getByIdNow, since both take the message id.
    return __table.getById(messageId);
  }
}
