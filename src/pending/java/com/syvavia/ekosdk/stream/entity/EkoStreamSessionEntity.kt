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

    override fun internalToString(toStringHelper: i.b?): String {
        toStringHelper?.run {
            c("sessionId", sessionId)
            c("streamId", streamId)
            c("title", title)
            // watchSeconds is logged under the key "duration", and the times under
            // "startedAt"/"endedAt".
            b("duration", watchSeconds)
            c("startedAt", startTime)
            c("endedAt", endTime)
            c("resolution", resolution)
            c("syncState", syncState)
            c("syncedAt", syncedAt)
            a("retryCount", retryCount)
        }
        return super.internalToString(toStringHelper)
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other === this) return true
        val entity = other as? EkoStreamSessionEntity ?: return false

        // Equality compares every field, including retryCount.
        return j.a(sessionId, entity.sessionId)
                && j.a(streamId, entity.streamId)
                && j.a(title, entity.title)
                && j.a(watchSeconds, entity.watchSeconds)
                && j.a(startTime, entity.startTime)
                && j.a(endTime, entity.endTime)
                && j.a(resolution, entity.resolution)
                && j.a(syncState, entity.syncState)
                && j.a(syncedAt, entity.syncedAt)
                && j.a(retryCount, entity.retryCount)
    }

    /**
     * retryCount is left out of the hash. Equal objects still share every hashed field, so the
     * equals/hashCode contract holds.
     */
    override fun hashCode(): Int {
        return j.b(sessionId, streamId, title, watchSeconds, startTime, endTime, resolution, syncState, syncedAt)
    }
}
