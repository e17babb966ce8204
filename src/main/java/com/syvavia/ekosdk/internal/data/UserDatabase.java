/*
 * Holds one process-wide instance of the SDK's user database and exposes a DAO accessor for each
 * entity, query-token and paging table. init builds the instance through the base class under the
 * name "user", stores it in a static field, then starts a background cleanup that resets message
 * and comment sync states. get only returns that field, so callers must wait until init has run.
 * The cleanup reads the field while it builds its chain, which is why it starts only after the
 * assignment.
 */
package com.syvavia.ekosdk.internal.data;

import android.content.Context;

import co.elvivik.rxremotemediator.PageTokenStore;

import com.syvavia.ekosdk.internal.data.dao.ChatSettingsDao;
import com.syvavia.ekosdk.internal.data.dao.CommunityFeedQueryTokenDao;
import com.syvavia.ekosdk.internal.data.dao.CommunityMemberQueryTokenDao;
import com.syvavia.ekosdk.internal.data.dao.EkoChannelDao;
import com.syvavia.ekosdk.internal.data.dao.EkoChannelExtraDao;
import com.syvavia.ekosdk.internal.data.dao.EkoChannelMembershipDao;
import com.syvavia.ekosdk.internal.data.dao.EkoChannelMembershipPagingDao;
import com.syvavia.ekosdk.internal.data.dao.EkoChannelMembershipQueryTokenDao;
import com.syvavia.ekosdk.internal.data.dao.EkoChannelPermissionDao;
import com.syvavia.ekosdk.internal.data.dao.EkoChannelQueryTokenDao;
import com.syvavia.ekosdk.internal.data.dao.EkoChannelRoleDao;
import com.syvavia.ekosdk.internal.data.dao.EkoChannelTagDao;
import com.syvavia.ekosdk.internal.data.dao.EkoCommentDao;
import com.syvavia.ekosdk.internal.data.dao.EkoCommentFlagDao;
import com.syvavia.ekosdk.internal.data.dao.EkoCommunityCategoryDao;
import com.syvavia.ekosdk.internal.data.dao.EkoCommunityDao;
import com.syvavia.ekosdk.internal.data.dao.EkoCommunityMembershipDao;
import com.syvavia.ekosdk.internal.data.dao.EkoCommunityMembershipPagingDao;
import com.syvavia.ekosdk.internal.data.dao.EkoCommunityPermissionDao;
import com.syvavia.ekosdk.internal.data.dao.EkoCommunityRoleDao;
import com.syvavia.ekosdk.internal.data.dao.EkoCommunityWithCategoryDao;
import com.syvavia.ekosdk.internal.data.dao.EkoFeedDao;
import com.syvavia.ekosdk.internal.data.dao.EkoFileDao;
import com.syvavia.ekosdk.internal.data.dao.EkoFollowCountDao;
import com.syvavia.ekosdk.internal.data.dao.EkoFollowDao;
import com.syvavia.ekosdk.internal.data.dao.EkoMessageDao;
import com.syvavia.ekosdk.internal.data.dao.EkoMessageFlagDao;
import com.syvavia.ekosdk.internal.data.dao.EkoMessageQueryTokenDao;
import com.syvavia.ekosdk.internal.data.dao.EkoMessageTagDao;
import com.syvavia.ekosdk.internal.data.dao.EkoPostFlagDao;
import com.syvavia.ekosdk.internal.data.dao.EkoReactionDao;
import com.syvavia.ekosdk.internal.data.dao.EkoStreamDao;
import com.syvavia.ekosdk.internal.data.dao.EkoStreamSessionDao;
import com.syvavia.ekosdk.internal.data.dao.EkoUserFlagDao;
import com.syvavia.ekosdk.internal.data.dao.FollowerQueryTokenDao;
import com.syvavia.ekosdk.internal.data.dao.FollowingQueryTokenDao;
import com.syvavia.ekosdk.internal.data.dao.GlobalFeedQueryTokenDao;
import com.syvavia.ekosdk.internal.data.dao.GlobalPostDao;
import com.syvavia.ekosdk.internal.data.dao.PollDao;
import com.syvavia.ekosdk.internal.data.dao.PostDao;
import com.syvavia.ekosdk.internal.data.dao.RecommendedCommunityDao;
import com.syvavia.ekosdk.internal.data.dao.TrendingCommunityDao;
import com.syvavia.ekosdk.internal.data.dao.UserDao;
import com.syvavia.ekosdk.internal.data.dao.UserFeedQueryTokenDao;
import com.syvavia.ekosdk.internal.data.dao.UserQueryTokenDao;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

