/*
 * Exposes stream operations as Rx types by creating a new use case on each call and returning its
 * result unchanged. Creation returns a Single, fetch a Completable and observation a Flowable.
 * getStreams returns a fresh builder for querying stream lists.
 */
package com.elvivik.socialcloud.sdk.video

import com.elvivik.socialcloud.sdk.video.model.AmityBroadcastResolution
import com.elvivik.socialcloud.sdk.video.stream.AmityStream
import com.elvivik.socialcloud.sdk.video.stream.AmityStreamQuery
import com.syvavia.ekosdk.internal.usecase.stream.CreateStreamUseCase
import com.syvavia.ekosdk.internal.usecase.stream.FetchStreamUseCase
import com.syvavia.ekosdk.internal.usecase.stream.ObserveStreamUseCase
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

class AmityStreamRepository {

    fun createVideoStream(
        title: String,
        description: String,
        resolution: AmityBroadcastResolution,
        thumbnailFileId: String? = null
    ): Single<AmityStream> {
        return CreateStreamUseCase().execute(title, description, resolution, thumbnailFileId)
    }

    /**
     * Completes without emitting a stream value.
     */
    fun fetchStream(streamId: String): Completable {
        return FetchStreamUseCase().execute(streamId)
    }

    /**
     * Identical to observeStream, since both return the ObserveStreamUseCase result for the id.
     */
    fun getStream(streamId: String): Flowable<AmityStream> {
        return observeStream(streamId)
    }

    fun getStreams(): AmityStreamQuery.Builder {
        return AmityStreamQuery.Builder()
    }

    fun observeStream(streamId: String): Flowable<AmityStream> {
        return ObserveStreamUseCase().execute(streamId)
    }

}
