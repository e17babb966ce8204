/*
 * Holds one stream viewing session for local storage and later sync: the stream, watched seconds,
 * start and end times, resolution and sync progress. The session id is the identity returned by
 * getId, while equals compares every field.
 */
package com.syvavia.ekosdk.stream.entity

import com.syvavia.ekosdk.EkoObject
import com.syvavia.ekosdk.stream.StreamSessionSyncState
import com.google.common.base.MoreObjects
import com.google.common.base.Objects
import org.amity.types.ObjectId
import org.joda.time.DateTime

class EkoStreamSessionEntity : EkoObject() {

    /**
     * Defaults to a fresh ObjectId in hex, so each new entity gets its own id without a caller
     * setting one.
     */
    var sessionId: String = ObjectId.get().toHexString()

    var streamId: String? = null

    var title: String? = null

    var watchSeconds: Long = 0

    var startTime: DateTime? = null

    var endTime: DateTime? = null

    var resolution: String? = null

    /**
     * Stored as the string key of a StreamSessionSyncState rather than the enum itself, starting
     * at PENDING.
     */
    var syncState: String = StreamSessionSyncState.PENDING.key

    var syncedAt: DateTime? = null

    var retryCount: Int = 0

    override fun getId(): String = sessionId

    /**
     * The log labels differ from the field names: watchSeconds appears as duration, startTime as
     * startedAt and endTime as endedAt.
     */
    override fun internalToString(toStringHelper: MoreObjects.ToStringHelper?): String {
        toStringHelper?.run {
            add("sessionId", sessionId)
            add("streamId", streamId)
            add("title", title)
            add("duration", watchSeconds)
            add("startedAt", startTime)
            add("endedAt", endTime)
            add("resolution", resolution)
            add("syncState", syncState)
            add("syncedAt", syncedAt)
            add("retryCount", retryCount)
        }
        return super.internalToString(toStringHelper)
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other === this) return true
        val entity = other as? EkoStreamSessionEntity ?: return false

        return Objects.equal(sessionId, entity.sessionId)
                && Objects.equal(streamId, entity.streamId)
                && Objects.equal(title, entity.title)
                && Objects.equal(watchSeconds, entity.watchSeconds)
                && Objects.equal(startTime, entity.startTime)
                && Objects.equal(endTime, entity.endTime)
                && Objects.equal(resolution, entity.resolution)
                && Objects.equal(syncState, entity.syncState)
                && Objects.equal(syncedAt, entity.syncedAt)
                && Objects.equal(retryCount, entity.retryCount)
    }

    /**
     * Hashes every field that equals compares except retryCount. Equal entities still hash alike,
     * and two sessions that differ only in retryCount share a hash while staying unequal.
     */
    override fun hashCode(): Int {
        return Objects.hashCode(sessionId, streamId, title, watchSeconds, startTime, endTime, resolution, syncState, syncedAt)
    }
}
