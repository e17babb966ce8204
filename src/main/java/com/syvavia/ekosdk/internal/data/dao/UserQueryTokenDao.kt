/*
 * Room DAO storing paging tokens for user queries, read with caller-built SQL and written by
 * replacement.
 */
package com.syvavia.ekosdk.internal.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.syvavia.ekosdk.internal.data.model.UserQueryTokenEntity
import io.reactivex.Completable
import io.reactivex.Maybe

@Dao
abstract class UserQueryTokenDao : AmityPagingTokenDao<UserQueryTokenEntity> {

    override fun tableName() = "user_query_token"

    /**
     * Room skips compile-time checks for this raw query; when no row matches, the Maybe completes
     * without emitting.
     */
    @RawQuery(observedEntities = [UserQueryTokenEntity::class])
    abstract override fun queryToken(query: SupportSQLiteQuery): Maybe<UserQueryTokenEntity>

    /**
     * An existing row with the same primary key is replaced, and only after the Completable is
     * subscribed.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertToken(token: UserQueryTokenEntity): Completable

}
