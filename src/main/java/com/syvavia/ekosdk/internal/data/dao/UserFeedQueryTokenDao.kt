/*
 * Room DAO for user feed paging tokens: lookups use runtime SQL returning a Maybe, and saves
 * replace rows by primary key.
 */
package com.syvavia.ekosdk.internal.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.syvavia.ekosdk.internal.data.model.UserFeedQueryTokenEntity
import io.reactivex.Completable
import io.reactivex.Maybe

@Dao
abstract class UserFeedQueryTokenDao : AmityPagingTokenDao<UserFeedQueryTokenEntity> {

    override fun tableName() = "user_feed_query_token"

    /**
     * Since the query text is supplied at runtime, Room cannot verify it; an unmatched query
     * completes the Maybe empty.
     */
    @RawQuery(observedEntities = [UserFeedQueryTokenEntity::class])
    abstract override fun queryToken(query: SupportSQLiteQuery): Maybe<UserFeedQueryTokenEntity>

    /**
     * REPLACE swaps out any stored token with the same primary key, once the Completable is
     * subscribed.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertToken(token: UserFeedQueryTokenEntity): Completable

}
