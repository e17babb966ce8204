/*
 * Implements EkoChannelDao on top of EntityTable helpers. The EkoObjectDao write hooks pass
 * straight to the channel table, and the reads that can change are given the names of every table
 * they read. query builds one SQL string and argument list that both paging methods share.
 * getPagingSource then attaches the caller's membership and local read state to each loaded row
 * through attach. Membership and extra rows are read through the table factories of their own
 * DAOs, which are built again on each call.
 */
package com.syvavia.ekosdk.internal.data.dao;

import androidx.paging.DataSource;
import androidx.paging.PagingSource;
import androidx.room.RoomDatabase;
import com.elvivik.socialcloud.sdk.AmityCoreClient;
import com.elvivik.socialcloud.sdk.core.AmityTags;
import com.elvivik.socialcloud.sdk.core.user.AmityMembershipType;
import com.syvavia.ekosdk.EkoChannelExtra;
import com.syvavia.ekosdk.EkoChannelReadStatus;
import com.syvavia.ekosdk.EkoChannelWithMembershipAndExtra;
import com.syvavia.ekosdk.internal.EkoChannelEntity;
import com.syvavia.ekosdk.internal.entity.ChannelMembershipEntity;
import io.reactivex.Flowable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Room implementation of EkoChannelDao (written by hand in the generated form, since no annotation
 * processor runs): table `channel`, key columns id, channelType, displayName, isDeleted, lastActivity, tags and the row as json (see
 * EntityTable). Memberships and read state live in `channel_membership` and `channel_extra`.
 */
public final class EkoChannelDao_Impl extends EkoChannelDao {
  private final RoomDatabase __db;

  private final EntityTable<EkoChannelEntity> __table;

