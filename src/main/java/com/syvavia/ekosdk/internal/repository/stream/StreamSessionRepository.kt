/*
 * Keeps stream session records in the local user database and moves them between sync states. A
 * session is inserted by createStreamSession and read back as Flowable streams, filtered by sync
 * state. The mark methods then change the state of whole lists at once. A failure puts a session
 * back to pending and raises its retryCount, and sessions past three retries are deleted. Each
 * method fetches the DAO from UserDatabase.get() on every call, so the class holds no state of its
 * own.
 */
package com.syvavia.ekosdk.internal.repository.stream

import com.syvavia.ekosdk.EkoObjectRepository
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.stream.StreamSessionSyncState
import com.syvavia.ekosdk.stream.entity.EkoStreamSessionEntity
import io.reactivex.Flowable
import org.joda.time.DateTime
import com.syvavia.ekosdk.internal.data.dao.delete
import com.syvavia.ekosdk.internal.data.dao.getAll
import com.syvavia.ekosdk.internal.data.dao.getById
import com.syvavia.ekosdk.internal.data.dao.insert
import com.syvavia.ekosdk.internal.data.dao.update
import com.syvavia.ekosdk.internal.data.dao.updateSyncState

class StreamSessionRepository : EkoObjectRepository() {

    /**
     * Works on the in-memory list, so it relies on markAsFailed having raised the counts first;
     * only entities with retryCount 4 or more are deleted.
     */
    private fun deleteIfExceedRetry(list: List<EkoStreamSessionEntity>) {
        UserDatabase.get()
            .streamSessionDao()
            .apply {
                list
                    .filter { it.retryCount > 3 }
                    .forEach {
                        delete(it)
                    }
            }
    }

    fun createStreamSession(
        sessionId: String,
        streamId: String,
        title: String,
        startedAt: DateTime,
        resolution: String
    ) {
        UserDatabase.get()
            .streamSessionDao()
            .insert(
                EkoStreamSessionEntity().apply {
                    this.sessionId = sessionId
                    this.streamId = streamId
                    this.title = title
                    this.startTime = startedAt
                    this.resolution = resolution
                }
            )
    }

    fun getById(sessionId: String): Flowable<EkoStreamSessionEntity> {
        return UserDatabase.get()
            .streamSessionDao()
            .getById(sessionId)
    }

    /**
     * Returns the same rows as the array overload called with PENDING, SYNCING and SYNCED, which
     * is every state this class assigns.
     */
    fun getStreamSessionCollection(): Flowable<List<EkoStreamSessionEntity>> {
        return UserDatabase.get()
            .streamSessionDao()
            .getAll(
                arrayOf(
                    StreamSessionSyncState.PENDING.key,
                    StreamSessionSyncState.SYNCING.key,
                    StreamSessionSyncState.SYNCED.key
                )
            )
    }

    /**
     * Each state is turned into its key before querying; an empty array passes an empty key list
     * to getAll.
     */
    fun getStreamSessionCollection(syncStateArray: Array<StreamSessionSyncState>): Flowable<List<EkoStreamSessionEntity>> {
        return UserDatabase.get()
            .streamSessionDao()
            .getAll(
                syncStateArray.map { it.key }.toTypedArray()
            )
    }

    /**
     * Entities are changed in place, so the caller's objects also show the new state and count
     * afterwards.
     */
    fun markAsFailed(streamEntities: List<EkoStreamSessionEntity>) {
        UserDatabase.get()
            .streamSessionDao()
            .apply {
                streamEntities.forEach {
                    // Going back to PENDING rather than a failed state lets the session be picked
                    // up again by the pending query.
                    it.syncState = StreamSessionSyncState.PENDING.key
                    it.retryCount += 1
                }
                update(streamEntities)

                // Deletion runs after the update, so a session at count 3 that fails again is
                // first saved with 4 and then removed.
                deleteIfExceedRetry(streamEntities)
            }
    }

    fun markAsSynced(streamEntities: List<EkoStreamSessionEntity>) {
        UserDatabase.get()
            .streamSessionDao()
            .apply {
                streamEntities.forEach {
                    it.syncState = StreamSessionSyncState.SYNCED.key
                }
                update(streamEntities)
            }
    }

    fun markAsSyncing(streamEntities: List<EkoStreamSessionEntity>) {
        UserDatabase.get()
            .streamSessionDao()
            .apply {
                streamEntities.forEach {
                    it.syncState = StreamSessionSyncState.SYNCING.key
                }
                update(streamEntities)
            }
    }

    /**
     * Passes SYNCING and then PENDING to the DAO's updateSyncState, which acts on stored rows
     * rather than on a given list.
     */
    fun resetSyncState() {
        UserDatabase.get()
            .streamSessionDao()
            .run {
                updateSyncState(StreamSessionSyncState.SYNCING, StreamSessionSyncState.PENDING)
            }
    }

    fun updateStreamSession(streamEntity: EkoStreamSessionEntity) {
        UserDatabase.get()
            .streamSessionDao()
            .update(streamEntity)
    }
}
