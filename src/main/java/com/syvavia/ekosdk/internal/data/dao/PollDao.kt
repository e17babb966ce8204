/*
 * Room DAO for cached poll rows, built on the generic EkoObjectDao.
 */
package com.syvavia.ekosdk.internal.data.dao

import androidx.room.Dao
import androidx.room.Query
import com.syvavia.ekosdk.internal.entity.PollEntity
import io.reactivex.Flowable

@Dao
abstract class PollDao : EkoObjectDao<PollEntity>() {

    /**
     * The Flowable emits again whenever the poll table changes and stays silent while no row
     * matches.
     */
    @Query("SELECT * FROM poll WHERE pollId= :pollId LIMIT 1")
    abstract fun getPoll(pollId: String): Flowable<PollEntity>

    /**
     * Deleting an absent id is a no-op.
     */
    @Query("DELETE FROM poll WHERE pollId= :pollId")
    abstract fun deletePoll(pollId: String)

    @Query("DELETE FROM poll")
    abstract override fun deleteAll()
}
