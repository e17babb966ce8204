/*
 * Stores community memberships in `community_membership` through an EntityTable, one per community
 * and user, and reads them by id or by the community and user pair. The id, community, user,
 * membership state, roles and creation time are written as columns so the getAll extension can
 * filter and sort on them.
 */
package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.RoomDatabase;
import com.syvavia.ekosdk.internal.entity.CommunityMembershipEntity;
import io.reactivex.Flowable;
import java.util.List;

/**
 * Room implementation of EkoCommunityMembershipDao (written by hand in the generated form, since no annotation
 * processor runs): table `community_membership`, key columns id, communityId, userId, communityMembership, roles
 * (",a,b,") and createdAt, and the row as json (see
 * EntityTable).
 */
public final class EkoCommunityMembershipDao_Impl extends EkoCommunityMembershipDao {
  private final RoomDatabase __db;

  private final EntityTable<CommunityMembershipEntity> __table;

  public EkoCommunityMembershipDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__table = table(__db);
  }

  static EntityTable<CommunityMembershipEntity> table(RoomDatabase db) {
    // Roles go through tagsColumn so the LIKE patterns in getAll can match one comma-wrapped role;
    // the column order here must match the values the lambda returns.
    return new EntityTable<>(db, "community_membership", CommunityMembershipEntity.class, new String[]{"id", "communityId", "userId", "communityMembership", "roles", "createdAt"},
        row -> new Object[]{row.getId(), row.getCommunityId(), row.getUserId(), row.getCommunityMembership(),
            EntityTable.tagsColumn(row.getRoles()), row.getCreatedAt()});
  }

  @Override
  void insertImpl(CommunityMembershipEntity object) {
    __table.insert(object);
  }

  @Override
  void insertImpl(List<CommunityMembershipEntity> objects) {
    __table.insert(objects);
  }

  @Override
  void updateImpl(CommunityMembershipEntity object) {
    __table.update(object);
  }

  @Override
  public void delete(CommunityMembershipEntity object) {
    __table.delete(object);
  }

  @Override
  public void delete(List<CommunityMembershipEntity> objects) {
    __table.delete(objects);
  }

  @Override
  public void deleteAll() {
    __table.deleteAll();
  }

  @Override
  public CommunityMembershipEntity getByIdNow(String id) {
    return __table.getById(id);
  }

  @Override
  public Flowable<CommunityMembershipEntity> getById(String communityId, String userId) {
    // A live stream of the pair's row, filtered on the two columns rather than on the id.
    return __table.flowableOne("WHERE `communityId` = ? AND `userId` = ?", communityId, userId);
  }

  @Override
  public CommunityMembershipEntity getByCommunityIdAndUserIdNow(String communityId, String userId) {
    // The synchronous form of the same filter, returning the single row from queryOne.
    return __table.queryOne("WHERE `communityId` = ? AND `userId` = ?", communityId, userId);
  }
}
