/*
 * Room DAO for follower-list paging tokens, read through a runtime-built query and written by
 * key-replacing inserts.
 */
package com.syvavia.ekosdk.internal.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.syvavia.ekosdk.internal.data.model.FollowerQueryToken
import io.reactivex.Completable
import io.reactivex.Maybe

@Dao
abstract class FollowerQueryTokenDao : AmityPagingTokenDao<FollowerQueryToken> {

    override fun tableName() = "follower_query_token"

    /**
     * Because the SQL arrives at runtime, Room cannot check it at build time; Maybe completes
     * empty without a row.
     */
    @RawQuery(observedEntities = [FollowerQueryToken::class])
    abstract override fun queryToken(query: SupportSQLiteQuery): Maybe<FollowerQueryToken>

    /**
     * A row with the same primary key is replaced, and the insert runs only on subscription.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertToken(token: FollowerQueryToken): Completable

}
