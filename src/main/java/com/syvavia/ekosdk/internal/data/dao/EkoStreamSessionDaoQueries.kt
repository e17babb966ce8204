package com.syvavia.ekosdk.internal.data.dao

import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.stream.StreamSessionSyncState
import com.syvavia.ekosdk.stream.entity.EkoStreamSessionEntity
import io.reactivex.Flowable

/*
 * The stored watch sessions of streams (table `stream_session`: the session id, its sync state
 * and the row as json, see EntityTable), for the upload of watch times.
 */

private fun streamSessionTable(): EntityTable<EkoStreamSessionEntity> =
    EntityTable(
        UserDatabase.get(),
        "stream_session",
        EkoStreamSessionEntity::class.java,
        arrayOf("id", "syncState"),
        EntityTable.KeyValues<EkoStreamSessionEntity> { row -> arrayOf<Any?>(row.sessionId, row.syncState) }
    )

fun EkoStreamSessionDao.insert(session: EkoStreamSessionEntity) {
    streamSessionTable().insert(session)
}

fun EkoStreamSessionDao.update(session: EkoStreamSessionEntity) {
    streamSessionTable().update(session)
}

fun EkoStreamSessionDao.update(sessions: List<EkoStreamSessionEntity>) {
    val table = streamSessionTable()
    sessions.forEach { table.update(it) }
}

fun EkoStreamSessionDao.delete(session: EkoStreamSessionEntity) {
    streamSessionTable().delete(session)
}

fun EkoStreamSessionDao.getById(sessionId: String): Flowable<EkoStreamSessionEntity> {
    return streamSessionTable().flowableOne("WHERE `id` = ?", sessionId)
}

/**
 * The sessions in any of the sync states (their keys), observed.
 */
fun EkoStreamSessionDao.getAll(syncStates: Array<String>): Flowable<List<EkoStreamSessionEntity>> {
    if (syncStates.isEmpty()) {
        return Flowable.just(emptyList())
    }
    val where = "WHERE `syncState` IN (" + syncStates.joinToString(",") { "?" } + ")"
    return streamSessionTable().flowableList(where, *syncStates)
}

/**
 * Moves every session in state `from` to state `to` (the json copy of each row too).
 */
fun EkoStreamSessionDao.updateSyncState(from: StreamSessionSyncState, to: StreamSessionSyncState) {
    val table = streamSessionTable()
    val sessions = table.queryList("WHERE `syncState` = ?", from.key)
    sessions.forEach {
        it.syncState = to.key
        table.update(it)
    }
}
