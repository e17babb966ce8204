/*
 * Wraps the broadcaster section of a stream's JSON and exposes its url entry. It parcels the raw
 * JsonObject through JsonObjectParceler so that CREATOR can rebuild the same wrapper.
 */
package com.elvivik.socialcloud.sdk.video.stream

import android.os.Parcel
import android.os.Parcelable
import com.elvivik.socialcloud.sdk.core.JsonObjectParceler
import com.google.gson.JsonObject

class AmityBroadcasterData internal constructor(
    private val streamerData: JsonObject? = null
) : Parcelable {

    /**
     * Yields null when the wrapped object is null or has no url key.
     */
    val url: String? get() = streamerData?.get("url")?.asString

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(JsonObjectParceler) { streamerData.write(parcel, flags) }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AmityBroadcasterData> {

            override fun createFromParcel(parcel: Parcel) = AmityBroadcasterData(JsonObjectParceler.create(parcel))
            override fun newArray(size: Int) = arrayOfNulls<AmityBroadcasterData>(size)

        }
    }
}
