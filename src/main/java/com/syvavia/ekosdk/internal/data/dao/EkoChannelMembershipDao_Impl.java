/*
 * Stores channel membership rows in `channel_membership` through an EntityTable and serves the
 * DAO's lookups, membership updates and paged member lists. Each row's id, channel, user,
 * membership, muted flag, roles and creation time are written as separate columns. Roles go
 * through EntityTable.tagsColumn so the role filter can match single entries. The private query
 * builder turns the filter arguments into a WHERE clause with bound parameters, and both paging
 * methods hand its result to the table.
 */
package com.syvavia.ekosdk.internal.data.dao;

import androidx.room.RoomDatabase;
import java.util.ArrayList;
import com.elvivik.socialcloud.sdk.core.permission.ChannelMembership;
import com.elvivik.socialcloud.sdk.core.permission.AmityRoles;
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelMembershipSortOption;
import androidx.paging.PagingSource;
import androidx.paging.DataSource;
import com.syvavia.ekosdk.internal.entity.ChannelMembershipEntity;
import io.reactivex.Flowable;
import java.util.List;

/**
 * Room implementation of EkoChannelMembershipDao (written by hand in the generated form, since no annotation
 * processor runs): table `channel_membership`, key columns id, channelId, userId, membership, isMuted, roles, createdAt and the row as json (see
 * EntityTable).
 */
public final class EkoChannelMembershipDao_Impl extends EkoChannelMembershipDao {
  private final RoomDatabase __db;

  private final EntityTable<ChannelMembershipEntity> __table;

  public EkoChannelMembershipDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__table = table(__db);
  }

  static EntityTable<ChannelMembershipEntity> table(RoomDatabase db) {
    // Positions in the name array and in the returned values must agree; roles is the one column
    // transformed before storage.
    return new EntityTable<>(db, "channel_membership", ChannelMembershipEntity.class, new String[]{"id", "channelId", "userId", "membership", "isMuted", "roles", "createdAt"},
        row -> new Object[]{row.getId(), row.getChannelId(), row.getUserId(), row.getMembership(), row.isMuted(),
            EntityTable.tagsColumn(row.getRoles()), row.getCreatedAt()});
  }

  @Override
  void insertImpl(ChannelMembershipEntity object) {
    __table.insert(object);
  }

  @Override
  void insertImpl(List<ChannelMembershipEntity> objects) {
    __table.insert(objects);
  }

  @Override
  void updateImpl(ChannelMembershipEntity object) {
    __table.update(object);
  }

  @Override
  public void delete(ChannelMembershipEntity object) {
    __table.delete(object);
  }

  @Override
  public void delete(List<ChannelMembershipEntity> objects) {
    __table.delete(objects);
  }

  @Override
  public void deleteAll() {
    __table.deleteAll();
  }

  @Override
  public ChannelMembershipEntity getByIdNow(String id) {
    return __table.getById(id);
  }

  @Override
  public Flowable<ChannelMembershipEntity> getByChannelIdAndUserId(String channelId, String userId) {
    return __table.flowableOne("WHERE `channelId` = ? AND `userId` = ?", channelId, userId);
  }

  @Override
  public void updateMembership(String channelId, String userId, String membership) {
    // Every row matching the channel and user is rewritten, so zero matches change nothing and
    // duplicate rows all get the new membership.
    for (ChannelMembershipEntity row : __table.queryList("WHERE `channelId` = ? AND `userId` = ?", channelId, userId)) {
      row.setMembership(membership);
      __table.update(row);
    }
  }

  /**
   * The channel's members whose membership is one of memberships (any when empty), only the muted
   * ones when isMuted, with any of roles (any when empty); by creation time in the sort option's
   * direction.
   */
  private Object[] query(String channelId, AmityRoles roles, ChannelMembership memberships, boolean isMuted,
                         AmityChannelMembershipSortOption sortOption) {
    // Each ? binds its own argument, so isMuted is added separately. When it is false, the `? = 0`
    // test passes for every row and muted state does not filter.
    StringBuilder where = new StringBuilder("WHERE `channelId` = ? AND (? = 0 OR `isMuted` = 1)");
    List<Object> args = new ArrayList<>();
    args.add(channelId);
    args.add(isMuted);
    // Null or empty memberships add no IN clause, so any membership passes. E.g. two memberships
    // and one role give "... AND `membership` IN (?,?) AND (`roles` LIKE ...)" with args
    // [channelId, isMuted, key1, key2, role].
    if (memberships != null && !memberships.isEmpty()) {
      where.append(" AND `membership` IN (");
      for (int i = 0; i < memberships.size(); i++) {
        where.append(i == 0 ? "?" : ",?");
        args.add(memberships.get(i).getApiKey());
      }
      where.append(")");
    }
    if (roles != null && !roles.isEmpty()) {
      where.append(" AND (");
      // Each role is wrapped in commas inside the pattern, so it matches one whole entry of the
      // comma-wrapped stored list and not part of a longer role name.
      for (int i = 0; i < roles.size(); i++) {
        where.append(i == 0 ? "" : " OR ").append("`roles` LIKE '%,' || ? || ',%'");
        args.add(roles.get(i));
      }
      where.append(")");
    }
    where.append(sortOption == AmityChannelMembershipSortOption.LAST_CREATED ? " ORDER BY `createdAt` DESC" : " ORDER BY `createdAt` ASC");
    // Any sort option other than LAST_CREATED, null included, has become ascending order above.
    // SQL and arguments go back as a pair that both callers cast to String and Object[].
    return new Object[]{where.toString(), args.toArray()};
  }

  @Override
  public PagingSource<Integer, ChannelMembershipEntity> getPagingSource(String channelId, AmityRoles roles,
      ChannelMembership memberships, boolean isMuted, AmityChannelMembershipSortOption sortOption) {
    Object[] q = query(channelId, roles, memberships, isMuted, sortOption);
    return __table.pagingSource((String) q[0], (Object[]) q[1]);
  }

  @Override
  public DataSource.Factory<Integer, ChannelMembershipEntity> getDataSource(String channelId, AmityRoles roles,
      ChannelMembership memberships, boolean isMuted, AmityChannelMembershipSortOption sortOption) {
    Object[] q = query(channelId, roles, memberships, isMuted, sortOption);
    return __table.dataSource((String) q[0], (Object[]) q[1]);
  }
}
