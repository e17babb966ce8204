/*
 * Defines the backend calls the streaming code depends on: a generic socket rpc, stream lookup,
 * and session creation and update, each returned as an Rx Single or Completable. It also has a
 * plain call that syncs pending sessions.
 */
package com.elvivik.socialcloud.sdk.streamapi

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest
import com.elvivik.socialcloud.sdk.socket.model.SocketResponse
import io.reactivex.Completable
import io.reactivex.Single
import org.joda.time.DateTime

interface StreamFunctionInterface {

    fun rpc(socketRequest: SocketRequest): Single<SocketResponse>

    fun getStreamData(streamId: String): Single<PartialStreamData>

    fun createStreamSession(
        streamId: String,
        title: String,
        startedAt: DateTime,
        resolution: String
    ): Single<String>

    fun updateStreamSession(
        sessionId: String,
        duration: Long?,
        endedAt: DateTime?
    ): Completable

    fun syncPendingSession()
}
