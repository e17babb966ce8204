package com.syvavia.ekosdk.internal.data.dao;

import androidx.paging.DataSource;
import androidx.paging.PagingSource;
import androidx.room.RoomDatabase;
import com.elvivik.socialcloud.sdk.core.user.AmityUserSortOption;
import com.syvavia.ekosdk.UserEntity;
import io.reactivex.Flowable;
import java.util.List;

/**
 * Room implementation of UserDao (written by hand in the generated form, since no annotation
 * processor runs): table `user`, key columns id, displayName, createdAt and the row as json (see
 * EntityTable).
 */
public final class UserDao_Impl extends UserDao {
  private final RoomDatabase __db;

  private final EntityTable<UserEntity> __table;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__table = table(__db);
  }

  static EntityTable<UserEntity> table(RoomDatabase db) {
    return new EntityTable<>(db, "user", UserEntity.class, new String[]{"id", "displayName", "createdAt"},
        row -> new Object[]{row.getId(), row.getDisplayName(), row.getCreatedAt()});
  }

  @Override
  void insertImpl(UserEntity object) {
    __table.insert(object);
  }

  @Override
  void insertImpl(List<UserEntity> objects) {
    __table.insert(objects);
  }

  @Override
  void updateImpl(UserEntity object) {
    __table.update(object);
  }

  @Override
  public void delete(UserEntity object) {
    __table.delete(object);
  }

  @Override
  public void delete(List<UserEntity> objects) {
    __table.delete(objects);
  }

  @Override
  public void deleteAll() {
    __table.deleteAll();
  }

  @Override
  public UserEntity getByIdNow(String id) {
    return __table.getById(id);
  }

  @Override
  public Flowable<UserEntity> getById(String userId) {
    return __table.flowableOne("WHERE `id` = ?", userId);
  }

  /**
   * Users whose display name contains the keyword (all users for a null keyword), ordered by the
   * sort option's column and direction.
   */
  private String where(AmityUserSortOption sortBy) {
    return "WHERE (? IS NULL OR `displayName` LIKE '%' || ? || '%') ORDER BY " + sortBy.getSortingColumn() + " " + sortBy.getSortingOrder();
  }

  @Override
  public DataSource.Factory<Integer, UserEntity> getDataSource(String keyword, AmityUserSortOption sortBy) {
    return __table.dataSource(where(sortBy), new Object[]{keyword, keyword});
  }

  @Override
  public PagingSource<Integer, UserEntity> getPagingSource(String keyword, AmityUserSortOption sortBy) {
    return __table.pagingSource(where(sortBy), new Object[]{keyword, keyword});
  }
}
