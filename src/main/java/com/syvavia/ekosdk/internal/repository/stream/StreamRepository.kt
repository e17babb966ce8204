/*
 * Serves live streams by pairing EkoSocket requests with reads from the local stream DAO. Every
 * entity the DAO emits gets its thumbnail file and user attached, then EkoStreamMapper maps it to
 * AmityStream. createStream chains both halves: it sends the create request, then reads the new
 * stream back from the database. Stream collections are paged, and their boundary callback gets
 * the same status filter as the DAO query.
 */
package com.syvavia.ekosdk.internal.repository.stream

import androidx.paging.PagedList
import com.elvivik.socialcloud.sdk.video.model.AmityBroadcastResolution
import com.elvivik.socialcloud.sdk.video.stream.AmityStream
import com.syvavia.ekosdk.EkoObjectRepository
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.CreateStreamConverter
import com.syvavia.ekosdk.internal.api.socket.call.StreamConverter
import com.syvavia.ekosdk.internal.api.socket.request.CreateStreamRequest
import com.syvavia.ekosdk.internal.api.socket.request.GetStreamInfoRequest
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.boundarycallback.EkoStreamBoundaryCallback
import com.syvavia.ekosdk.internal.entity.EkoStreamEntity
import com.syvavia.ekosdk.internal.mapper.EkoStreamMapper
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

class StreamRepository : EkoObjectRepository() {

    /**
     * Uses synchronous lookups. A missing thumbnail file or user leaves that field unset, and the
     * same entity is returned.
     */
    private fun attachDataToEntity(entity: EkoStreamEntity): EkoStreamEntity {
        UserDatabase.get().fileDao().getByIdNow(entity.thumbnailFileId)?.let {
            entity.setThumbnailFile(it)
        }
        UserDatabase.get().userDao().getByIdNow(entity.userId)?.let {
            entity.setUser(it)
        }
        return entity
    }

    private fun getFormattedStatuses(
        statuses: Array<AmityStream.Status>
    ): Array<String> {
        // An empty filter falls back to IDLE alone, so [] gives [IDLE.apiKey]. A non-empty filter
        // passes each status's apiKey through in order.
        return (if (statuses.isNotEmpty()) statuses.toList() else setOf(AmityStream.Status.IDLE)).map { it.apiKey }.toTypedArray()
    }

    /**
     * Every database emission for this id is enriched and mapped again, so the flow follows later
     * changes to the row.
     */
    internal fun queryStream(streamId: String): Flowable<AmityStream> {
        return UserDatabase.get().streamDao()
            .getById(streamId)
            .map(this@StreamRepository::attachDataToEntity)
            .map { EkoStreamMapper().mapper(it) }
    }

    fun createStream(
        title: String,
        description: String,
        resolution: AmityBroadcastResolution,
        thumbnailFileId: String? = null
    ): Single<AmityStream> {

        return EkoSocket
            .call(
                Call.create(
                    CreateStreamRequest(
                        title, description, resolution.readableName, thumbnailFileId
                    ),
                    CreateStreamConverter()
                )
            )
            .flatMap {
                // Takes the first stream in the response and waits for its first database
                // emission. defer builds that query only after the socket call succeeds, and
                // firstOrError fails if the flow completes without emitting.
                Single.defer { queryStream(it.streams[0].streamId).firstOrError() }
            }
    }

    /**
     * The converted response is discarded, so callers learn only success or failure. Stream data
     * arrives through observeStream.
     */
    fun fetchStream(streamId: String): Completable {
        return EkoSocket
            .call(
                Call.create(
                    GetStreamInfoRequest(streamId),
                    StreamConverter()
                )
            )
            .ignoreElement()
    }

    fun getStreamCollection(statuses: Array<AmityStream.Status>): Flowable<PagedList<AmityStream>> {

        val formattedStatuses = getFormattedStatuses(statuses)

        val factory = UserDatabase.get().streamDao()
            .getAll(formattedStatuses)
            .map(this@StreamRepository::attachDataToEntity)
            .map { EkoStreamMapper().mapper(it) }

        val publishSubject = PublishSubject.create<Boolean>()

        // The callback gets the same formatted statuses as the DAO query, so the pages it asks for
        // match the query's filter. publishSubject is created here and only passed in.
        val callback = EkoStreamBoundaryCallback(formattedStatuses, false, this.getDefaultPageSize(), publishSubject)

        return createRxCollectionWithBoundaryCallback(factory.map(callback), callback)
    }

    fun observeStream(streamId: String): Flowable<AmityStream> {
        // Public entry point that delegates to the internal queryStream.
        return queryStream(streamId)
    }

    private fun getDefaultPageSize() = DEFAULT_PAGE_SIZE
}
