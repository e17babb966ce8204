/*
 * Keeps reactions in the `reaction` table through EntityTable. Writes and deletes run as bound
 * statements in a transaction, and reads decode each row's json back into an EkoReactionEntity.
 * Lookups filter on the key columns: reference type and id, user, reaction name and reaction id.
 * Plain lists come back at once, while the paged lists are data sources that reload when the table
 * changes.
 */
package com.syvavia.ekosdk.internal.data.dao;

import androidx.paging.DataSource;

import androidx.room.RoomDatabase;
import com.elvivik.socialcloud.sdk.AmityCoreClient;
import com.syvavia.ekosdk.internal.data.model.EkoReactionEntity;
import java.util.List;

/**
 * Room implementation of EkoReactionDao (written by hand in the generated form, since no annotation
 * processor runs): table `reaction`, key columns id, referenceType, referenceId, userId and the row as json (see
 * EntityTable).
 */
public final class EkoReactionDao_Impl extends EkoReactionDao {
  private final RoomDatabase __db;

  private final EntityTable<EkoReactionEntity> __table;

  public EkoReactionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__table = table(__db);
  }

  static EntityTable<EkoReactionEntity> table(RoomDatabase db) {
    // The column names must be in the same order as the values below, because EntityTable binds
    // them by position. id comes first and is the primary key that update, delete and getByIdNow
    // match on.
    return new EntityTable<>(db, "reaction", EkoReactionEntity.class, new String[]{"id", "referenceType", "referenceId", "userId", "reactionName", "reactionId"},
        row -> new Object[]{row.getId(), row.getReferenceType(), row.getReferenceId(), row.getUserId(), row.getReactionName(), row.getReactionId()});
  }

  @Override
  void insertImpl(EkoReactionEntity object) {
    // EntityTable inserts with INSERT OR REPLACE, so a reaction whose id is already stored
    // replaces that row.
    __table.insert(object);
  }

  @Override
  void insertImpl(List<EkoReactionEntity> objects) {
    __table.insert(objects);
  }

  @Override
  void updateImpl(EkoReactionEntity object) {
    __table.update(object);
  }

  @Override
  public void delete(EkoReactionEntity object) {
    __table.delete(object);
  }

  @Override
  public void delete(List<EkoReactionEntity> objects) {
    __table.delete(objects);
  }

  @Override
  public void deleteAll() {
    __table.deleteAll();
  }

  @Override
  public EkoReactionEntity getByIdNow(String id) {
    return __table.getById(id);
  }

  @Override
  public List<EkoReactionEntity> getAllMyReactionsByReferenceTypeAndReferenceIdNow(String referenceType, String referenceId) {
    // The user id is taken from AmityCoreClient at the time of the call, so the result holds only
    // that user's reactions on the reference.
    return __table.queryList("WHERE `referenceType` = ? AND `referenceId` = ? AND `userId` = ?",
        referenceType, referenceId, AmityCoreClient.INSTANCE.getUserId());
  }

  @Override
  public void deleteByReferenceIdAndUserId(String referenceId, String referenceType, String userId) {
    // execute returns the number of rows removed, which is dropped here, so deleting nothing is
    // not an error.
    __table.execute("DELETE FROM `reaction` WHERE `referenceId` = ? AND `referenceType` = ? AND `userId` = ?",
        referenceId, referenceType, userId);
  }

  @Override
  public void deleteByPrimaryKey(String referenceId, String referenceType, String userId, String reactionName) {
    // Adding the reaction name narrows the delete to that user's reactions with that name on the
    // reference.
    __table.execute("DELETE FROM `reaction` WHERE `referenceId` = ? AND `referenceType` = ? AND `userId` = ? AND `reactionName` = ?",
        referenceId, referenceType, userId, reactionName);
  }

  @Override
  public void deleteByReferenceId(String referenceId, String referenceType) {
    __table.execute("DELETE FROM `reaction` WHERE `referenceId` = ? AND `referenceType` = ?", referenceId, referenceType);
  }

  @Override
  public DataSource.Factory<Integer, EkoReactionEntity> getAllByReferenceId(String referenceId, String referenceType) {
    // The factory watches the `reaction` table, so each write invalidates the current data source
    // and the list reloads in descending reactionId order.
    return __table.dataSource("WHERE `referenceId` = ? AND `referenceType` = ? ORDER BY `reactionId` DESC",
        new Object[]{referenceId, referenceType}, "reaction");
  }

  @Override
  public DataSource.Factory<Integer, EkoReactionEntity> getAllByReferenceIdAndReactionName(String referenceId, String referenceType, String reactionName) {
    return __table.dataSource("WHERE `referenceId` = ? AND `referenceType` = ? AND `reactionName` = ? ORDER BY `reactionId` DESC",
        new Object[]{referenceId, referenceType, reactionName}, "reaction");
  }

  @Override
  public List<EkoReactionEntity> getAllByReferenceTypeAndReferenceId(String referenceType, String referenceId) {
    return __table.queryList("WHERE `referenceType` = ? AND `referenceId` = ?", referenceType, referenceId);
  }

  @Override
  public List<EkoReactionEntity> getAllAfterReactionId(String reactionId) {
    // This bound is inclusive: a row whose reactionId equals the argument is returned.
    return __table.queryList("WHERE `reactionId` >= ?", reactionId);
  }

  @Override
  public List<EkoReactionEntity> getAllBetweenReactionId(String fromReactionId, String toReactionId) {
    // The range is half-open: a row equal to fromReactionId is included and one equal to
    // toReactionId is not, so adjacent ranges that share an endpoint never return a row twice.
    return __table.queryList("WHERE `reactionId` >= ? AND `reactionId` < ?", fromReactionId, toReactionId);
  }

  @Override
  public List<EkoReactionEntity> getAllBeforeReactionId(String reactionId) {
    // This strict bound is the complement of getAllAfterReactionId: for the same id the two
    // together return every row with a non-null reactionId exactly once, while NULL reactionIds
    // match neither comparison.
    return __table.queryList("WHERE `reactionId` < ?", reactionId);
  }
}
