/*
 * Maps FeedEntity rows onto table `feed` through an EntityTable. Each insert, update, delete and
 * id lookup passes straight to that table, and getCommunityFeed adds the one query of its own. The
 * extractor lambda must list its values in the same order as the column array: id, targetType,
 * targetId, feedType.
 */
package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.RoomDatabase;

import com.syvavia.ekosdk.internal.entity.FeedEntity;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Room implementation of EkoFeedDao (written by hand in the generated form, since no annotation
 * processor runs): table `feed`, key column id, columns targetType, targetId, feedType and the row
 * as json (see EntityTable).
 */
public final class EkoFeedDao_Impl extends EkoFeedDao {
  private final RoomDatabase __db;

  private final EntityTable<FeedEntity> __table;

  public EkoFeedDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__table = table(__db);
  }

  /**
   * Static, so code in this package can build the same table mapping without a DAO instance.
   */
  static EntityTable<FeedEntity> table(RoomDatabase db) {
    return new EntityTable<>(db, "feed", FeedEntity.class, new String[]{"id", "targetType", "targetId", "feedType"},
        row -> new Object[]{row.getId(), row.getTargetType(), row.getTargetId(), row.getFeedType()});
  }

  @Override
  void insertImpl(FeedEntity object) {
    __table.insert(object);
  }

  @Override
  void insertImpl(List<FeedEntity> objects) {
    __table.insert(objects);
  }

  @Override
  void updateImpl(FeedEntity object) {
    __table.update(object);
  }

  @Override
  public void delete(FeedEntity object) {
    __table.delete(object);
  }

  @Override
  public void delete(List<FeedEntity> objects) {
    __table.delete(objects);
  }

  @Override
  public void deleteAll() {
    __table.deleteAll();
  }

  @Override
  public FeedEntity getByIdNow(String id) {
    return __table.getById(id);
  }

  @Override
  public Flowable<FeedEntity> getCommunityFeed(String targetId, String feedType) {
    // targetType is fixed to the literal 'community', so only targetId and feedType are bound, in
    // that order.
    return __table.flowableOne("WHERE `targetType` = 'community' AND `targetId` = ? AND `feedType` = ?", targetId, feedType);
  }
}
