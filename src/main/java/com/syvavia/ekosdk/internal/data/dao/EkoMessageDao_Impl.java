/*
 * Maps chat messages onto table `message` through an EntityTable. Channel, sender, parent,
 * segment, deletion, sync state, tags and creation time are kept as columns so SQL can filter and
 * order on them. Basic writes and id lookups pass straight to the table. The three list forms
 * (paged source, data source factory and Flowable) all take their WHERE clause and arguments from
 * query, so they return the same rows in the same order.
 */
package com.syvavia.ekosdk.internal.data.dao;

import androidx.paging.DataSource;
import androidx.paging.PagingSource;
import androidx.room.RoomDatabase;
import com.elvivik.socialcloud.sdk.chat.message.AmityMessage;
import com.elvivik.socialcloud.sdk.core.AmityTags;
import com.syvavia.ekosdk.internal.EkoMessageEntity;
import io.reactivex.Flowable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Room implementation of EkoMessageDao (written by hand in the generated form, since no annotation
 * processor runs): table `message`, key columns id, channelId, userId, parentId, channelSegment, isDeleted, syncState, tags, createdAt and the row as json (see
 * EntityTable).
 */
public final class EkoMessageDao_Impl extends EkoMessageDao {
  private final RoomDatabase __db;

  private final EntityTable<EkoMessageEntity> __table;

