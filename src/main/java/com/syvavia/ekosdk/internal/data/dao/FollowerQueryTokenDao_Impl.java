package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.syvavia.ekosdk.internal.data.model.FollowerQueryToken;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Maybe;

/**
 * Room implementation of FollowerQueryTokenDao (written by hand in the generated form, since no annotation
 * processor runs): table `follower_query_token`, one column per primary key of the query (userId, filter)
 * and the page number, so the base DAO's built queries find the rows; the token itself as json.
 */
public final class FollowerQueryTokenDao_Impl extends FollowerQueryTokenDao {
  private final RoomDatabase __db;

  private final EntityTable<FollowerQueryToken> __table;

  public FollowerQueryTokenDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__table = table(__db);
  }

  static EntityTable<FollowerQueryToken> table(RoomDatabase db) {
    return new EntityTable<>(db, "follower_query_token", FollowerQueryToken.class, new String[]{"id", "userId", "filter", "pageNumber"},
        row -> EntityTable.keyed(row.getUserId(), row.getFilter().getApiKey(), row.getPageNumber()));
  }

  @Override
  public Maybe<FollowerQueryToken> queryToken(final SupportSQLiteQuery query) {
    return Maybe.fromCallable(() -> {
      List<FollowerQueryToken> rows = __table.read(query);
      return rows.isEmpty() ? null : rows.get(0);
    });
  }

  @Override
  public Completable insertToken(final FollowerQueryToken token) {
    return Completable.fromAction(() -> __table.insert(token));
  }

  @Override
  public Completable insertPagingToken(final FollowerQueryToken token) {
    return insertToken(token);
  }
}
