/*
 * Concrete Room database for the signed-in user's cached data; Room's builder finds a database's
 * implementation by adding "_Impl" to its class name, so this name must track UserDatabase.
 * RoomOpenHelper calls the anonymous delegate in createOpenHelper to create the tables in a new
 * file and, when a version change has no migration and destructive fallback is allowed, to drop
 * and recreate them; onOpen hands the connection to the invalidation tracker so observers hear of
 * writes. The create, drop, tracker and delete lists name the same tables in the same order, and
 * each DAO accessor builds its DAO once, on first call.
 */
package com.syvavia.ekosdk.internal.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import co.elvivik.rxremotemediator.PageTokenStore;

import com.syvavia.ekosdk.internal.data.dao.ChatSettingsDao;
import com.syvavia.ekosdk.internal.data.dao.ChatSettingsDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.CommunityFeedQueryTokenDao;
import com.syvavia.ekosdk.internal.data.dao.CommunityFeedQueryTokenDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.CommunityMemberQueryTokenDao;
import com.syvavia.ekosdk.internal.data.dao.CommunityMemberQueryTokenDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoChannelDao;
import com.syvavia.ekosdk.internal.data.dao.EkoChannelDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoChannelExtraDao;
import com.syvavia.ekosdk.internal.data.dao.EkoChannelExtraDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoChannelMembershipDao;
import com.syvavia.ekosdk.internal.data.dao.EkoChannelMembershipDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoChannelMembershipPagingDao;
import com.syvavia.ekosdk.internal.data.dao.EkoChannelMembershipPagingDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoChannelMembershipQueryTokenDao;
import com.syvavia.ekosdk.internal.data.dao.EkoChannelMembershipQueryTokenDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoChannelPermissionDao;
import com.syvavia.ekosdk.internal.data.dao.EkoChannelPermissionDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoChannelQueryTokenDao;
import com.syvavia.ekosdk.internal.data.dao.EkoChannelQueryTokenDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoChannelRoleDao;
import com.syvavia.ekosdk.internal.data.dao.EkoChannelRoleDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoChannelTagDao;
import com.syvavia.ekosdk.internal.data.dao.EkoChannelTagDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoCommentDao;
import com.syvavia.ekosdk.internal.data.dao.EkoCommentDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoCommentFlagDao;
import com.syvavia.ekosdk.internal.data.dao.EkoCommentFlagDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoCommunityCategoryDao;
import com.syvavia.ekosdk.internal.data.dao.EkoCommunityCategoryDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoCommunityDao;
import com.syvavia.ekosdk.internal.data.dao.EkoCommunityDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoCommunityMembershipDao;
import com.syvavia.ekosdk.internal.data.dao.EkoCommunityMembershipDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoCommunityMembershipPagingDao;
import com.syvavia.ekosdk.internal.data.dao.EkoCommunityMembershipPagingDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoCommunityPermissionDao;
import com.syvavia.ekosdk.internal.data.dao.EkoCommunityPermissionDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoCommunityRoleDao;
import com.syvavia.ekosdk.internal.data.dao.EkoCommunityRoleDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoCommunityWithCategoryDao;
import com.syvavia.ekosdk.internal.data.dao.EkoCommunityWithCategoryDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoFeedDao;
import com.syvavia.ekosdk.internal.data.dao.EkoFeedDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoFileDao;
import com.syvavia.ekosdk.internal.data.dao.EkoFileDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoFollowCountDao;
import com.syvavia.ekosdk.internal.data.dao.EkoFollowCountDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoFollowDao;
import com.syvavia.ekosdk.internal.data.dao.EkoFollowDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoMessageDao;
import com.syvavia.ekosdk.internal.data.dao.EkoMessageDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoMessageFlagDao;
import com.syvavia.ekosdk.internal.data.dao.EkoMessageFlagDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoMessageQueryTokenDao;
import com.syvavia.ekosdk.internal.data.dao.EkoMessageQueryTokenDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoMessageTagDao;
import com.syvavia.ekosdk.internal.data.dao.EkoMessageTagDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoPostFlagDao;
import com.syvavia.ekosdk.internal.data.dao.EkoPostFlagDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoReactionDao;
import com.syvavia.ekosdk.internal.data.dao.EkoReactionDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoStreamDao;
import com.syvavia.ekosdk.internal.data.dao.EkoStreamDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoStreamSessionDao;
import com.syvavia.ekosdk.internal.data.dao.EkoStreamSessionDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.EkoUserFlagDao;
import com.syvavia.ekosdk.internal.data.dao.EkoUserFlagDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.FollowerQueryTokenDao;
import com.syvavia.ekosdk.internal.data.dao.FollowerQueryTokenDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.FollowingQueryTokenDao;
import com.syvavia.ekosdk.internal.data.dao.FollowingQueryTokenDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.GlobalFeedQueryTokenDao;
import com.syvavia.ekosdk.internal.data.dao.GlobalFeedQueryTokenDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.GlobalPostDao;
import com.syvavia.ekosdk.internal.data.dao.GlobalPostDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.PollDao;
import com.syvavia.ekosdk.internal.data.dao.PollDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.PostDao;
import com.syvavia.ekosdk.internal.data.dao.PostDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.QueryTokenDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.RecommendedCommunityDao;
import com.syvavia.ekosdk.internal.data.dao.RecommendedCommunityDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.TrendingCommunityDao;
import com.syvavia.ekosdk.internal.data.dao.TrendingCommunityDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.UserDao;
import com.syvavia.ekosdk.internal.data.dao.UserDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.UserFeedQueryTokenDao;
import com.syvavia.ekosdk.internal.data.dao.UserFeedQueryTokenDao_Impl;
import com.syvavia.ekosdk.internal.data.dao.UserQueryTokenDao;
import com.syvavia.ekosdk.internal.data.dao.UserQueryTokenDao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * Room implementation of UserDatabase (written by hand in the generated form, since no annotation
 * processor runs). The tables of the hand-written DAO classes hold their query columns plus the
 * row as json (see dao.EntityTable); `comment`, `comment_flag`, `channel_role`, `channel_tag`,
 * `community_category` and `channel_query_token` have the columns their generated-form DAO
 * classes read and write.
 */
