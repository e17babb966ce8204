package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.syvavia.ekosdk.internal.data.model.GlobalFeedQueryTokenEntity;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Maybe;

/**
 * Room implementation of GlobalFeedQueryTokenDao (written by hand in the generated form, since no annotation
 * processor runs): table `global_feed_query_token`, one column per primary key of the query (isDeleted)
 * and the page number, so the base DAO's built queries find the rows; the token itself as json.
 */
public final class GlobalFeedQueryTokenDao_Impl extends GlobalFeedQueryTokenDao {
  private final RoomDatabase __db;

  private final EntityTable<GlobalFeedQueryTokenEntity> __table;

  public GlobalFeedQueryTokenDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__table = table(__db);
  }

  static EntityTable<GlobalFeedQueryTokenEntity> table(RoomDatabase db) {
    return new EntityTable<>(db, "global_feed_query_token", GlobalFeedQueryTokenEntity.class, new String[]{"id", "isDeleted", "pageNumber"},
        row -> EntityTable.keyed(false, row.getPageNumber()));
  }

  @Override
  public Maybe<GlobalFeedQueryTokenEntity> queryToken(final SupportSQLiteQuery query) {
    return Maybe.fromCallable(() -> {
      List<GlobalFeedQueryTokenEntity> rows = __table.read(query);
      return rows.isEmpty() ? null : rows.get(0);
    });
  }

  @Override
  public Completable insertToken(final GlobalFeedQueryTokenEntity token) {
    return Completable.fromAction(() -> __table.insert(token));
  }

  @Override
  public Completable insertPagingToken(final GlobalFeedQueryTokenEntity token) {
    return insertToken(token);
  }
}
