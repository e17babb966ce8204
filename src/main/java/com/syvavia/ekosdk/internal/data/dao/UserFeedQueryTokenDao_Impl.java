package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.syvavia.ekosdk.internal.data.model.UserFeedQueryTokenEntity;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Maybe;

/**
 * Room implementation of UserFeedQueryTokenDao (written by hand in the generated form, since no annotation
 * processor runs): table `user_feed_query_token`, one column per primary key of the query (userId, sortBy, isDeleted, postTypes)
 * and the page number, so the base DAO's built queries find the rows; the token itself as json.
 */
public final class UserFeedQueryTokenDao_Impl extends UserFeedQueryTokenDao {
  private final RoomDatabase __db;

  private final EntityTable<UserFeedQueryTokenEntity> __table;

  public UserFeedQueryTokenDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__table = table(__db);
  }

  static EntityTable<UserFeedQueryTokenEntity> table(RoomDatabase db) {
    return new EntityTable<>(db, "user_feed_query_token", UserFeedQueryTokenEntity.class, new String[]{"id", "userId", "sortBy", "isDeleted", "postTypes", "pageNumber"},
        row -> EntityTable.keyed(row.getUserId(), row.getSortBy(), row.getDeleted(), row.getPostTypes(), row.getPageNumber()));
  }

  @Override
  public Maybe<UserFeedQueryTokenEntity> queryToken(final SupportSQLiteQuery query) {
    return Maybe.fromCallable(() -> {
      List<UserFeedQueryTokenEntity> rows = __table.read(query);
      return rows.isEmpty() ? null : rows.get(0);
    });
  }

  @Override
  public Completable insertToken(final UserFeedQueryTokenEntity token) {
    return Completable.fromAction(() -> __table.insert(token));
  }

  @Override
  public Completable insertPagingToken(final UserFeedQueryTokenEntity token) {
    return insertToken(token);
  }
}
