package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.RoomDatabase;

import com.syvavia.ekosdk.internal.data.model.EkoCategoryEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Room implementation of EkoCommunityWithCategoryDao (written by hand in the generated form, since
 * no annotation processor runs): table `community_with_category`, key columns id (community and
 * category), communityId, categoryId and the row as json (see EntityTable).
 */
public final class EkoCommunityWithCategoryDao_Impl extends EkoCommunityWithCategoryDao {
  private final RoomDatabase __db;

  private final EntityTable<EkoCategoryEntity> __table;

  public EkoCommunityWithCategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__table = new EntityTable<>(__db, "community_with_category", EkoCategoryEntity.class,
        new String[]{"id", "communityId", "categoryId"},
        row -> EntityTable.keyed(row.getCommunityId(), row.getCategoryId()));
  }

  @Override
  void insert(List<EkoCategoryEntity> links) {
    __table.insert(links);
  }

  @Override
  void retainAll(String communityId, String[] categoryIds) {
    StringBuilder sql = new StringBuilder("DELETE FROM `community_with_category` WHERE `communityId` = ?");
    List<Object> args = new ArrayList<>();
    args.add(communityId);
    if (categoryIds.length > 0) {
      sql.append(" AND `categoryId` NOT IN (");
      for (int i = 0; i < categoryIds.length; i++) {
        sql.append(i == 0 ? "?" : ",?");
      }
      sql.append(")");
      args.addAll(Arrays.asList(categoryIds));
    }
    __table.execute(sql.toString(), args.toArray());
  }
}
