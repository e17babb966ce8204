/*
 * Lists the video qualities for which the file JSON's "videoFileId" object holds a non-empty ID,
 * keeping the enum's declaration order.
 */
package com.syvavia.ekosdk.internal.usecase.file

import com.elvivik.socialcloud.sdk.core.AmityVideo
import com.google.gson.JsonObject

internal class GetAvailableVideoQualitiesUseCase {

    fun execute(fileJson: JsonObject?): Array<AmityVideo.Quality> {
        val qualities = mutableListOf<AmityVideo.Quality>()
        AmityVideo.Quality.values().forEach {
            // A null JSON, a missing key or an empty string skips that quality, so a null input
            // yields an empty array.
            if (fileJson?.get("videoFileId")?.asJsonObject?.get(it.apiString)?.asString.isNullOrEmpty().not()) {
                qualities.add(it)
            }
        }
        return qualities.toTypedArray()
    }
}
