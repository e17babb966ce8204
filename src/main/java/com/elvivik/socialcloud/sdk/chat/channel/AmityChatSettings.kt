/*
 * Holds two chat flags as a Parcelable, writing each as an int and reading them back through
 * CREATOR.
 */
package com.elvivik.socialcloud.sdk.chat.channel

import android.os.Parcel
import android.os.Parcelable

data class AmityChatSettings(
    private val isEnabled: Boolean,
    private val isMentionChannelEnabled: Boolean
) : Parcelable {

    fun isEnabled(): Boolean {
        return isEnabled
    }

    fun isMentionChannelEnabled(): Boolean {
        return isMentionChannelEnabled
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Field order is the wire format: createFromParcel reads the same two ints in this order,
        // so reordering either side swaps the flags.
        parcel.writeInt(if (isEnabled) 1 else 0)
        parcel.writeInt(if (isMentionChannelEnabled) 1 else 0)
    }

    class Creator : Parcelable.Creator<AmityChatSettings> {
        override fun createFromParcel(parcel: Parcel): AmityChatSettings {
            // Kotlin evaluates arguments left to right, so the first int becomes isEnabled; any
            // nonzero value, not just 1, reads as true.
            return AmityChatSettings(parcel.readInt() != 0, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<AmityChatSettings?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AmityChatSettings> = Creator()
    }

}