  public EkoMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__table = table(__db);
  }

  static EntityTable<EkoMessageEntity> table(RoomDatabase db) {
    // Tags go into the `tags` column as the value EntityTable.tagsColumn builds; the extractor's
    // values follow the column array's order.
    return new EntityTable<>(db, "message", EkoMessageEntity.class, new String[]{"id", "channelId", "userId", "parentId", "channelSegment", "isDeleted", "syncState", "tags", "createdAt"},
        row -> new Object[]{row.getId(), row.getChannelId(), row.getUserId(), row.getParentId(), row.getChannelSegment(), row.isDeleted(), row.getSyncState(), EntityTable.tagsColumn(row.getTags()), row.getCreatedAt()});
  }

  @Override
  void insertImpl(EkoMessageEntity object) {
    __table.insert(object);
  }

  @Override
  void insertImpl(List<EkoMessageEntity> objects) {
    __table.insert(objects);
  }

  @Override
  void updateImpl(EkoMessageEntity object) {
    __table.update(object);
  }

  @Override
  public void delete(EkoMessageEntity object) {
    __table.delete(object);
  }

  @Override
  public void delete(List<EkoMessageEntity> objects) {
    __table.delete(objects);
  }

  @Override
  public void deleteAll() {
    __table.deleteAll();
  }

  @Override
  public EkoMessageEntity getByIdNow(String id) {
    return __table.getById(id);
  }

  /**
   * The messages of the channel (of parentId only when isFilterByParentId), with the given
   * deletion state when isDeleted is given, carrying any of includingTags and none of
   * excludingTags; oldest first.
   */
  private Object[] query(String channelId, boolean isFilterByParentId, String parentId, AmityTags includingTags,
                         AmityTags excludingTags, Boolean isDeleted) {
    // Each optional filter is a guard ORed with its test. `? = 0` with isFilterByParentId false
    // turns the parent test off, and `? IS NULL` with a null isDeleted turns the deletion test
    // off. `IS` rather than `=` lets a null parentId match rows whose parentId is NULL.
    StringBuilder where = new StringBuilder("WHERE `channelId` = ? AND (? = 0 OR `parentId` IS ?) AND (? IS NULL OR `isDeleted` = ?)");
    // Argument order follows the placeholders: isDeleted appears twice, once for the null guard
    // and once for the comparison.
    List<Object> args = new ArrayList<>(Arrays.<Object>asList(channelId, isFilterByParentId, parentId, isDeleted, isDeleted));
    // Tag conditions are added before ORDER BY is appended, so their arguments follow the five
    // above.
    EntityTable.appendTagFilter(where, args, includingTags, excludingTags);
    where.append(" ORDER BY `channelSegment` ASC, `createdAt` ASC");
    // Returned as a pair, SQL first and arguments second, which the three list methods cast back
    // apart.
    return new Object[]{where.toString(), args.toArray()};
  }

  @Override
  public Flowable<EkoMessageEntity> getById(String messageId) {
    return __table.flowableOne("WHERE `id` = ?", messageId);
  }

  @Override
  public Flowable<List<EkoMessageEntity>> getAllByIds(List<String> messageIds) {
    // One placeholder per id, so three ids give `IN (?,?,?)`.
    StringBuilder marks = new StringBuilder();
    for (int i = 0; i < messageIds.size(); i++) {
      marks.append(i == 0 ? "?" : ",?");
    }
    return __table.flowableList("WHERE `id` IN (" + marks + ")", messageIds.toArray());
  }

  @Override
  public Flowable<EkoMessageEntity> getLatestMessage(String channelId) {
    // The ordering puts the highest channelSegment first, with the newest createdAt breaking ties
    // within a segment.
    return __table.flowableOne("WHERE `channelId` = ? ORDER BY `channelSegment` DESC, `createdAt` DESC", channelId);
  }

  @Override
  public Flowable<EkoMessageEntity> getLatestMessage(String channelId, Boolean isDeleted) {
    // A null isDeleted disables the deletion test through the `? IS NULL` guard, as in query.
    return __table.flowableOne("WHERE `channelId` = ? AND (? IS NULL OR `isDeleted` = ?) ORDER BY `channelSegment` DESC, `createdAt` DESC",
        channelId, isDeleted, isDeleted);
  }

  @Override
  public int getHighestChannelSegment(String channelId) {
    // When readInt gives null, as MAX does for a channel with no rows, the result is 0; with
    // segments 1, 4 and 2 it is 4.
    Integer highest = __table.readInt("SELECT MAX(`channelSegment`) FROM `message` WHERE `channelId` = ?", channelId);
    return highest != null ? highest : 0;
  }

  @Override
  public PagingSource<Integer, EkoMessageEntity> getPagingSource(String channelId, boolean isFilterByParentId, String parentId,
                                                                  AmityTags includingTags, AmityTags excludingTags, Boolean isDeleted) {
    Object[] q = query(channelId, isFilterByParentId, parentId, includingTags, excludingTags, isDeleted);
    return __table.pagingSource((String) q[0], (Object[]) q[1]);
  }

  @Override
  public DataSource.Factory<Integer, EkoMessageEntity> getDataSource(String channelId, boolean isFilterByParentId, String parentId,
                                                                      AmityTags includingTags, AmityTags excludingTags, Boolean isDeleted) {
    Object[] q = query(channelId, isFilterByParentId, parentId, includingTags, excludingTags, isDeleted);
    return __table.dataSource((String) q[0], (Object[]) q[1]);
  }

  @Override
  public Flowable<List<EkoMessageEntity>> observeMessages(String channelId, boolean isFilterByParentId, String parentId,
                                                          AmityTags includingTags, AmityTags excludingTags, Boolean isDeleted) {
    Object[] q = query(channelId, isFilterByParentId, parentId, includingTags, excludingTags, isDeleted);
    return __table.flowableList((String) q[0], (Object[]) q[1]);
  }

  @Override
  public void hardDeleteAllFromChannel(String channelId) {
    // Removes the rows outright, unlike softDeleteFromChannelByUserId.
    __table.execute("DELETE FROM `message` WHERE `channelId` = ?", channelId);
  }

  @Override
  public void softDeleteFromChannelByUserId(String channelId, String userId) {
    // Keeps each of the user's rows in the channel and rewrites it with isDeleted set, so the rows
    // still appear in queries that do not filter on isDeleted.
    for (EkoMessageEntity row : __table.queryList("WHERE `channelId` = ? AND `userId` = ?", channelId, userId)) {
      row.setDeleted(true);
      __table.update(row);
    }
  }

  /**
   * Rewrites every row in the given syncState with FAILED's state name; the two startup cleanups
   * differ only in the state they pass.
   */
  private void failAll(String syncState) {
    for (EkoMessageEntity row : __table.queryList("WHERE `syncState` = ?", syncState)) {
      row.setSyncState(AmityMessage.State.FAILED.getStateName());
      __table.update(row);
    }
  }

  @Override
  public void cleanUpSyncingStateOnStartup() {
    failAll(AmityMessage.State.SYNCING.getStateName());
  }

  @Override
  public void cleanUpUploadingStateOnStartup() {
    failAll(AmityMessage.State.UPLOADING.getStateName());
  }
}
