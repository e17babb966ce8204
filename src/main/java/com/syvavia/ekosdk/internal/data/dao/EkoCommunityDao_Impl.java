/*
 * Stores communities in `community` through an EntityTable and serves them by id, as paged lists
 * filtered by category or keyword, and joined with the recommended and trending tables. Name,
 * deleted and joined flags, category ids and creation time are written as columns, with
 * categoryIds in the tagsColumn form that the category filter matches. Each filtered paged query
 * is a WHERE fragment with bound arguments plus an ORDER BY from order(). The two join queries
 * pass a full SELECT instead.
 */
package com.syvavia.ekosdk.internal.data.dao;

import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import com.syvavia.ekosdk.internal.entity.CommunityEntity;
import io.reactivex.Flowable;
import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of EkoCommunityDao (written by hand in the generated form, since no annotation
 * processor runs): table `community`, key columns id, displayName, isDeleted, isJoined, categoryIds, createdAt and the row as json (see
 * EntityTable).
 */
public final class EkoCommunityDao_Impl extends EkoCommunityDao {
  private final RoomDatabase __db;

  private final EntityTable<CommunityEntity> __table;

  public EkoCommunityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__table = table(__db);
  }

  static EntityTable<CommunityEntity> table(RoomDatabase db) {
    return new EntityTable<>(db, "community", CommunityEntity.class, new String[]{"id", "displayName", "isDeleted", "isJoined", "categoryIds", "createdAt"},
        row -> new Object[]{row.getId(), row.getDisplayName(), row.isDeleted(), row.isJoined(), EntityTable.tagsColumn(row.getCategoryIds()), row.getCreatedAt()});
  }

  @Override
  void insertImpl(CommunityEntity object) {
    __table.insert(object);
  }

  @Override
  void insertImpl(List<CommunityEntity> objects) {
    __table.insert(objects);
  }

  @Override
  void updateImpl(CommunityEntity object) {
    __table.update(object);
  }

  @Override
  public void delete(CommunityEntity object) {
    __table.delete(object);
  }

  @Override
  public void delete(List<CommunityEntity> objects) {
    __table.delete(objects);
  }

  @Override
  public void deleteAll() {
    __table.deleteAll();
  }

  @Override
  public CommunityEntity getByIdNow(String id) {
    return __table.getById(id);
  }

  /**
   * By display name, else oldest first (isSortByCreatedACS), else newest first.
   */
  private static String order(boolean isSortByDisplayName, boolean isSortByCreatedACS) {
    // Display name wins when both flags are set; with neither set, the newest communities come
    // first.
    if (isSortByDisplayName) {
      return " ORDER BY `displayName` ASC";
    }
    return isSortByCreatedACS ? " ORDER BY `createdAt` ASC" : " ORDER BY `createdAt` DESC";
  }

  @Override
  CommunityEntity getByIdNowImpl(String id) {
    return __table.getById(id);
  }

  @Override
  List<CommunityEntity> getByIdsNowImpl(List<String> ids) {
    List<CommunityEntity> rows = new ArrayList<>();
    // Ids with no stored row are skipped, so the result can be shorter than ids and keeps the
    // order of the ids that were found.
    for (String id : ids) {
      CommunityEntity row = __table.getById(id);
      if (row != null) {
        rows.add(row);
      }
    }
    return rows;
  }

  @Override
  DataSource.Factory<Integer, CommunityEntity> getAllByCategoryIdImpl(String categoryId, String currentUserId, boolean isSortByDisplayName, boolean isSortByCreatedACS, Boolean isDeleted) {
    // Each value appears twice because every ? binds its own argument; a null categoryId or
    // isDeleted makes its IS NULL test true and drops that filter. E.g. categoryId "c1" with
    // isDeleted false keeps undeleted rows whose categoryIds contain ",c1,".
    return __table.dataSource("WHERE (? IS NULL OR `categoryIds` LIKE '%,' || ? || ',%') AND (? IS NULL OR `isDeleted` = ?)" + order(isSortByDisplayName, isSortByCreatedACS),
        new Object[]{categoryId, categoryId, isDeleted, isDeleted});
  }

  @Override
  DataSource.Factory<Integer, CommunityEntity> getAllByCategoryIdForMemberImpl(String categoryId, String currentUserId, boolean isSortByDisplayName, boolean isSortByCreatedACS, Boolean isDeleted) {
    // Same as the category query above plus `isJoined` = 1, so only joined communities are listed;
    // the next method uses 0 for the others.
    return __table.dataSource("WHERE (? IS NULL OR `categoryIds` LIKE '%,' || ? || ',%') AND `isJoined` = 1 AND (? IS NULL OR `isDeleted` = ?)" + order(isSortByDisplayName, isSortByCreatedACS),
        new Object[]{categoryId, categoryId, isDeleted, isDeleted});
  }

  @Override
  DataSource.Factory<Integer, CommunityEntity> getAllByCategoryIdForNonMemberImpl(String categoryId, String currentUserId, boolean isSortByDisplayName, boolean isSortByCreatedACS, Boolean isDeleted) {
    return __table.dataSource("WHERE (? IS NULL OR `categoryIds` LIKE '%,' || ? || ',%') AND `isJoined` = 0 AND (? IS NULL OR `isDeleted` = ?)" + order(isSortByDisplayName, isSortByCreatedACS),
        new Object[]{categoryId, categoryId, isDeleted, isDeleted});
  }

  @Override
  DataSource.Factory<Integer, CommunityEntity> getAllByKeywordImpl(String keyword, boolean isSortByDisplayName, boolean isSortByCreatedACS, Boolean isDeleted) {
    // The keyword matches anywhere in the display name, and SQLite's LIKE ignores ASCII case. A
    // null keyword lists every community.
    return __table.dataSource("WHERE (? IS NULL OR `displayName` LIKE '%' || ? || '%') AND (? IS NULL OR `isDeleted` = ?)" + order(isSortByDisplayName, isSortByCreatedACS),
        new Object[]{keyword, keyword, isDeleted, isDeleted});
  }

  @Override
  DataSource.Factory<Integer, CommunityEntity> getAllByKeywordForMemberImpl(String keyword, boolean isSortByDisplayName, boolean isSortByCreatedACS, Boolean isDeleted) {
    return __table.dataSource("WHERE (? IS NULL OR `displayName` LIKE '%' || ? || '%') AND `isJoined` = 1 AND (? IS NULL OR `isDeleted` = ?)" + order(isSortByDisplayName, isSortByCreatedACS),
        new Object[]{keyword, keyword, isDeleted, isDeleted});
  }

  @Override
  DataSource.Factory<Integer, CommunityEntity> getAllByKeywordForNonMemberImpl(String keyword, boolean isSortByDisplayName, boolean isSortByCreatedACS, Boolean isDeleted) {
    return __table.dataSource("WHERE (? IS NULL OR `displayName` LIKE '%' || ? || '%') AND `isJoined` = 0 AND (? IS NULL OR `isDeleted` = ?)" + order(isSortByDisplayName, isSortByCreatedACS),
        new Object[]{keyword, keyword, isDeleted, isDeleted});
  }

  @Override
  Flowable<CommunityEntity> getByCommunityIdImpl(String communityId) {
    return __table.flowableOne("WHERE `id` = ?", communityId);
  }

  @Override
  void updateIsJoinedImpl(String communityId, Boolean isJoined) {
    // A community with no stored row is left alone, so setting the joined flag never creates a
    // row.
    CommunityEntity row = __table.getById(communityId);
    if (row != null) {
      row.setJoined(isJoined);
      __table.update(row);
    }
  }

  @Override
  void updateIsJoinedImpl(String communityId) {
    // The one-argument form marks the community as joined.
    updateIsJoinedImpl(communityId, true);
  }

  @Override
  void deleteByCommunityIdImpl(String communityId) {
    // Deletes by id with a direct statement rather than loading the entity first.
    __table.execute("DELETE FROM `community` WHERE `id` = ?", communityId);
  }

  @Override
  DataSource.Factory<Integer, CommunityEntity> getRecommendedCommunityCollectionImpl() {
    // Rows come in the rowid order of `recommended_community`, and the join leaves out communities
    // without a matching recommended row.
    return __table.dataSource("SELECT `community`.`json` FROM `community`, `recommended_community`"
        + " WHERE `recommended_community`.`id` = `community`.`id` ORDER BY `recommended_community`.`rowid`",
        new Object[0], new String[]{"community", "recommended_community"}, true);
  }

  @Override
  DataSource.Factory<Integer, CommunityEntity> getTrendingCommunityCollectionImpl() {
    // Same join as the recommended list, against `trending_community`.
    return __table.dataSource("SELECT `community`.`json` FROM `community`, `trending_community`"
        + " WHERE `trending_community`.`id` = `community`.`id` ORDER BY `trending_community`.`rowid`",
        new Object[0], new String[]{"community", "trending_community"}, true);
  }
}
