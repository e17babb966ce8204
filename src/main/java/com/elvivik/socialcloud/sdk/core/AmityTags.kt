/*
 * Keeps tag strings as a plain string list that can travel in a Parcel, written and read back as
 * one string list.
 */
package com.elvivik.socialcloud.sdk.core

import android.os.Parcel
import android.os.Parcelable

/**
 * A list of tag strings attached to a channel, message, post or community.
 */
class AmityTags : ArrayList<String>, Parcelable {

    constructor() : super()

    constructor(tags: Collection<String>) : super(tags)

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(this)
    }

    companion object CREATOR : Parcelable.Creator<AmityTags> {
        override fun createFromParcel(parcel: Parcel): AmityTags {
            // The strings are read into a temporary ArrayList first and then copied into a new
            // AmityTags.
            val list = ArrayList<String>()
            parcel.readStringList(list)
            return AmityTags(list)
        }

        override fun newArray(size: Int): Array<AmityTags?> = arrayOfNulls(size)
    }
}
