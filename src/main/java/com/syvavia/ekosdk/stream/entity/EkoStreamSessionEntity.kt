package com.syvavia.ekosdk.stream.entity

import com.syvavia.ekosdk.EkoObject
import com.syvavia.ekosdk.stream.StreamSessionSyncState
import com.google.common.base.MoreObjects as i
import com.google.common.base.Objects as j
import org.amity.types.ObjectId
import org.joda.time.DateTime as b

class EkoStreamSessionEntity : EkoObject() {

    /**
     * Each new instance gets a fresh ObjectId hex string, which also serves as id.
     */
    var sessionId: String = ObjectId.get().toHexString()

    var streamId: String? = null

    var title: String? = null

    var watchSeconds: Long = 0

    var startTime: b? = null

    var endTime: b? = null

    var resolution: String? = null

    /**
     * New sessions start PENDING. retryCount and syncedAt stay at their defaults until a sync is
     * attempted.
     */
    var syncState: String = StreamSessionSyncState.PENDING.key

    var syncedAt: b? = null

    var retryCount: Int = 0

    override fun getId(): String = sessionId

    override fun internalToString(toStringHelper: i.ToStringHelper?): String {
        toStringHelper?.run {
            add("sessionId", sessionId)
            add("streamId", streamId)
            add("title", title)
            // watchSeconds is logged under the key "duration", and the times under
            // "startedAt"/"endedAt".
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

        // Equality compares every field, including retryCount.
        return j.equal(sessionId, entity.sessionId)
                && j.equal(streamId, entity.streamId)
                && j.equal(title, entity.title)
                && j.equal(watchSeconds, entity.watchSeconds)
                && j.equal(startTime, entity.startTime)
                && j.equal(endTime, entity.endTime)
                && j.equal(resolution, entity.resolution)
                && j.equal(syncState, entity.syncState)
                && j.equal(syncedAt, entity.syncedAt)
                && j.equal(retryCount, entity.retryCount)
    }

    /**
     * retryCount is left out of the hash. Equal objects still share every hashed field, so the
     * equals/hashCode contract holds.
     */
    override fun hashCode(): Int {
        return j.hashCode(sessionId, streamId, title, watchSeconds, startTime, endTime, resolution, syncState, syncedAt)
    }
}
