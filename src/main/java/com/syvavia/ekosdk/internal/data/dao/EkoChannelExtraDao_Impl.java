/*
 * Stores EkoChannelExtra rows in `channel_extra` through one EntityTable, and every insert,
 * update, delete and lookup delegates to it. The id and readStatus values are written as their own
 * columns beside the row, so the read-status query can filter on them. getById wraps a lookup in a
 * flowable that supplies a default row when none is stored.
 */
package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.RoomDatabase;
import com.syvavia.ekosdk.EkoChannelExtra;
import com.syvavia.ekosdk.EkoChannelReadStatus;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import java.util.List;

/**
 * Room implementation of EkoChannelExtraDao (written by hand in the generated form, since no annotation
 * processor runs): table `channel_extra`, key columns id, readStatus and the row as json (see
 * EntityTable).
 */
public final class EkoChannelExtraDao_Impl extends EkoChannelExtraDao {
  private final RoomDatabase __db;

  private final EntityTable<EkoChannelExtra> __table;

  public EkoChannelExtraDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__table = table(__db);
  }

  /**
   * The column names and the values the lambda returns pair up by position, so adding a column
   * means changing both in the same order.
   */
  static EntityTable<EkoChannelExtra> table(RoomDatabase db) {
    return new EntityTable<>(db, "channel_extra", EkoChannelExtra.class, new String[]{"id", "readStatus"},
        row -> new Object[]{row.getId(), row.getReadStatus()});
  }

  @Override
  void insertImpl(EkoChannelExtra object) {
    __table.insert(object);
  }

  @Override
  void insertImpl(List<EkoChannelExtra> objects) {
    __table.insert(objects);
  }

  @Override
  void updateImpl(EkoChannelExtra object) {
    __table.update(object);
  }

  @Override
  public void delete(EkoChannelExtra object) {
    __table.delete(object);
  }

  @Override
  public void delete(List<EkoChannelExtra> objects) {
    __table.delete(objects);
  }

  @Override
  public void deleteAll() {
    __table.deleteAll();
  }

  @Override
  public EkoChannelExtra getByIdNow(String id) {
    return __table.getById(id);
  }

  @Override
  public Flowable<EkoChannelExtra> getById(final String channelId) {
    return __table.flowable(() -> {
      EkoChannelExtra extra = __table.getById(channelId);
      // A missing row becomes a fresh EkoChannelExtra for the id, so subscribers receive an item
      // instead of nothing.
      return extra != null ? extra : new EkoChannelExtra(channelId);
    });
  }

  @Override
  public Maybe<List<String>> getAllIdsByReadStatus(final EkoChannelReadStatus readStatus) {
    return Maybe.fromCallable(() -> __table.readStrings("SELECT `id` FROM `channel_extra` WHERE `readStatus` = ?", readStatus));
  }
}
