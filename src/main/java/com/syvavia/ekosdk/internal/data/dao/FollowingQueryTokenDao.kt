/*
 * Room DAO that loads and saves paging tokens for following lists in its own token table.
 */
package com.syvavia.ekosdk.internal.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.syvavia.ekosdk.internal.data.model.FollowingQueryToken
import io.reactivex.Completable
import io.reactivex.Maybe

@Dao
abstract class FollowingQueryTokenDao : AmityPagingTokenDao<FollowingQueryToken> {

    override fun tableName() = "following_query_token"

    /**
     * The caller must build SQL whose columns map onto FollowingQueryToken; no match yields an
     * empty Maybe.
     */
    @RawQuery(observedEntities = [FollowingQueryToken::class])
    abstract override fun queryToken(query: SupportSQLiteQuery): Maybe<FollowingQueryToken>

    /**
     * REPLACE overwrites a token sharing the primary key; nothing is written until the Completable
     * is subscribed.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertToken(token: FollowingQueryToken): Completable

}
