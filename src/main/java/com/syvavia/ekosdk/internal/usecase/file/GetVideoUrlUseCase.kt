/*
 * Resolves a video of one quality in four steps: it reads that quality's file ID from the file
 * JSON, fetches the file entity, maps it to file properties and wraps them as an AmityVideo.
 */
package com.syvavia.ekosdk.internal.usecase.file

import com.elvivik.socialcloud.sdk.core.AmityVideo
import com.syvavia.ekosdk.internal.mapper.AmityFilePropertiesMapper
import com.google.gson.JsonObject

import io.reactivex.Single

internal class GetVideoUrlUseCase {

    private fun parseFileId(fileJson: JsonObject?, quality: AmityVideo.Quality): Single<String> {
        // The lookup runs inside fromCallable, so a missing ID reaches subscribers as an error
        // rather than throwing when execute is called.
        return Single.fromCallable {
            fileJson?.get("videoFileId")?.asJsonObject?.get(quality.apiString)?.asString
                    ?: throw Exception("Video is unavailable")
        }
    }

    fun execute(fileJson: JsonObject?, quality: AmityVideo.Quality): Single<AmityVideo> {
        return parseFileId(fileJson, quality)
                .flatMap { GetFileUseCase().execute(it) }
                .map { fileEntity -> AmityFilePropertiesMapper().map(fileEntity) }
                .map { filePropertiesData -> AmityVideo(filePropertiesData) }
    }
}
