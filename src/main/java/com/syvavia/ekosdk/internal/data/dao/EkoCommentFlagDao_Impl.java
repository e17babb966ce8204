/*
 * Stores comment flag rows in `comment_flag` through an EntityTable, with the comment id, flag and
 * local flag as columns next to each row. Writes and deletes delegate straight to the table. The
 * flowable lookup filters on commentId, and both synchronous lookups read by id.
 */
package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.RoomDatabase;
import com.syvavia.ekosdk.internal.data.model.EkoCommentFlagEntity;
import io.reactivex.Flowable;
import java.util.List;

/**
 * Room implementation of EkoCommentFlagDao (written by hand in the generated form, since no annotation
 * processor runs): table `comment_flag`, key columns commentId, flag, localFlag and the row as json (see
 * EntityTable).
 */
public final class EkoCommentFlagDao_Impl extends EkoCommentFlagDao {
  private final RoomDatabase __db;

  private final EntityTable<EkoCommentFlagEntity> __table;

  public EkoCommentFlagDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__table = table(__db);
  }

  static EntityTable<EkoCommentFlagEntity> table(RoomDatabase db) {
    // The entity's id fills the commentId column, and the flag and local flag are turned into
    // strings by their type converters before storage.
    return new EntityTable<>(db, "comment_flag", EkoCommentFlagEntity.class, new String[]{"commentId", "flag", "localFlag"},
        row -> new Object[]{row.getId(), new com.syvavia.ekosdk.internal.data.converter.EkoFlagTypeConverter().ekoFlagToString(row.getFlag()),
            new com.syvavia.ekosdk.internal.data.converter.EkoLocalFlagTypeConverter().ekoLocalFlagToString(row.getLocalFlag())});
  }

  @Override
  void insertImpl(EkoCommentFlagEntity object) {
    __table.insert(object);
  }

  @Override
  void insertImpl(List<EkoCommentFlagEntity> objects) {
    __table.insert(objects);
  }

  @Override
  void updateImpl(EkoCommentFlagEntity object) {
    __table.update(object);
  }

  @Override
  public void delete(EkoCommentFlagEntity object) {
    __table.delete(object);
  }

  @Override
  public void delete(List<EkoCommentFlagEntity> objects) {
    __table.delete(objects);
  }

  @Override
  public void deleteAll() {
    __table.deleteAll();
  }

  @Override
  public EkoCommentFlagEntity getByIdNow(String id) {
    return __table.getById(id);
  }

  @Override
  Flowable<EkoCommentFlagEntity> getByCommentIdImpl(String id) {
    // Filters on the commentId column, which holds the entity's getId value.
    return __table.flowableOne("WHERE `commentId` = ?", id);
  }

  @Override
  EkoCommentFlagEntity getByIdNowImpl(String id) {
    return __table.getById(id);
  }
}
