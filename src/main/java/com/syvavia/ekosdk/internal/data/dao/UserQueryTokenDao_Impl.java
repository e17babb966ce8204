package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.syvavia.ekosdk.internal.data.model.UserQueryTokenEntity;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Maybe;

/**
 * Room implementation of UserQueryTokenDao (written by hand in the generated form, since no annotation
 * processor runs): table `user_query_token`, one column per primary key of the query (keyword, sortBy)
 * and the page number, so the base DAO's built queries find the rows; the token itself as json.
 */
public final class UserQueryTokenDao_Impl extends UserQueryTokenDao {
  private final RoomDatabase __db;

  private final EntityTable<UserQueryTokenEntity> __table;

  public UserQueryTokenDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__table = table(__db);
  }

  static EntityTable<UserQueryTokenEntity> table(RoomDatabase db) {
    return new EntityTable<>(db, "user_query_token", UserQueryTokenEntity.class, new String[]{"id", "keyword", "sortBy", "pageNumber"},
        row -> EntityTable.keyed(row.getKeyword(), row.getSortBy(), row.getPageNumber()));
  }

  @Override
  public Maybe<UserQueryTokenEntity> queryToken(final SupportSQLiteQuery query) {
    return Maybe.fromCallable(() -> {
      List<UserQueryTokenEntity> rows = __table.read(query);
      return rows.isEmpty() ? null : rows.get(0);
    });
  }

  @Override
  public Completable insertToken(final UserQueryTokenEntity token) {
    return Completable.fromAction(() -> __table.insert(token));
  }

  @Override
  public Completable insertPagingToken(final UserQueryTokenEntity token) {
    return insertToken(token);
  }
}
