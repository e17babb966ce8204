/*
 * Room DAO holding global feed paging tokens: tableName names the backing table and queryToken
 * reads it with caller-supplied SQL.
 */
package com.syvavia.ekosdk.internal.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.syvavia.ekosdk.internal.data.model.GlobalFeedQueryTokenEntity
import io.reactivex.Completable
import io.reactivex.Maybe

@Dao
abstract class GlobalFeedQueryTokenDao : AmityPagingTokenDao<GlobalFeedQueryTokenEntity> {

    override fun tableName() = "global_feed_query_token"

    /**
     * Room cannot validate this raw SQL at compile time; the Maybe completes without a value when
     * nothing matches.
     */
    @RawQuery(observedEntities = [GlobalFeedQueryTokenEntity::class])
    abstract override fun queryToken(query: SupportSQLiteQuery): Maybe<GlobalFeedQueryTokenEntity>

    /**
     * Inserting a token whose primary key already exists deletes the old row first; the work
     * starts on subscription.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertToken(token: GlobalFeedQueryTokenEntity): Completable
}
