package com.syvavia.ekosdk.stream

/**
 * Where a watched stream session is in its upload to the server: PENDING (waiting, or back after a
 * failed try), SYNCING (being sent), SYNCED (sent); key is the stored value.
 */
enum class StreamSessionSyncState(val key: String) {
    PENDING("pending"),
    SYNCING("syncing"),
    SYNCED("synced")
}