  public EkoChannelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Built once per DAO and used by every write and by the plain channel reads.
    this.__table = table(__db);
  }

  static EntityTable<EkoChannelEntity> table(RoomDatabase db) {
    // The value array must list one value per name, in the same order: id, type, name, deletion
    // flag, last activity, and the tags as converted by EntityTable.tagsColumn.
    return new EntityTable<>(db, "channel", EkoChannelEntity.class, new String[]{"id", "channelType", "displayName", "isDeleted", "lastActivity", "tags"},
        row -> new Object[]{row.getId(), row.getChannelType(), row.getDisplayName(), row.isDeleted(), row.getLastActivity(), EntityTable.tagsColumn(row.getTags())});
  }

  @Override
  void insertImpl(EkoChannelEntity object) {
    __table.insert(object);
  }

  @Override
  void insertImpl(List<EkoChannelEntity> objects) {
    __table.insert(objects);
  }

  @Override
  void updateImpl(EkoChannelEntity object) {
    __table.update(object);
  }

  @Override
  public void delete(EkoChannelEntity object) {
    __table.delete(object);
  }

  @Override
  public void delete(List<EkoChannelEntity> objects) {
    __table.delete(objects);
  }

  @Override
  public void deleteAll() {
    __table.deleteAll();
  }

  @Override
  public EkoChannelEntity getByIdNow(String id) {
    return __table.getById(id);
  }

  /**
   * A new EntityTable is built on each call from the membership DAO's factory; nothing is cached
   * here.
   */
  private EntityTable<ChannelMembershipEntity> memberships() {
    return EkoChannelMembershipDao_Impl.table(__db);
  }

  private EntityTable<EkoChannelExtra> extras() {
    return EkoChannelExtraDao_Impl.table(__db);
  }

  /**
   * The same channel rows read as EkoChannelWithMembershipAndExtra, so userId's membership and the
   * local read state can be attached.
   */
  private EntityTable<EkoChannelWithMembershipAndExtra> withMembership() {
    // Only id is mapped as a column, because callers of this table pass SQL that selects
    // `channel`.`json` and read the rows, not write them.
    return new EntityTable<>(__db, "channel", EkoChannelWithMembershipAndExtra.class, new String[]{"id"},
        row -> new Object[]{row.getId()});
  }

  private EkoChannelWithMembershipAndExtra attach(EkoChannelWithMembershipAndExtra channel, String userId) {
    // The membership row is looked up by both channel id and userId, so another user's membership
    // is never attached.
    channel.setMembership(memberships().queryOne("WHERE `channelId` = ? AND `userId` = ?", channel.getChannelId(), userId));
    channel.setExtra(extras().getById(channel.getChannelId()));
    return channel;
  }

  @Override
  public Flowable<EkoChannelEntity> getChannel(String channelId) {
    return __table.flowableOne("WHERE `id` = ?", channelId);
  }

  @Override
  public Flowable<List<String>> getActiveIds(final String userId) {
    // The SQL names both `channel` and `channel_membership`, and both are passed as tables to
    // watch. Only rows with the MEMBER membership key that are not deleted are counted as active.
    return __table.flowable(() -> __table.readStrings(
        "SELECT `channel`.`id` FROM `channel`, `channel_membership` WHERE `channel_membership`.`channelId` = `channel`.`id`"
            + " AND `channel_membership`.`userId` = ? AND `channel_membership`.`membership` = ? AND `channel`.`isDeleted` = 0",
        userId, AmityMembershipType.MEMBER.getApiKey()), "channel", "channel_membership");
  }

  @Override
  public void deleteByIds(List<String> channelIds) {
    // Runs one DELETE per id; an empty list deletes nothing.
    for (String channelId : channelIds) {
      __table.execute("DELETE FROM `channel` WHERE `id` = ?", channelId);
    }
  }

  @Override
  public void deleteAllLocallyInactiveChannelsAndUpdateAllActiveChannelsToNotReading() {
    // Channels flagged deleted are removed first. Then queryList with an empty clause reads every
    // extra row, and each is written back one by one as NOT_READING.
    __table.execute("DELETE FROM `channel` WHERE `isDeleted` = 1");
    for (EkoChannelExtra extra : extras().queryList("")) {
      extra.setReadStatus(EkoChannelReadStatus.NOT_READING);
      extras().update(extra);
    }
  }

  /**
   * Marks every message of the channel as read locally: the local read segment becomes the
   * channel's message count.
   */
  @Override
  public void resetUnreadCount(String channelId) {
    // An unknown channel returns without creating an extra row.
    EkoChannelEntity channel = __table.getById(channelId);
    if (channel == null) {
      return;
    }
    EkoChannelExtra extra = extras().getById(channelId);
    if (extra == null) {
      // When no extra row exists yet, one is created. Both branches set the read segment to the
      // channel's current message count, which makes its unread count zero locally.
      extra = new EkoChannelExtra(channelId);
      extra.setLocalReadToSegment(channel.getMessageCount());
      extras().insert(extra);
    } else {
      extra.setLocalReadToSegment(channel.getMessageCount());
      extras().update(extra);
    }
  }

  /**
   * The unread messages of all channels the current user is a member of.
   */
  @Override
  public Flowable<Integer> getTotalUnreadCount() {
    return __table.flowable(() -> {
      // The user id is read inside the callable, so each re-run counts for whichever user is
      // current at that moment.
      String userId = AmityCoreClient.INSTANCE.getUserId();
      int total = 0;
      for (EkoChannelWithMembershipAndExtra channel : withMembership().read(
          "SELECT `channel`.`json` FROM `channel`, `channel_membership` WHERE `channel_membership`.`channelId` = `channel`.`id`"
              + " AND `channel_membership`.`userId` = ? AND `channel_membership`.`membership` = ? AND `channel`.`isDeleted` = 0",
          userId, AmityMembershipType.MEMBER.getApiKey())) {
        // Negative unread counts are clamped to zero. For example, counts of 3, -1 and 2 give a
        // total of 5, not 4.
        total += Math.max(0, attach(channel, userId).getUnreadCount());
      }
      return total;
    }, "channel", "channel_membership", "channel_extra");
  }

  /**
   * SELECT of the channels of the given types and tags, with userId's membership among
   * memberships (when given) and the deletion state (when isDeleted is given), newest activity
   * first.
   */
  private Object[] query(String userId, String[] types, AmityTags includingTags, AmityTags excludingTags,
                         List<String> memberships, Boolean isDeleted) {
    StringBuilder sql = new StringBuilder("SELECT `channel`.`json` FROM `channel` LEFT JOIN `channel_membership`"
        + " ON `channel_membership`.`channelId` = `channel`.`id` AND `channel_membership`.`userId` = ?"
        + " WHERE (? IS NULL OR `channel`.`isDeleted` = ?)");
    // userId fills the ON clause, and isDeleted fills both WHERE placeholders. A null isDeleted
    // makes `? IS NULL` true, so deleted and live channels both pass.
    List<Object> args = new ArrayList<>(Arrays.<Object>asList(userId, isDeleted, isDeleted));
    if (types != null && types.length > 0) {
      sql.append(" AND `channel`.`channelType` IN (");
      // Adds one placeholder per type, so types {"a","b"} give IN (?,?) and two more arguments
      // after the first three.
      for (int i = 0; i < types.length; i++) {
        sql.append(i == 0 ? "?" : ",?");
        args.add(types[i]);
      }
      sql.append(")");
    }
    // This filters on the LEFT JOIN's membership column. When memberships is given, channels with
    // no membership row for userId drop out, because NULL is never IN the list.
    if (memberships != null && !memberships.isEmpty()) {
      sql.append(" AND `channel_membership`.`membership` IN (");
      for (int i = 0; i < memberships.size(); i++) {
        sql.append(i == 0 ? "?" : ",?");
        args.add(memberships.get(i));
      }
      sql.append(")");
    }
    // Appends the tag conditions and their arguments to the same builder and list, before the
    // ORDER BY.
    EntityTable.appendTagFilter(sql, args, includingTags, excludingTags);
    sql.append(" ORDER BY `channel`.`lastActivity` DESC");
    // Returns the SQL and its arguments as a pair; the paging methods cast the two elements back.
    return new Object[]{sql.toString(), args.toArray()};
  }

  /**
   * Both paging sources name all three tables, so that membership and read-state writes are
   * tracked along with channel writes.
   */
  private static final String[] TABLES = {"channel", "channel_membership", "channel_extra"};

  @Override
  public DataSource.Factory<Integer, EkoChannelEntity> getDataSource(String userId, String[] types, AmityTags includingTags,
                                                                      AmityTags excludingTags, List<String> memberships, Boolean isDeleted) {
    Object[] q = query(userId, types, includingTags, excludingTags, memberships, isDeleted);
    return __table.dataSource((String) q[0], (Object[]) q[1], TABLES, true);
  }

  @Override
  public PagingSource<Integer, EkoChannelWithMembershipAndExtra> getPagingSource(final String userId, String[] types, AmityTags includingTags,
                                                                                  AmityTags excludingTags, List<String> memberships, Boolean isDeleted) {
    Object[] q = query(userId, types, includingTags, excludingTags, memberships, isDeleted);
    // map runs attach on every loaded row, which costs two extra lookups per channel. invoke()
    // creates one PagingSource from the factory.
    return withMembership().dataSource((String) q[0], (Object[]) q[1], TABLES, true)
        .map((androidx.arch.core.util.Function<EkoChannelWithMembershipAndExtra, EkoChannelWithMembershipAndExtra>) channel -> attach(channel, userId))
        .asPagingSourceFactory()
        .invoke();
  }
}
