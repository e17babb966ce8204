/*
 * Models one video stream as the server sends it. The watcher, broadcaster and recording sections
 * stay as raw JSON and are wrapped in AmityWatcherData, AmityBroadcasterData or AmityRecordingData
 * objects only when a getter is called. writeToParcel and the private Parcel constructor must
 * handle the fields in exactly the same order, and each nullable object is preceded by a presence
 * flag. Status maps server status strings to enum values and falls back to IDLE.
 */
package com.elvivik.socialcloud.sdk.video.stream

import android.os.Parcel
import android.os.Parcelable
import com.elvivik.socialcloud.sdk.core.JsonObjectParceler
import com.elvivik.socialcloud.sdk.core.file.AmityImage
import com.elvivik.socialcloud.sdk.core.user.AmityUser
import com.syvavia.ekosdk.JsonArrayParceler
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.joda.time.DateTime

/**
 * Status defaults to IDLE when it is omitted. The JSON sections and the deleted flag are private
 * and are reached only through the getters below.
 */
data class AmityStream internal constructor(
    val streamId: String,
    val status: Status = Status.IDLE,
    val title: String?,
    val description: String?,
    val resolution: String?,
    val thumbnailImage: AmityImage?,
    private val watcherData: JsonObject?,
    private val broadcasterData: JsonObject?,
    private val recordings: JsonArray?,
    val user: AmityUser?,
    private val metadata: JsonObject?,
    private val isDeleted: Boolean,
    val createdAt: DateTime?,
    val updatedAt: DateTime?
) : Parcelable {

    /**
     * Initialize Stream memory object from parcel IO
     *
     * @param in  source parcel
     */
    private constructor(`in`: Parcel) : this(
        `in`.readString()!!,
        Status.valueOf(`in`.readString()!!),
        `in`.readString(),
        `in`.readString(),
        `in`.readString(),
        if (`in`.readInt() != 0) AmityImage.CREATOR.createFromParcel(`in`) else null,
        JsonObjectParceler.create(`in`),
        JsonObjectParceler.create(`in`),
        JsonArrayParceler.create(`in`),
        if (`in`.readInt() != 0) AmityUser.CREATOR.createFromParcel(`in`) else null,
        JsonObjectParceler.create(`in`),
        `in`.readInt() != 0,
        `in`.readSerializable() as DateTime?,
        `in`.readSerializable() as DateTime?
    )

    /**
     * Builds a new wrapper on every call instead of caching one, and returns null when there is no
     * broadcaster section.
     */
    fun getBroadcasterData(): AmityBroadcasterData? {
        return if (this.broadcasterData != null) {
            AmityBroadcasterData(broadcasterData)
        } else {
            null
        }
    }

    val metaData: JsonObject? get() = metadata

    fun getRecordings(): List<AmityRecordingData> {
        // Drops array elements that are not JSON objects, and a null array gives an empty list
        // instead of null.
        return this.recordings?.mapNotNull { if (it is JsonObject) AmityRecordingData(it) else null }
            ?: emptyList()
    }

    fun getWatcherData(): AmityWatcherData? {
        return if (this.watcherData != null) {
            AmityWatcherData(watcherData)
        } else {
            null
        }
    }

    fun isDeleted(): Boolean = isDeleted

    override fun describeContents() = 0

    /**
     * The writes here follow the read order of the private Parcel constructor. Adding, removing or
     * reordering a write without the matching read shifts every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(streamId)
        // Writes the enum name, not apiKey, because the reader uses Status.valueOf, for example
        // LIVE rather than live.
        dest.writeString(status.name)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(resolution)
        // A flag of 1 or 0 tells the reader whether an AmityImage follows.
        if (thumbnailImage != null) {
            dest.writeInt(1)
            thumbnailImage.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        with(JsonObjectParceler) { watcherData.write(dest, flags) }
        with(JsonObjectParceler) { broadcasterData.write(dest, flags) }
        with(JsonArrayParceler) { recordings.write(dest, flags) }
        if (user != null) {
            dest.writeInt(1)
            user.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        with(JsonObjectParceler) { metadata.write(dest, flags) }
        dest.writeInt(if (isDeleted) 1 else 0)
        dest.writeSerializable(createdAt)
        dest.writeSerializable(updatedAt)
    }

    enum class Status constructor(val apiKey: String) {
        IDLE("idle"),
        LIVE("live"),
        ENDED("ended"),
        RECORDED("recorded");

        companion object {
            /**
             * Scans the apiKey values in order. "ended" returns ENDED, while null or an unknown
             * string such as "paused" falls back to IDLE.
             */
            fun enumOf(s: String?): Status {
                values().forEach {
                    if (it.apiKey == s) {
                        return it
                    }
                }
                return IDLE
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<AmityStream> {
        override fun createFromParcel(parcel: Parcel): AmityStream? {
            return AmityStream(parcel)
        }

        override fun newArray(size: Int): Array<AmityStream?> {
            return arrayOfNulls(size)
        }
    }

}
