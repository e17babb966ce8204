package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.syvavia.ekosdk.internal.data.model.CommunityMemberQueryTokenEntity;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Maybe;

/**
 * Room implementation of CommunityMemberQueryTokenDao (written by hand in the generated form, since no annotation
 * processor runs): table `community_member_query_token`, one column per primary key of the query (communityId, memberships, roles, sortOption)
 * and the page number, so the base DAO's built queries find the rows; the token itself as json.
 */
public final class CommunityMemberQueryTokenDao_Impl extends CommunityMemberQueryTokenDao {
  private final RoomDatabase __db;

  private final EntityTable<CommunityMemberQueryTokenEntity> __table;

  public CommunityMemberQueryTokenDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__table = table(__db);
  }

  static EntityTable<CommunityMemberQueryTokenEntity> table(RoomDatabase db) {
    return new EntityTable<>(db, "community_member_query_token", CommunityMemberQueryTokenEntity.class, new String[]{"id", "communityId", "memberships", "roles", "sortOption", "pageNumber"},
        row -> EntityTable.keyed(row.getCommunityId(), row.getMemberships(), row.getRoles(), row.getSortOption(), row.getPageNumber()));
  }

  @Override
  public Maybe<CommunityMemberQueryTokenEntity> queryToken(final SupportSQLiteQuery query) {
    return Maybe.fromCallable(() -> {
      List<CommunityMemberQueryTokenEntity> rows = __table.read(query);
      return rows.isEmpty() ? null : rows.get(0);
    });
  }

  @Override
  public Completable insertToken(final CommunityMemberQueryTokenEntity token) {
    return Completable.fromAction(() -> __table.insert(token));
  }

  @Override
  public Completable insertPagingToken(final CommunityMemberQueryTokenEntity token) {
    return insertToken(token);
  }
}
