/*
 * Maps follow relations onto table `follow` through an EntityTable, with sourceUserId,
 * targetUserId and status stored as their own columns so queries can filter on them. Basic writes
 * and id lookups pass straight to the table. Follower lists filter on targetUserId and following
 * lists on sourceUserId. Both share one status filter built by statuses and args, and each comes
 * as either a DataSource.Factory or a PagingSource over the same WHERE clause.
 */
package com.syvavia.ekosdk.internal.data.dao;

import androidx.paging.DataSource;
import androidx.paging.PagingSource;
import androidx.room.RoomDatabase;
import com.elvivik.socialcloud.sdk.core.user.AmityFollowStatus;
import com.elvivik.socialcloud.sdk.core.user.AmityFollowStatusFilter;
import com.syvavia.ekosdk.internal.data.model.EkoUserFollowStatusEntity;
import io.reactivex.Flowable;
import java.util.List;

/**
 * Room implementation of EkoFollowDao (written by hand in the generated form, since no annotation
 * processor runs): table `follow`, key columns id, sourceUserId, targetUserId, status and the row as json (see
 * EntityTable).
 */
public final class EkoFollowDao_Impl extends EkoFollowDao {
  private final RoomDatabase __db;

  private final EntityTable<EkoUserFollowStatusEntity> __table;

  public EkoFollowDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__table = table(__db);
  }

  static EntityTable<EkoUserFollowStatusEntity> table(RoomDatabase db) {
    // The extractor's values follow the column array's order: id, sourceUserId, targetUserId,
    // status.
    return new EntityTable<>(db, "follow", EkoUserFollowStatusEntity.class, new String[]{"id", "sourceUserId", "targetUserId", "status"},
        row -> new Object[]{row.getId(), row.getSourceUserId(), row.getTargetUserId(), row.getStatus()});
  }

  @Override
  void insertImpl(EkoUserFollowStatusEntity object) {
    __table.insert(object);
  }

  @Override
  void insertImpl(List<EkoUserFollowStatusEntity> objects) {
    __table.insert(objects);
  }

  @Override
  void updateImpl(EkoUserFollowStatusEntity object) {
    __table.update(object);
  }

  @Override
  public void delete(EkoUserFollowStatusEntity object) {
    __table.delete(object);
  }

  @Override
  public void delete(List<EkoUserFollowStatusEntity> objects) {
    __table.delete(objects);
  }

  @Override
  public void deleteAll() {
    __table.deleteAll();
  }

  @Override
  public EkoUserFollowStatusEntity getByIdNow(String id) {
    return __table.getById(id);
  }

  @Override
  public void updateFollowStatus(String sourceUserId, String targetUserId, AmityFollowStatus status) {
    // Rewrites every stored row for the pair, storing the status's API key; with no such row,
    // nothing changes.
    for (EkoUserFollowStatusEntity row : __table.queryList("WHERE `sourceUserId` = ? AND `targetUserId` = ?", sourceUserId, targetUserId)) {
      row.setStatus(status.getApiKey());
      __table.update(row);
    }
  }

  /**
   * ALL covers accepted and pending relations; the other filters their own status.
   */
  private static Object[] statuses(AmityFollowStatusFilter filter) {
    if (filter == AmityFollowStatusFilter.ALL) {
      return new Object[]{AmityFollowStatus.ACCEPTED.getApiKey(), AmityFollowStatus.PENDING.getApiKey()};
    }
    // The filter's key is repeated so the `IN (?, ?)` in FOLLOWERS and FOLLOWINGS always gets two
    // values; a single status therefore matches only itself.
    return new Object[]{filter.getApiKey(), filter.getApiKey()};
  }

  /**
   * Values follow the placeholder order of FOLLOWERS and FOLLOWINGS: the user id, then the two
   * statuses.
   */
  private static Object[] args(String userId, AmityFollowStatusFilter filter) {
    Object[] statuses = statuses(filter);
    return new Object[]{userId, statuses[0], statuses[1]};
  }

  /**
   * Rows with the highest rowid come first; followers are the rows whose target is the user.
   */
  private static final String FOLLOWERS = "WHERE `targetUserId` = ? AND `status` IN (?, ?) ORDER BY `rowid` DESC";

  private static final String FOLLOWINGS = "WHERE `sourceUserId` = ? AND `status` IN (?, ?) ORDER BY `rowid` DESC";

  @Override
  public DataSource.Factory<Integer, EkoUserFollowStatusEntity> getFollowersDataSource(String userId, AmityFollowStatusFilter filter) {
    // The DataSource and PagingSource variants share the same WHERE clause and arguments, so both
    // list forms return the same rows in the same order.
    return __table.dataSource(FOLLOWERS, args(userId, filter));
  }

  @Override
  public DataSource.Factory<Integer, EkoUserFollowStatusEntity> getFollowingsDataSource(String userId, AmityFollowStatusFilter filter) {
    return __table.dataSource(FOLLOWINGS, args(userId, filter));
  }

  @Override
  public PagingSource<Integer, EkoUserFollowStatusEntity> getFollowersPagingSource(String userId, AmityFollowStatusFilter filter) {
    return __table.pagingSource(FOLLOWERS, args(userId, filter));
  }

  @Override
  public PagingSource<Integer, EkoUserFollowStatusEntity> getFollowingsPagingSource(String userId, AmityFollowStatusFilter filter) {
    return __table.pagingSource(FOLLOWINGS, args(userId, filter));
  }

  @Override
  public Flowable<EkoUserFollowStatusEntity> getUserFollowById(String sourceUserId, String targetUserId) {
    // Streams the relation from sourceUserId to targetUserId, matched on the two user columns
    // rather than on the id.
    return __table.flowableOne("WHERE `sourceUserId` = ? AND `targetUserId` = ?", sourceUserId, targetUserId);
  }
}
