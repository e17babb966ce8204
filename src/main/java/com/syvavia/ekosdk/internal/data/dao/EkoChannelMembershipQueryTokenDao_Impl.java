package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.syvavia.ekosdk.internal.data.model.EkoChannelMembershipQueryToken;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Maybe;

/**
 * Room implementation of EkoChannelMembershipQueryTokenDao (written by hand in the generated form, since no annotation
 * processor runs): table `channel_membership_query_token`, one column per primary key of the query (channelId, roles, filter, sortBy)
 * and the page number, so the base DAO's built queries find the rows; the token itself as json.
 */
public final class EkoChannelMembershipQueryTokenDao_Impl extends EkoChannelMembershipQueryTokenDao {
  private final RoomDatabase __db;

  private final EntityTable<EkoChannelMembershipQueryToken> __table;

  public EkoChannelMembershipQueryTokenDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__table = table(__db);
  }

  static EntityTable<EkoChannelMembershipQueryToken> table(RoomDatabase db) {
    return new EntityTable<>(db, "channel_membership_query_token", EkoChannelMembershipQueryToken.class, new String[]{"id", "channelId", "roles", "filter", "sortBy", "pageNumber"},
        row -> EntityTable.keyed(row.getChannelId(), new com.syvavia.ekosdk.internal.data.converter.EkoRolesTypeConverter().ekoRolesToString(row.getRoles()), row.getFilter().getApiKey(), row.getSortBy(), row.getPageNumber()));
  }

  @Override
  public Maybe<EkoChannelMembershipQueryToken> queryToken(final SupportSQLiteQuery query) {
    return Maybe.fromCallable(() -> {
      List<EkoChannelMembershipQueryToken> rows = __table.read(query);
      return rows.isEmpty() ? null : rows.get(0);
    });
  }

  @Override
  public Completable insertToken(final EkoChannelMembershipQueryToken token) {
    return Completable.fromAction(() -> __table.insert(token));
  }

  @Override
  public Completable insertPagingToken(final EkoChannelMembershipQueryToken token) {
    return insertToken(token);
  }
}
