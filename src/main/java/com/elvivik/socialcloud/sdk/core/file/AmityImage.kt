/*
 * Holds an image's file id and url, built from an upload response or read back from a Parcel.
 */
package com.elvivik.socialcloud.sdk.core.file

import android.os.Parcel
import android.os.Parcelable
import co.elvivik.rxupload.FileProperties

/**
 * An image file (an avatar or an image message), known by its file id and url.
 */
class AmityImage(private val id: String?, private val link: String?) : AmityFileInfo(id), Parcelable {

    /**
     * JvmName renames the property getters so they do not clash on the JVM with the explicit
     * getFileId and getUrl below.
     */
    val url: String?
        @JvmName("urlValue") get() = link


    /**
     * When the response has no fileUrl, the url falls back to the text of the local uri that was
     * uploaded.
     */
    constructor(properties: FileProperties) : this(
        properties.fileString("fileId"),
        properties.fileString("fileUrl") ?: properties.uri.toString()
    )

    fun getFileId(): String? = id

    fun getUrl(): String? = link

    override fun describeContents(): Int = 0

    /**
     * id is written before link, the same order createFromParcel reads them in.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(link)
    }

    companion object CREATOR : Parcelable.Creator<AmityImage> {
        override fun createFromParcel(parcel: Parcel): AmityImage = AmityImage(parcel.readString(), parcel.readString())
        override fun newArray(size: Int): Array<AmityImage?> = arrayOfNulls(size)
    }
}
