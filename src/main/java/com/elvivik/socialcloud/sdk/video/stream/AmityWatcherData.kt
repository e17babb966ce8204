/*
 * Wraps the watcher section of a stream's JSON, whose URLs are keyed by format name. It parcels
 * that JsonObject through JsonObjectParceler so that CREATOR can rebuild the wrapper.
 */
package com.elvivik.socialcloud.sdk.video.stream

import android.os.Parcel
import android.os.Parcelable
import com.elvivik.socialcloud.sdk.core.JsonObjectParceler
import com.google.gson.JsonObject

class AmityWatcherData internal constructor(private val watcherData: JsonObject? = null) :
    Parcelable {

    enum class Format {
        FLV,
        HLS,
        RTMP;

        /**
         * The lower-cased enum name is used as the JSON key, so HLS becomes hls.
         */
        val apiString: String
            get() = name.lowercase()
    }

    /**
     * Reads watcherData[format key]["url"], so RTMP looks up rtmp.url. It returns null when the
     * data, that format entry or its url is missing.
     */
    fun getUrl(format: Format): String? {
        return watcherData?.get(format.apiString)?.asJsonObject?.get("url")?.asString
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(JsonObjectParceler) { watcherData.write(parcel, flags) }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AmityWatcherData> {

            override fun createFromParcel(parcel: Parcel) = AmityWatcherData(JsonObjectParceler.create(parcel))
            override fun newArray(size: Int) = arrayOfNulls<AmityWatcherData>(size)

        }
    }
}
