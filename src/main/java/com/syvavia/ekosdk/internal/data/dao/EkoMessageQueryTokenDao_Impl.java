package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.syvavia.ekosdk.internal.data.model.EkoMessageQueryToken;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Maybe;

/**
 * Room implementation of EkoMessageQueryTokenDao (written by hand in the generated form, since no annotation
 * processor runs): table `message_query_token`, one column per primary key of the query (channelId, parentId, includingTags, excludingTags, includingIsDeleted, isDeleted, isFilterByParentId)
 * and the page number, so the base DAO's built queries find the rows; the token itself as json.
 */
public final class EkoMessageQueryTokenDao_Impl extends EkoMessageQueryTokenDao {
  private final RoomDatabase __db;

  private final EntityTable<EkoMessageQueryToken> __table;

  public EkoMessageQueryTokenDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__table = table(__db);
  }

  static EntityTable<EkoMessageQueryToken> table(RoomDatabase db) {
    return new EntityTable<>(db, "message_query_token", EkoMessageQueryToken.class, new String[]{"id", "channelId", "parentId", "includingTags", "excludingTags", "includingIsDeleted", "isDeleted", "isFilterByParentId", "pageNumber"},
        row -> EntityTable.keyed(row.getChannelId(), row.getParentId(), new com.syvavia.ekosdk.internal.data.converter.EkoTagsTypeConverter().ekoTagsToString(row.getIncludingTags()), new com.syvavia.ekosdk.internal.data.converter.EkoTagsTypeConverter().ekoTagsToString(row.getExcludingTags()), row.getIncludingIsDeleted(), row.isDeleted(), row.getFilterByParentId(), row.getPageNumber()));
  }

  @Override
  public Maybe<EkoMessageQueryToken> queryToken(final SupportSQLiteQuery query) {
    return Maybe.fromCallable(() -> {
      List<EkoMessageQueryToken> rows = __table.read(query);
      return rows.isEmpty() ? null : rows.get(0);
    });
  }

  @Override
  public Completable insertToken(final EkoMessageQueryToken token) {
    return Completable.fromAction(() -> __table.insert(token));
  }

  @Override
  public Completable insertPagingToken(final EkoMessageQueryToken token) {
    return insertToken(token);
  }
}
