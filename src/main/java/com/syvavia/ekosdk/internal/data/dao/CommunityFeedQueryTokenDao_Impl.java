package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.syvavia.ekosdk.internal.data.model.CommunityFeedQueryTokenEntity;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Maybe;

/**
 * Room implementation of CommunityFeedQueryTokenDao (written by hand in the generated form, since no annotation
 * processor runs): table `community_feed_query_token`, one column per primary key of the query (communityId, sortBy, feedType, isDeleted, postTypes)
 * and the page number, so the base DAO's built queries find the rows; the token itself as json.
 */
public final class CommunityFeedQueryTokenDao_Impl extends CommunityFeedQueryTokenDao {
  private final RoomDatabase __db;

  private final EntityTable<CommunityFeedQueryTokenEntity> __table;

  public CommunityFeedQueryTokenDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__table = table(__db);
  }

  static EntityTable<CommunityFeedQueryTokenEntity> table(RoomDatabase db) {
    return new EntityTable<>(db, "community_feed_query_token", CommunityFeedQueryTokenEntity.class, new String[]{"id", "communityId", "sortBy", "feedType", "isDeleted", "postTypes", "pageNumber"},
        row -> EntityTable.keyed(row.getCommunityId(), row.getSortBy(), row.getFeedType(), row.isDeleted(), row.getPostTypes(), row.getPageNumber()));
  }

  @Override
  public Maybe<CommunityFeedQueryTokenEntity> queryToken(final SupportSQLiteQuery query) {
    return Maybe.fromCallable(() -> {
      List<CommunityFeedQueryTokenEntity> rows = __table.read(query);
      return rows.isEmpty() ? null : rows.get(0);
    });
  }

  @Override
  public Completable insertToken(final CommunityFeedQueryTokenEntity token) {
    return Completable.fromAction(() -> __table.insert(token));
  }

  @Override
  public Completable insertPagingToken(final CommunityFeedQueryTokenEntity token) {
    return insertToken(token);
  }
}
