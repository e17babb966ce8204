package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.syvavia.ekosdk.internal.data.model.FollowingQueryToken;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Maybe;

/**
 * Room implementation of FollowingQueryTokenDao (written by hand in the generated form, since no annotation
 * processor runs): table `following_query_token`, one column per primary key of the query (userId, filter)
 * and the page number, so the base DAO's built queries find the rows; the token itself as json.
 */
public final class FollowingQueryTokenDao_Impl extends FollowingQueryTokenDao {
  private final RoomDatabase __db;

  private final EntityTable<FollowingQueryToken> __table;

  public FollowingQueryTokenDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__table = table(__db);
  }

  static EntityTable<FollowingQueryToken> table(RoomDatabase db) {
    return new EntityTable<>(db, "following_query_token", FollowingQueryToken.class, new String[]{"id", "userId", "filter", "pageNumber"},
        row -> EntityTable.keyed(row.getUserId(), row.getFilter().getApiKey(), row.getPageNumber()));
  }

  @Override
  public Maybe<FollowingQueryToken> queryToken(final SupportSQLiteQuery query) {
    return Maybe.fromCallable(() -> {
      List<FollowingQueryToken> rows = __table.read(query);
      return rows.isEmpty() ? null : rows.get(0);
    });
  }

  @Override
  public Completable insertToken(final FollowingQueryToken token) {
    return Completable.fromAction(() -> __table.insert(token));
  }

  @Override
  public Completable insertPagingToken(final FollowingQueryToken token) {
    return insertToken(token);
  }
}