public abstract class UserDatabase extends BaseRoomDatabase {

    /**
     * Shared instance; stays null until init assigns it, and each later init call replaces it with
     * the result of the base init, which also receives the current value.
     */
    private static UserDatabase userDatabase;

    public abstract UserDao userDao();

    public abstract PostDao postDao();

    public abstract GlobalPostDao globalPostDao();

    public abstract PollDao pollDao();

    public abstract EkoCommunityDao communityDao();

    public abstract EkoCommunityCategoryDao communityCategoryDao();

    public abstract EkoCommunityWithCategoryDao communityWithCategoryDao();

    public abstract EkoCommunityPermissionDao communityPermissionDao();

    public abstract EkoCommunityRoleDao communityRoleDao();

    public abstract EkoCommunityMembershipDao communityMembershipDao();

    public abstract EkoCommunityMembershipPagingDao communityMembersPagingDao();

    public abstract EkoFollowDao followDao();

    public abstract EkoFollowCountDao followCountDao();

    public abstract EkoChannelDao channelDao();

    public abstract EkoChannelExtraDao channelExtraDao();

    public abstract EkoChannelRoleDao channelRoleDao();

    public abstract EkoChannelMembershipDao channelMembershipDao();

    public abstract EkoChannelMembershipPagingDao channelMembersPagingDao();

    public abstract EkoMessageDao messageDao();

    public abstract EkoCommentDao commentDao();

    public abstract EkoCommentFlagDao commentFlagDao();

    public abstract EkoUserFlagDao userFlagDao();

    public abstract EkoMessageFlagDao messageFlagDao();

    public abstract EkoChannelPermissionDao channelPermissionDao();

    public abstract EkoFeedDao feedDao();

    public abstract EkoFileDao fileDao();

    public abstract EkoReactionDao reactionDao();

    public abstract UserQueryTokenDao userQueryTokenDao();

    public abstract CommunityMemberQueryTokenDao communityMemberQueryTokenDao();

    public abstract CommunityFeedQueryTokenDao communityFeedQueryTokenDao();

    public abstract GlobalFeedQueryTokenDao globalFeedQueryTokenDao();

    public abstract FollowerQueryTokenDao followerQueryTokenDao();

    public abstract FollowingQueryTokenDao followingQueryTokenDao();

    public abstract EkoChannelQueryTokenDao channelQueryTokenDao();

    public abstract EkoChannelMembershipQueryTokenDao channelMembershipQueryTokenDao();

    public abstract EkoMessageQueryTokenDao messageQueryTokenDao();

    public abstract UserFeedQueryTokenDao userFeedQueryTokenDao();

    public abstract EkoChannelTagDao channelTagDao();

    public abstract EkoMessageTagDao messageTagDao();

    public abstract EkoPostFlagDao postFlagDao();

    public abstract TrendingCommunityDao trendingCommunityDao();

    public abstract RecommendedCommunityDao recommendedCommunityDao();

    public abstract ChatSettingsDao chatSettingsDao();

    public abstract EkoStreamDao streamDao();

    public abstract EkoStreamSessionDao streamSessionDao();

    /**
     * Unlike the other accessors, this returns the remote-mediator library's PageTokenStore type
     * rather than an SDK DAO class.
     */
    public abstract PageTokenStore queryTokenDao();

    /**
     * Returns null if init has not been called yet; nothing is created lazily here.
     */
    public static UserDatabase get() {
        return userDatabase;
    }

    /**
     * Synchronized on the class so two concurrent init calls cannot interleave the assignment and
     * the start of the cleanup.
     */
    public static synchronized void init(Context context) {
        // The current instance goes back into the base init along with the class and the database
        // name; the false flag is passed through as it stands.
        userDatabase = init(context, UserDatabase.class, "user", userDatabase, false);
        // Fire-and-forget: subscribe() takes no callbacks, so init returns before the cleanup
        // finishes, and its completion or error is not observed here; the work runs on the RxJava
        // io scheduler.
        cleanUpSyncState()
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    // Resets syncing/uploading states left over from a previous run
    private static Completable cleanUpSyncState() {
        // The method references evaluate userDatabase.messageDao() and commentDao() at once on the
        // calling thread; only the three actions run later, one after another in this order via
        // andThen, and a failure in one stops the rest from running.
        return Completable.fromAction(userDatabase.messageDao()::cleanUpSyncingStateOnStartup)
                .andThen(Completable.fromAction(userDatabase.messageDao()::cleanUpUploadingStateOnStartup))
                .andThen(Completable.fromAction(userDatabase.commentDao()::initSyncStateOnStartup));
    }
}
