/*
 * Persists poll entities for the per-user database: every read, write and delete is delegated to
 * one EntityTable over `poll`, whose only key value is the poll id.
 */
package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.RoomDatabase;
import com.syvavia.ekosdk.internal.entity.PollEntity;
import io.reactivex.Flowable;
import java.util.List;

/**
 * Room implementation of PollDao (written by hand in the generated form, since no annotation
 * processor runs): table `poll`, key columns id and the row as json (see
 * EntityTable).
 */
public final class PollDao_Impl extends PollDao {
  private final RoomDatabase __db;

  private final EntityTable<PollEntity> __table;

  public PollDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__table = table(__db);
  }

  /**
   * Static, so the table can be built from a database alone; the lambda returns one value for the
   * one key column, the id from getId.
   */
  static EntityTable<PollEntity> table(RoomDatabase db) {
    return new EntityTable<>(db, "poll", PollEntity.class, new String[]{"id"},
        row -> new Object[]{row.getId()});
  }

  @Override
  void insertImpl(PollEntity object) {
    __table.insert(object);
  }

  @Override
  void insertImpl(List<PollEntity> objects) {
    __table.insert(objects);
  }

  @Override
  void updateImpl(PollEntity object) {
    __table.update(object);
  }

  @Override
  public void delete(PollEntity object) {
    __table.delete(object);
  }

  @Override
  public void delete(List<PollEntity> objects) {
    __table.delete(objects);
  }

  @Override
  public void deleteAll() {
    __table.deleteAll();
  }

  @Override
  public PollEntity getByIdNow(String id) {
    return __table.getById(id);
  }

  @Override
  public Flowable<PollEntity> getPoll(String pollId) {
    // Matches on the same id column the key lambda fills, so pollId must equal the getId value the
    // poll was stored with.
    return __table.flowableOne("WHERE `id` = ?", pollId);
  }

  @Override
  public void deletePoll(String pollId) {
    // Deletes by id with raw SQL, so no entity has to be loaded first; an unknown pollId matches
    // no row and nothing happens.
    __table.execute("DELETE FROM `poll` WHERE `id` = ?", pollId);
  }
}
