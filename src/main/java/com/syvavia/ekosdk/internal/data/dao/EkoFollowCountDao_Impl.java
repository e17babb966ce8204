/*
 * Maps EkoFollowCountEntity rows onto table `follow_count`, keyed only by the user id, through an
 * EntityTable. The basic insert, update, delete and lookup methods pass straight to that table.
 * Each of the three count setters reads the whole row by id, changes one field and writes the row
 * back, so the other two counts keep their stored values.
 */
package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.RoomDatabase;
import com.syvavia.ekosdk.internal.data.model.EkoFollowCountEntity;
import io.reactivex.Flowable;
import java.util.List;

/**
 * Room implementation of EkoFollowCountDao (written by hand in the generated form, since no annotation
 * processor runs): table `follow_count`, key columns id and the row as json (see
 * EntityTable).
 */
public final class EkoFollowCountDao_Impl extends EkoFollowCountDao {
  private final RoomDatabase __db;

  private final EntityTable<EkoFollowCountEntity> __table;

  public EkoFollowCountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__table = table(__db);
  }

  static EntityTable<EkoFollowCountEntity> table(RoomDatabase db) {
    return new EntityTable<>(db, "follow_count", EkoFollowCountEntity.class, new String[]{"id"},
        row -> new Object[]{row.getId()});
  }

  @Override
  void insertImpl(EkoFollowCountEntity object) {
    __table.insert(object);
  }

  @Override
  void insertImpl(List<EkoFollowCountEntity> objects) {
    __table.insert(objects);
  }

  @Override
  void updateImpl(EkoFollowCountEntity object) {
    __table.update(object);
  }

  @Override
  public void delete(EkoFollowCountEntity object) {
    __table.delete(object);
  }

  @Override
  public void delete(List<EkoFollowCountEntity> objects) {
    __table.delete(objects);
  }

  @Override
  public void deleteAll() {
    __table.deleteAll();
  }

  @Override
  public EkoFollowCountEntity getByIdNow(String id) {
    return __table.getById(id);
  }

  @Override
  public Flowable<EkoFollowCountEntity> getById(String userId) {
    return __table.flowableOne("WHERE `id` = ?", userId);
  }

  /**
   * With no stored row for userId nothing is written, so a count update never creates a row.
   * Example: a row with follower 3 and following 7 becomes follower 5 and following 7 after
   * updateFollowerCount(userId, 5).
   */
  @Override
  public void updateFollowerCount(String userId, int count) {
    EkoFollowCountEntity row = __table.getById(userId);
    if (row != null) {
      row.setFollowerCount(count);
      __table.update(row);
    }
  }

  /**
   * Same read, set and rewrite as updateFollowerCount, applied to the following count.
   */
  @Override
  public void updateFollowingCount(String userId, int count) {
    EkoFollowCountEntity row = __table.getById(userId);
    if (row != null) {
      row.setFollowingCount(count);
      __table.update(row);
    }
  }

  /**
   * Same again for the pending count; a missing row is skipped.
   */
  @Override
  public void updatePendingCount(String userId, int count) {
    EkoFollowCountEntity row = __table.getById(userId);
    if (row != null) {
      row.setPendingCount(count);
      __table.update(row);
    }
  }
}
