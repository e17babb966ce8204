/*
 * Wraps the JSON of one stream recording, whose URLs are keyed by format name. It parcels that
 * JsonObject through JsonObjectParceler for CREATOR to rebuild.
 */
package com.elvivik.socialcloud.sdk.video.stream

import android.os.Parcel
import android.os.Parcelable
import com.elvivik.socialcloud.sdk.core.JsonObjectParceler
import com.google.gson.JsonObject

class AmityRecordingData internal constructor(
    private val recordingData: JsonObject? = null
) : Parcelable {

    enum class Format {
        MP4,
        FLV,
        M3U8;

        /**
         * The lower-cased enum name is used as the JSON key, so M3U8 becomes m3u8.
         */
        val apiString: String
            get() = name.lowercase()
    }

    /**
     * Reads recordingData[format key]["url"], so MP4 looks up mp4.url. It yields null when the
     * data, that format entry or the url is absent.
     */
    fun getUrl(format: Format): String? {
        return recordingData?.get(format.apiString)?.asJsonObject?.get("url")?.asString
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(JsonObjectParceler) { recordingData.write(parcel, flags) }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AmityRecordingData> {

            override fun createFromParcel(parcel: Parcel) = AmityRecordingData(JsonObjectParceler.create(parcel))
            override fun newArray(size: Int) = arrayOfNulls<AmityRecordingData>(size)

        }
    }

}