public final class UserDatabase_Impl extends UserDatabase {
  /**
   * Stored in room_master_table and checked by RoomOpenHelper on every open; it differs from the
   * set-up database's hash, so a file written by one of the two classes fails the identity check
   * when opened by the other.
   */
  private static final String IDENTITY_HASH = "user-database-1";

  /**
   * Volatile so that a DAO stored by one thread inside the lock is seen fully built by threads
   * reading it on the unlocked fast path; every DAO field below is used the same way by its
   * accessor.
   */
  private volatile UserDao _userDao;

  private volatile PostDao _postDao;

  private volatile GlobalPostDao _globalPostDao;

  private volatile PollDao _pollDao;

  private volatile EkoCommunityDao _communityDao;

  private volatile EkoCommunityCategoryDao _communityCategoryDao;

  private volatile EkoCommunityWithCategoryDao _communityWithCategoryDao;

  private volatile EkoCommunityPermissionDao _communityPermissionDao;

  private volatile EkoCommunityRoleDao _communityRoleDao;

  private volatile EkoCommunityMembershipDao _communityMembershipDao;

  private volatile EkoCommunityMembershipPagingDao _communityMembersPagingDao;

  private volatile EkoFollowDao _followDao;

  private volatile EkoFollowCountDao _followCountDao;

  private volatile EkoChannelDao _channelDao;

  private volatile EkoChannelExtraDao _channelExtraDao;

  private volatile EkoChannelRoleDao _channelRoleDao;

  private volatile EkoChannelMembershipDao _channelMembershipDao;

  private volatile EkoChannelMembershipPagingDao _channelMembersPagingDao;

  private volatile EkoMessageDao _messageDao;

  private volatile EkoCommentDao _commentDao;

  private volatile EkoCommentFlagDao _commentFlagDao;

  private volatile EkoUserFlagDao _userFlagDao;

  private volatile EkoMessageFlagDao _messageFlagDao;

  private volatile EkoChannelPermissionDao _channelPermissionDao;

  private volatile EkoFeedDao _feedDao;

  private volatile EkoFileDao _fileDao;

  private volatile EkoReactionDao _reactionDao;

  private volatile UserQueryTokenDao _userQueryTokenDao;

  private volatile CommunityMemberQueryTokenDao _communityMemberQueryTokenDao;

  private volatile CommunityFeedQueryTokenDao _communityFeedQueryTokenDao;

  private volatile GlobalFeedQueryTokenDao _globalFeedQueryTokenDao;

  private volatile FollowerQueryTokenDao _followerQueryTokenDao;

  private volatile FollowingQueryTokenDao _followingQueryTokenDao;

  private volatile EkoChannelQueryTokenDao _channelQueryTokenDao;

  private volatile EkoChannelMembershipQueryTokenDao _channelMembershipQueryTokenDao;

  private volatile EkoMessageQueryTokenDao _messageQueryTokenDao;

  private volatile UserFeedQueryTokenDao _userFeedQueryTokenDao;

  private volatile EkoChannelTagDao _channelTagDao;

  private volatile EkoMessageTagDao _messageTagDao;

  private volatile EkoPostFlagDao _postFlagDao;

  private volatile TrendingCommunityDao _trendingCommunityDao;

  private volatile RecommendedCommunityDao _recommendedCommunityDao;

  private volatile ChatSettingsDao _chatSettingsDao;

  private volatile EkoStreamDao _streamDao;

  private volatile EkoStreamSessionDao _streamSessionDao;

  /**
   * Typed as the paging library's PageTokenStore rather than as a DAO type, yet filled with
   * QueryTokenDao_Impl by the same lazy pattern as the other fields.
   */
  private volatile PageTokenStore _queryTokenDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) sets schema version 1; RoomOpenHelper runs createAllTables on a new file and, on
    // a version change it may not migrate, dropAllTables followed by createAllTables, so bumping
    // the version without a migration wipes the whole cache.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only displayName and createdAt are columns besides the key, so SQL can filter and sort
        // users by them; the rest of each user is read back from json. A column value left out by
        // the DAO is stored as NULL, which never matches an equality test.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` TEXT NOT NULL, `displayName` TEXT, `createdAt` INTEGER, `json` TEXT, PRIMARY KEY(`id`))");
        // file, user_flag and message_flag hold just a key and json, so rows can be found only by
        // id; filtering on any other field needs a new column here and in the DAO.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `file` (`id` TEXT NOT NULL, `json` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_flag` (`id` TEXT NOT NULL, `json` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message_flag` (`id` TEXT NOT NULL, `json` TEXT, PRIMARY KEY(`id`))");
        // Keyed by commentId rather than id, so there is at most one flag row per comment; flag
        // and localFlag are separate columns, letting a locally set value sit beside the one from
        // the server.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `comment_flag` (`commentId` TEXT NOT NULL, `flag` TEXT, `localFlag` TEXT, `json` TEXT, PRIMARY KEY(`commentId`))");
        // Besides the row id, the columns match the fields ReactionRemoveRequest sends
        // (referenceType, referenceId, reactionName) plus userId, so the current user's reaction
        // of one name on one item can be looked up or deleted locally by those values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reaction` (`id` TEXT NOT NULL, `referenceType` TEXT, `referenceId` TEXT, `userId` TEXT, `reactionName` TEXT, `reactionId` TEXT, `json` TEXT, PRIMARY KEY(`id`))");
        // channelType, displayName, isDeleted and lastActivity are queryable columns; tags is one
        // TEXT value per row, so a filter on a single tag has to match inside that text rather
        // than by equality.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `channel` (`id` TEXT NOT NULL, `channelType` TEXT, `displayName` TEXT, `isDeleted` INTEGER, `lastActivity` INTEGER, `tags` TEXT, `json` TEXT, PRIMARY KEY(`id`))");
        // Membership rows carry channelId and userId as plain columns, not a composite key, so the
        // primary key id decides uniqueness; membership and roles mirror what
        // SearchChannelMembershipQueryRequest filters by, and createdAt gives a numeric order.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `channel_membership` (`id` TEXT NOT NULL, `channelId` TEXT, `userId` TEXT, `membership` TEXT, `isMuted` INTEGER, `roles` TEXT, `createdAt` INTEGER, `json` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `channel_extra` (`id` TEXT NOT NULL, `readStatus` TEXT, `json` TEXT, PRIMARY KEY(`id`))");
        // Messages can be selected by channelId, by parentId for replies, and by isDeleted, and
        // ordered by channelSegment or createdAt; syncState is TEXT and tags one TEXT value, as in
        // channel.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message` (`id` TEXT NOT NULL, `channelId` TEXT, `userId` TEXT, `parentId` TEXT, `channelSegment` INTEGER, `isDeleted` INTEGER, `syncState` TEXT, `tags` TEXT, `createdAt` INTEGER, `json` TEXT, PRIMARY KEY(`id`))");
        // A follow is one row with source and target user and its status, so followers of a user
        // are rows with that targetUserId and the users they follow are rows with that
        // sourceUserId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `follow` (`id` TEXT NOT NULL, `sourceUserId` TEXT, `targetUserId` TEXT, `status` TEXT, `json` TEXT, PRIMARY KEY(`id`))");
        // follow_count, chat_settings, poll and post keep nothing but the key and json, so the
        // DAOs over them can only read, write or delete by id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `follow_count` (`id` TEXT NOT NULL, `json` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chat_settings` (`id` TEXT NOT NULL, `json` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `poll` (`id` TEXT NOT NULL, `json` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `post` (`id` TEXT NOT NULL, `json` TEXT, PRIMARY KEY(`id`))");
        // Keyed by postId, so there is at most one flag row per post.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `post_flag` (`postId` TEXT NOT NULL, `json` TEXT, PRIMARY KEY(`postId`))");
        // status, isDeleted and updatedAt are columns so the statuses and deleted flag that
        // StreamQueryRequest sends can be applied to cached rows too, with updatedAt as a numeric
        // order.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `stream` (`id` TEXT NOT NULL, `status` TEXT, `isDeleted` INTEGER, `updatedAt` INTEGER, `json` TEXT, PRIMARY KEY(`id`))");
        // Besides the key, only syncState is a column, so sessions can be picked by their sync
        // state without reading json.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `stream_session` (`id` TEXT NOT NULL, `syncState` TEXT, `json` TEXT, PRIMARY KEY(`id`))");
        // Feed rows are found by targetType and targetId together with feedType.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `feed` (`id` TEXT NOT NULL, `targetType` TEXT, `targetId` TEXT, `feedType` TEXT, `json` TEXT, PRIMARY KEY(`id`))");
        // isDeleted and isJoined are INTEGER columns and categoryIds is one TEXT value per row;
        // displayName and createdAt allow name filtering and numeric ordering.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `community` (`id` TEXT NOT NULL, `displayName` TEXT, `isDeleted` INTEGER, `isJoined` INTEGER, `categoryIds` TEXT, `createdAt` INTEGER, `json` TEXT, PRIMARY KEY(`id`))");
        // The membership state column is named communityMembership here, unlike membership in
        // channel_membership, so SQL shared between the two tables cannot use one column name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `community_membership` (`id` TEXT NOT NULL, `communityId` TEXT, `userId` TEXT, `communityMembership` TEXT, `roles` TEXT, `createdAt` INTEGER, `json` TEXT, PRIMARY KEY(`id`))");
        // A join table of community and category ids, each pair stored under its own id; a
        // community in three categories takes three rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `community_with_category` (`id` TEXT NOT NULL, `communityId` TEXT, `categoryId` TEXT, `json` TEXT, PRIMARY KEY(`id`))");
        // trending_community and recommended_community hold only id and json, so each list is read
        // back whole and filtered or ordered only in code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `trending_community` (`id` TEXT NOT NULL, `json` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recommended_community` (`id` TEXT NOT NULL, `json` TEXT, PRIMARY KEY(`id`))");
        // Query-token tables keep one row per page: the query's parameters as columns, pageNumber,
        // and the page's server data in json, so page 2 of the same keyword and sort is found by
        // those columns with pageNumber 2.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_query_token` (`id` TEXT NOT NULL, `keyword` TEXT, `sortBy` TEXT, `pageNumber` INTEGER, `json` TEXT, PRIMARY KEY(`id`))");
        // Member query tokens are told apart by community, memberships, roles and sortOption;
        // memberships and roles are each one TEXT value, so two calls that list the same states in
        // different order give different strings unless the DAO normalises them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `community_member_query_token` (`id` TEXT NOT NULL, `communityId` TEXT, `memberships` TEXT, `roles` TEXT, `sortOption` TEXT, `pageNumber` INTEGER, `json` TEXT, PRIMARY KEY(`id`))");
        // isDeleted has TEXT affinity here while global_feed_query_token keeps it as INTEGER;
        // SQLite turns a number written to a TEXT column into its text form, so a token saved as
        // true and one saved as 1 may not be the same key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `community_feed_query_token` (`id` TEXT NOT NULL, `communityId` TEXT, `sortBy` TEXT, `feedType` TEXT, `isDeleted` TEXT, `postTypes` TEXT, `pageNumber` INTEGER, `json` TEXT, PRIMARY KEY(`id`))");
        // The global feed is keyed only by isDeleted and pageNumber.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `global_feed_query_token` (`id` TEXT NOT NULL, `isDeleted` INTEGER, `pageNumber` INTEGER, `json` TEXT, PRIMARY KEY(`id`))");
        // follower_query_token and following_query_token share one shape, userId plus filter plus
        // pageNumber, so the two lists of the same user are kept in separate tables, not told
        // apart by a column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `follower_query_token` (`id` TEXT NOT NULL, `userId` TEXT, `filter` TEXT, `pageNumber` INTEGER, `json` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `following_query_token` (`id` TEXT NOT NULL, `userId` TEXT, `filter` TEXT, `pageNumber` INTEGER, `json` TEXT, PRIMARY KEY(`id`))");
        // Channel membership tokens are keyed by channel, roles, filter and sortBy per page.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `channel_membership_query_token` (`id` TEXT NOT NULL, `channelId` TEXT, `roles` TEXT, `filter` TEXT, `sortBy` TEXT, `pageNumber` INTEGER, `json` TEXT, PRIMARY KEY(`id`))");
        // Message pages are keyed by channel, parent, the including and excluding tag sets, two
        // deleted flags and whether to filter by parent at all; isFilterByParentId separates a
        // query for top-level messages, whose parentId is NULL, from one that ignores parentId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message_query_token` (`id` TEXT NOT NULL, `channelId` TEXT, `parentId` TEXT, `includingTags` TEXT, `excludingTags` TEXT, `includingIsDeleted` INTEGER, `isDeleted` INTEGER, `isFilterByParentId` INTEGER, `pageNumber` INTEGER, `json` TEXT, PRIMARY KEY(`id`))");
        // The columns mirror the fields of UserFeedQueryRequest (userId, sortBy, isDeleted,
        // postTypes), so each distinct request and page number maps to one row; isDeleted is TEXT
        // as in community_feed_query_token.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_feed_query_token` (`id` TEXT NOT NULL, `userId` TEXT, `sortBy` TEXT, `isDeleted` TEXT, `postTypes` TEXT, `pageNumber` INTEGER, `json` TEXT, PRIMARY KEY(`id`))");
        // paging_token and remote_query_key identify a query by an INTEGER hash plus a nonce
        // instead of by parameter columns, so any query the caller can hash fits in them;
        // remote_query_key also keeps a cursor for the page.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `paging_token` (`id` TEXT NOT NULL, `hash` INTEGER, `nonce` INTEGER, `pageNumber` INTEGER, `json` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `remote_query_key` (`id` TEXT NOT NULL, `hash` INTEGER, `nonce` INTEGER, `pageNumber` INTEGER, `cursor` TEXT, `json` TEXT, PRIMARY KEY(`id`))");
        // Unlike the json tables, every comment field is its own column; childrenNumber,
        // flagCount, reactionCount and isDeleted are NOT NULL, so an insert with a null there
        // fails, and createdAt, updatedAt and editedAt are TEXT, so ORDER BY on them compares
        // strings.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `comment` (`myReactions` TEXT, `commentId` TEXT NOT NULL, `path` TEXT, `referenceType` TEXT, `referenceId` TEXT, `userId` TEXT, `parentId` TEXT, `rootId` TEXT, `dataType` TEXT, `data` TEXT, `metadata` TEXT, `childrenNumber` INTEGER NOT NULL, `flagCount` INTEGER NOT NULL, `reactions` TEXT, `reactionCount` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `editedAt` TEXT, `syncState` TEXT, `mentionees` TEXT, `createdAt` TEXT, `updatedAt` TEXT, PRIMARY KEY(`commentId`))");
        // The key is all three columns, so one user can hold several roles in a channel, each as
        // its own row, while the same role for the same user and channel can exist only once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `channel_role` (`channelId` TEXT NOT NULL, `userId` TEXT NOT NULL, `roleName` TEXT NOT NULL, PRIMARY KEY(`channelId`, `userId`, `roleName`))");
        // One row per tag of a channel; the composite key keeps a channel from holding the same
        // tag twice, and looking up channels by tag is an equality match here rather than a text
        // search in channel.tags.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `channel_tag` (`channelId` TEXT NOT NULL, `tagName` TEXT NOT NULL, PRIMARY KEY(`channelId`, `tagName`))");
        // Categories are full columns keyed by categoryId; isDeleted is NOT NULL, and the two
        // dates are TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `community_category` (`categoryId` TEXT NOT NULL, `name` TEXT, `avatarFileId` TEXT, `metadata` TEXT, `isDeleted` INTEGER NOT NULL, `createdAt` TEXT, `updatedAt` TEXT, PRIMARY KEY(`categoryId`))");
        // Channel query pages are keyed by the four filter values plus pageNumber, all NOT NULL,
        // so an empty tag set must still be stored as a non-null value; previous and next hold the
        // neighbouring page tokens and ids the channel ids of the page.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `channel_query_token` (`types` TEXT NOT NULL, `filter` TEXT NOT NULL, `includingTags` TEXT NOT NULL, `excludingTags` TEXT NOT NULL, `previous` TEXT, `next` TEXT, `pageNumber` INTEGER NOT NULL, `ids` TEXT, `updatedAt` TEXT, PRIMARY KEY(`types`, `filter`, `includingTags`, `excludingTags`, `pageNumber`))");
        // Room's bookkeeping table; INSERT OR REPLACE lets createAllTables run again after
        // dropAllTables without a clash on the row with id 42.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      // Drops the data tables in the same order they are created; room_master_table is left, and
      // createAllTables overwrites its row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `file`");
        _db.execSQL("DROP TABLE IF EXISTS `user_flag`");
        _db.execSQL("DROP TABLE IF EXISTS `message_flag`");
        _db.execSQL("DROP TABLE IF EXISTS `comment_flag`");
        _db.execSQL("DROP TABLE IF EXISTS `reaction`");
        _db.execSQL("DROP TABLE IF EXISTS `channel`");
        _db.execSQL("DROP TABLE IF EXISTS `channel_membership`");
        _db.execSQL("DROP TABLE IF EXISTS `channel_extra`");
        _db.execSQL("DROP TABLE IF EXISTS `message`");
        _db.execSQL("DROP TABLE IF EXISTS `follow`");
        _db.execSQL("DROP TABLE IF EXISTS `follow_count`");
        _db.execSQL("DROP TABLE IF EXISTS `chat_settings`");
        _db.execSQL("DROP TABLE IF EXISTS `poll`");
        _db.execSQL("DROP TABLE IF EXISTS `post`");
        _db.execSQL("DROP TABLE IF EXISTS `post_flag`");
        _db.execSQL("DROP TABLE IF EXISTS `stream`");
        _db.execSQL("DROP TABLE IF EXISTS `stream_session`");
        _db.execSQL("DROP TABLE IF EXISTS `feed`");
        _db.execSQL("DROP TABLE IF EXISTS `community`");
        _db.execSQL("DROP TABLE IF EXISTS `community_membership`");
        _db.execSQL("DROP TABLE IF EXISTS `community_with_category`");
        _db.execSQL("DROP TABLE IF EXISTS `trending_community`");
        _db.execSQL("DROP TABLE IF EXISTS `recommended_community`");
        _db.execSQL("DROP TABLE IF EXISTS `user_query_token`");
        _db.execSQL("DROP TABLE IF EXISTS `community_member_query_token`");
        _db.execSQL("DROP TABLE IF EXISTS `community_feed_query_token`");
        _db.execSQL("DROP TABLE IF EXISTS `global_feed_query_token`");
        _db.execSQL("DROP TABLE IF EXISTS `follower_query_token`");
        _db.execSQL("DROP TABLE IF EXISTS `following_query_token`");
        _db.execSQL("DROP TABLE IF EXISTS `channel_membership_query_token`");
        _db.execSQL("DROP TABLE IF EXISTS `message_query_token`");
        _db.execSQL("DROP TABLE IF EXISTS `user_feed_query_token`");
        _db.execSQL("DROP TABLE IF EXISTS `paging_token`");
        _db.execSQL("DROP TABLE IF EXISTS `remote_query_key`");
        _db.execSQL("DROP TABLE IF EXISTS `comment`");
        _db.execSQL("DROP TABLE IF EXISTS `channel_role`");
        _db.execSQL("DROP TABLE IF EXISTS `channel_tag`");
        _db.execSQL("DROP TABLE IF EXISTS `community_category`");
        _db.execSQL("DROP TABLE IF EXISTS `channel_query_token`");
      }

      // Nothing to do after creation, since RoomOpenHelper has already run createAllTables.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      // Stores the connection in RoomDatabase's mDatabase and sets up the invalidation tracker on
      // it; without this, observable queries would not refresh after writes.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      // Reports every schema as valid, so an existing file's columns are never compared with the
      // CREATE statements above; a column one of them lacks shows up only when a DAO's SQL runs.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // Opens the file named in the configuration, or an in-memory database when that name is null,
    // with the RoomOpenHelper above handling create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers can watch only the tables named here, and Room rejects one that names another; the
    // shadow-table and view maps are empty because the schema has neither.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user", "file", "user_flag", "message_flag", "comment_flag", "reaction", "channel", "channel_membership", "channel_extra", "message", "follow", "follow_count", "chat_settings", "poll", "post", "post_flag", "stream", "stream_session", "feed", "community", "community_membership", "community_with_category", "trending_community", "recommended_community", "user_query_token", "community_member_query_token", "community_feed_query_token", "global_feed_query_token", "follower_query_token", "following_query_token", "channel_membership_query_token", "message_query_token", "user_feed_query_token", "paging_token", "remote_query_key", "comment", "channel_role", "channel_tag", "community_category", "channel_query_token");
  }

  /**
   * Empties every table in a single transaction, so a failure part-way rolls every delete back;
   * schema and file stay, and the cached DAOs in the fields remain usable.
   */
  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `file`");
      _db.execSQL("DELETE FROM `user_flag`");
      _db.execSQL("DELETE FROM `message_flag`");
      _db.execSQL("DELETE FROM `comment_flag`");
      _db.execSQL("DELETE FROM `reaction`");
      _db.execSQL("DELETE FROM `channel`");
      _db.execSQL("DELETE FROM `channel_membership`");
      _db.execSQL("DELETE FROM `channel_extra`");
      _db.execSQL("DELETE FROM `message`");
      _db.execSQL("DELETE FROM `follow`");
      _db.execSQL("DELETE FROM `follow_count`");
      _db.execSQL("DELETE FROM `chat_settings`");
      _db.execSQL("DELETE FROM `poll`");
      _db.execSQL("DELETE FROM `post`");
      _db.execSQL("DELETE FROM `post_flag`");
      _db.execSQL("DELETE FROM `stream`");
      _db.execSQL("DELETE FROM `stream_session`");
      _db.execSQL("DELETE FROM `feed`");
      _db.execSQL("DELETE FROM `community`");
      _db.execSQL("DELETE FROM `community_membership`");
      _db.execSQL("DELETE FROM `community_with_category`");
      _db.execSQL("DELETE FROM `trending_community`");
      _db.execSQL("DELETE FROM `recommended_community`");
      _db.execSQL("DELETE FROM `user_query_token`");
      _db.execSQL("DELETE FROM `community_member_query_token`");
      _db.execSQL("DELETE FROM `community_feed_query_token`");
      _db.execSQL("DELETE FROM `global_feed_query_token`");
      _db.execSQL("DELETE FROM `follower_query_token`");
      _db.execSQL("DELETE FROM `following_query_token`");
      _db.execSQL("DELETE FROM `channel_membership_query_token`");
      _db.execSQL("DELETE FROM `message_query_token`");
      _db.execSQL("DELETE FROM `user_feed_query_token`");
      _db.execSQL("DELETE FROM `paging_token`");
      _db.execSQL("DELETE FROM `remote_query_key`");
      _db.execSQL("DELETE FROM `comment`");
      _db.execSQL("DELETE FROM `channel_role`");
      _db.execSQL("DELETE FROM `channel_tag`");
      _db.execSQL("DELETE FROM `community_category`");
      _db.execSQL("DELETE FROM `channel_query_token`");
      // Marks the transaction for commit; without it endTransaction would roll all the deletes
      // back.
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete threw, so the transaction is always closed before the checkpoint
      // and VACUUM steps.
      super.endTransaction();
      // A full checkpoint copies write-ahead-log pages into the main file when the log is in use;
      // only the side effect is wanted, so the cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller had an outer
      // transaction that endTransaction left open; otherwise it rebuilds the file to drop the
      // freed pages.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation: an existing DAO comes back without locking, and the synchronized
   * block checks again so two racing threads build only one. The DAO is given this database and
   * kept for its lifetime; every accessor below follows these steps.
   */
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    }
    synchronized (this) {
      if (_userDao == null) {
        _userDao = new UserDao_Impl(this);
      }
      return _userDao;
    }
  }

  @Override
  public PostDao postDao() {
    if (_postDao != null) {
      return _postDao;
    }
    synchronized (this) {
      if (_postDao == null) {
        _postDao = new PostDao_Impl(this);
      }
      return _postDao;
    }
  }

  @Override
  public GlobalPostDao globalPostDao() {
    if (_globalPostDao != null) {
      return _globalPostDao;
    }
    synchronized (this) {
      if (_globalPostDao == null) {
        _globalPostDao = new GlobalPostDao_Impl(this);
      }
      return _globalPostDao;
    }
  }

  @Override
  public PollDao pollDao() {
    if (_pollDao != null) {
      return _pollDao;
    }
    synchronized (this) {
      if (_pollDao == null) {
        _pollDao = new PollDao_Impl(this);
      }
      return _pollDao;
    }
  }

  /**
   * The DAO class and the method name differ (EkoCommunityDao_Impl behind communityDao), so
   * searches for the class should use its type name.
   */
  @Override
  public EkoCommunityDao communityDao() {
    if (_communityDao != null) {
      return _communityDao;
    }
    synchronized (this) {
      if (_communityDao == null) {
        _communityDao = new EkoCommunityDao_Impl(this);
      }
      return _communityDao;
    }
  }

  @Override
  public EkoCommunityCategoryDao communityCategoryDao() {
    if (_communityCategoryDao != null) {
      return _communityCategoryDao;
    }
    synchronized (this) {
      if (_communityCategoryDao == null) {
        _communityCategoryDao = new EkoCommunityCategoryDao_Impl(this);
      }
      return _communityCategoryDao;
    }
  }

  @Override
  public EkoCommunityWithCategoryDao communityWithCategoryDao() {
    if (_communityWithCategoryDao != null) {
      return _communityWithCategoryDao;
    }
    synchronized (this) {
      if (_communityWithCategoryDao == null) {
        _communityWithCategoryDao = new EkoCommunityWithCategoryDao_Impl(this);
      }
      return _communityWithCategoryDao;
    }
  }

  @Override
  public EkoCommunityPermissionDao communityPermissionDao() {
    if (_communityPermissionDao != null) {
      return _communityPermissionDao;
    }
    synchronized (this) {
      if (_communityPermissionDao == null) {
        _communityPermissionDao = new EkoCommunityPermissionDao_Impl(this);
      }
      return _communityPermissionDao;
    }
  }

  @Override
  public EkoCommunityRoleDao communityRoleDao() {
    if (_communityRoleDao != null) {
      return _communityRoleDao;
    }
    synchronized (this) {
      if (_communityRoleDao == null) {
        _communityRoleDao = new EkoCommunityRoleDao_Impl(this);
      }
      return _communityRoleDao;
    }
  }

  @Override
  public EkoCommunityMembershipDao communityMembershipDao() {
    if (_communityMembershipDao != null) {
      return _communityMembershipDao;
    }
    synchronized (this) {
      if (_communityMembershipDao == null) {
        _communityMembershipDao = new EkoCommunityMembershipDao_Impl(this);
      }
      return _communityMembershipDao;
    }
  }

  /**
   * Returns the community membership paging DAO through a field named communityMembersPagingDao;
   * the field, method and class names must change together.
   */
  @Override
  public EkoCommunityMembershipPagingDao communityMembersPagingDao() {
    if (_communityMembersPagingDao != null) {
      return _communityMembersPagingDao;
    }
    synchronized (this) {
      if (_communityMembersPagingDao == null) {
        _communityMembersPagingDao = new EkoCommunityMembershipPagingDao_Impl(this);
      }
      return _communityMembersPagingDao;
    }
  }

  @Override
  public EkoFollowDao followDao() {
    if (_followDao != null) {
      return _followDao;
    }
    synchronized (this) {
      if (_followDao == null) {
        _followDao = new EkoFollowDao_Impl(this);
      }
      return _followDao;
    }
  }

  @Override
  public EkoFollowCountDao followCountDao() {
    if (_followCountDao != null) {
      return _followCountDao;
    }
    synchronized (this) {
      if (_followCountDao == null) {
        _followCountDao = new EkoFollowCountDao_Impl(this);
      }
      return _followCountDao;
    }
  }

  @Override
  public EkoChannelDao channelDao() {
    if (_channelDao != null) {
      return _channelDao;
    }
    synchronized (this) {
      if (_channelDao == null) {
        _channelDao = new EkoChannelDao_Impl(this);
      }
      return _channelDao;
    }
  }

  @Override
  public EkoChannelExtraDao channelExtraDao() {
    if (_channelExtraDao != null) {
      return _channelExtraDao;
    }
    synchronized (this) {
      if (_channelExtraDao == null) {
        _channelExtraDao = new EkoChannelExtraDao_Impl(this);
      }
      return _channelExtraDao;
    }
  }

  @Override
  public EkoChannelRoleDao channelRoleDao() {
    if (_channelRoleDao != null) {
      return _channelRoleDao;
    }
    synchronized (this) {
      if (_channelRoleDao == null) {
        _channelRoleDao = new EkoChannelRoleDao_Impl(this);
      }
      return _channelRoleDao;
    }
  }

  @Override
  public EkoChannelMembershipDao channelMembershipDao() {
    if (_channelMembershipDao != null) {
      return _channelMembershipDao;
    }
    synchronized (this) {
      if (_channelMembershipDao == null) {
        _channelMembershipDao = new EkoChannelMembershipDao_Impl(this);
      }
      return _channelMembershipDao;
    }
  }

  /**
   * Same pattern for the channel membership paging DAO; the lock is the database object itself,
   * shared by every accessor, so first calls to two different accessors wait on each other
   * briefly.
   */
  @Override
  public EkoChannelMembershipPagingDao channelMembersPagingDao() {
    if (_channelMembersPagingDao != null) {
      return _channelMembersPagingDao;
    }
    synchronized (this) {
      if (_channelMembersPagingDao == null) {
        _channelMembersPagingDao = new EkoChannelMembershipPagingDao_Impl(this);
      }
      return _channelMembersPagingDao;
    }
  }

  @Override
  public EkoMessageDao messageDao() {
    if (_messageDao != null) {
      return _messageDao;
    }
    synchronized (this) {
      if (_messageDao == null) {
        _messageDao = new EkoMessageDao_Impl(this);
      }
      return _messageDao;
    }
  }

  /**
   * The comment DAO works over a table whose fields are all real columns rather than json, so
   * schema changes to comment must be matched by the SQL in EkoCommentDao_Impl.
   */
  @Override
  public EkoCommentDao commentDao() {
    if (_commentDao != null) {
      return _commentDao;
    }
    synchronized (this) {
      if (_commentDao == null) {
        _commentDao = new EkoCommentDao_Impl(this);
      }
      return _commentDao;
    }
  }

  @Override
  public EkoCommentFlagDao commentFlagDao() {
    if (_commentFlagDao != null) {
      return _commentFlagDao;
    }
    synchronized (this) {
      if (_commentFlagDao == null) {
        _commentFlagDao = new EkoCommentFlagDao_Impl(this);
      }
      return _commentFlagDao;
    }
  }

  @Override
  public EkoUserFlagDao userFlagDao() {
    if (_userFlagDao != null) {
      return _userFlagDao;
    }
    synchronized (this) {
      if (_userFlagDao == null) {
        _userFlagDao = new EkoUserFlagDao_Impl(this);
      }
      return _userFlagDao;
    }
  }

  @Override
  public EkoMessageFlagDao messageFlagDao() {
    if (_messageFlagDao != null) {
      return _messageFlagDao;
    }
    synchronized (this) {
      if (_messageFlagDao == null) {
        _messageFlagDao = new EkoMessageFlagDao_Impl(this);
      }
      return _messageFlagDao;
    }
  }

  @Override
  public EkoChannelPermissionDao channelPermissionDao() {
    if (_channelPermissionDao != null) {
      return _channelPermissionDao;
    }
    synchronized (this) {
      if (_channelPermissionDao == null) {
        _channelPermissionDao = new EkoChannelPermissionDao_Impl(this);
      }
      return _channelPermissionDao;
    }
  }

  @Override
  public EkoFeedDao feedDao() {
    if (_feedDao != null) {
      return _feedDao;
    }
    synchronized (this) {
      if (_feedDao == null) {
        _feedDao = new EkoFeedDao_Impl(this);
      }
      return _feedDao;
    }
  }

  @Override
  public EkoFileDao fileDao() {
    if (_fileDao != null) {
      return _fileDao;
    }
    synchronized (this) {
      if (_fileDao == null) {
        _fileDao = new EkoFileDao_Impl(this);
      }
      return _fileDao;
    }
  }

  @Override
  public EkoReactionDao reactionDao() {
    if (_reactionDao != null) {
      return _reactionDao;
    }
    synchronized (this) {
      if (_reactionDao == null) {
        _reactionDao = new EkoReactionDao_Impl(this);
      }
      return _reactionDao;
    }
  }

  @Override
  public UserQueryTokenDao userQueryTokenDao() {
    if (_userQueryTokenDao != null) {
      return _userQueryTokenDao;
    }
    synchronized (this) {
      if (_userQueryTokenDao == null) {
        _userQueryTokenDao = new UserQueryTokenDao_Impl(this);
      }
      return _userQueryTokenDao;
    }
  }

  @Override
  public CommunityMemberQueryTokenDao communityMemberQueryTokenDao() {
    if (_communityMemberQueryTokenDao != null) {
      return _communityMemberQueryTokenDao;
    }
    synchronized (this) {
      if (_communityMemberQueryTokenDao == null) {
        _communityMemberQueryTokenDao = new CommunityMemberQueryTokenDao_Impl(this);
      }
      return _communityMemberQueryTokenDao;
    }
  }

  @Override
  public CommunityFeedQueryTokenDao communityFeedQueryTokenDao() {
    if (_communityFeedQueryTokenDao != null) {
      return _communityFeedQueryTokenDao;
    }
    synchronized (this) {
      if (_communityFeedQueryTokenDao == null) {
        _communityFeedQueryTokenDao = new CommunityFeedQueryTokenDao_Impl(this);
      }
      return _communityFeedQueryTokenDao;
    }
  }

  @Override
  public GlobalFeedQueryTokenDao globalFeedQueryTokenDao() {
    if (_globalFeedQueryTokenDao != null) {
      return _globalFeedQueryTokenDao;
    }
    synchronized (this) {
      if (_globalFeedQueryTokenDao == null) {
        _globalFeedQueryTokenDao = new GlobalFeedQueryTokenDao_Impl(this);
      }
      return _globalFeedQueryTokenDao;
    }
  }

  @Override
  public FollowerQueryTokenDao followerQueryTokenDao() {
    if (_followerQueryTokenDao != null) {
      return _followerQueryTokenDao;
    }
    synchronized (this) {
      if (_followerQueryTokenDao == null) {
        _followerQueryTokenDao = new FollowerQueryTokenDao_Impl(this);
      }
      return _followerQueryTokenDao;
    }
  }

  @Override
  public FollowingQueryTokenDao followingQueryTokenDao() {
    if (_followingQueryTokenDao != null) {
      return _followingQueryTokenDao;
    }
    synchronized (this) {
      if (_followingQueryTokenDao == null) {
        _followingQueryTokenDao = new FollowingQueryTokenDao_Impl(this);
      }
      return _followingQueryTokenDao;
    }
  }

  /**
   * The channel query token DAO uses the table with a composite key and NOT NULL filter columns,
   * so rows it writes need all five key values set.
   */
  @Override
  public EkoChannelQueryTokenDao channelQueryTokenDao() {
    if (_channelQueryTokenDao != null) {
      return _channelQueryTokenDao;
    }
    synchronized (this) {
      if (_channelQueryTokenDao == null) {
        _channelQueryTokenDao = new EkoChannelQueryTokenDao_Impl(this);
      }
      return _channelQueryTokenDao;
    }
  }

  @Override
  public EkoChannelMembershipQueryTokenDao channelMembershipQueryTokenDao() {
    if (_channelMembershipQueryTokenDao != null) {
      return _channelMembershipQueryTokenDao;
    }
    synchronized (this) {
      if (_channelMembershipQueryTokenDao == null) {
        _channelMembershipQueryTokenDao = new EkoChannelMembershipQueryTokenDao_Impl(this);
      }
      return _channelMembershipQueryTokenDao;
    }
  }

  @Override
  public EkoMessageQueryTokenDao messageQueryTokenDao() {
    if (_messageQueryTokenDao != null) {
      return _messageQueryTokenDao;
    }
    synchronized (this) {
      if (_messageQueryTokenDao == null) {
        _messageQueryTokenDao = new EkoMessageQueryTokenDao_Impl(this);
      }
      return _messageQueryTokenDao;
    }
  }

  /**
   * Builds the DAO for user_feed_query_token rows, whose key columns mirror UserFeedQueryRequest.
   */
  @Override
  public UserFeedQueryTokenDao userFeedQueryTokenDao() {
    if (_userFeedQueryTokenDao != null) {
      return _userFeedQueryTokenDao;
    }
    synchronized (this) {
      if (_userFeedQueryTokenDao == null) {
        _userFeedQueryTokenDao = new UserFeedQueryTokenDao_Impl(this);
      }
      return _userFeedQueryTokenDao;
    }
  }

  @Override
  public EkoChannelTagDao channelTagDao() {
    if (_channelTagDao != null) {
      return _channelTagDao;
    }
    synchronized (this) {
      if (_channelTagDao == null) {
        _channelTagDao = new EkoChannelTagDao_Impl(this);
      }
      return _channelTagDao;
    }
  }

  @Override
  public EkoMessageTagDao messageTagDao() {
    if (_messageTagDao != null) {
      return _messageTagDao;
    }
    synchronized (this) {
      if (_messageTagDao == null) {
        _messageTagDao = new EkoMessageTagDao_Impl(this);
      }
      return _messageTagDao;
    }
  }

  @Override
  public EkoPostFlagDao postFlagDao() {
    if (_postFlagDao != null) {
      return _postFlagDao;
    }
    synchronized (this) {
      if (_postFlagDao == null) {
        _postFlagDao = new EkoPostFlagDao_Impl(this);
      }
      return _postFlagDao;
    }
  }

  @Override
  public TrendingCommunityDao trendingCommunityDao() {
    if (_trendingCommunityDao != null) {
      return _trendingCommunityDao;
    }
    synchronized (this) {
      if (_trendingCommunityDao == null) {
        _trendingCommunityDao = new TrendingCommunityDao_Impl(this);
      }
      return _trendingCommunityDao;
    }
  }

  @Override
  public RecommendedCommunityDao recommendedCommunityDao() {
    if (_recommendedCommunityDao != null) {
      return _recommendedCommunityDao;
    }
    synchronized (this) {
      if (_recommendedCommunityDao == null) {
        _recommendedCommunityDao = new RecommendedCommunityDao_Impl(this);
      }
      return _recommendedCommunityDao;
    }
  }

  @Override
  public ChatSettingsDao chatSettingsDao() {
    if (_chatSettingsDao != null) {
      return _chatSettingsDao;
    }
    synchronized (this) {
      if (_chatSettingsDao == null) {
        _chatSettingsDao = new ChatSettingsDao_Impl(this);
      }
      return _chatSettingsDao;
    }
  }

  /**
   * A new DAO built here lasts until this database object is discarded; clearing tables does not
   * replace it.
   */
  @Override
  public EkoStreamDao streamDao() {
    if (_streamDao != null) {
      return _streamDao;
    }
    synchronized (this) {
      if (_streamDao == null) {
        _streamDao = new EkoStreamDao_Impl(this);
      }
      return _streamDao;
    }
  }

  @Override
  public EkoStreamSessionDao streamSessionDao() {
    if (_streamSessionDao != null) {
      return _streamSessionDao;
    }
    synchronized (this) {
      if (_streamSessionDao == null) {
        _streamSessionDao = new EkoStreamSessionDao_Impl(this);
      }
      return _streamSessionDao;
    }
  }

  /**
   * The only accessor whose declared type comes from the paging library instead of the dao
   * package; callers see PageTokenStore, while the object is a QueryTokenDao_Impl built on this
   * database.
   */
  @Override
  public PageTokenStore queryTokenDao() {
    if (_queryTokenDao != null) {
      return _queryTokenDao;
    }
    synchronized (this) {
      if (_queryTokenDao == null) {
        _queryTokenDao = new QueryTokenDao_Impl(this);
      }
      return _queryTokenDao;
    }
  }
}
