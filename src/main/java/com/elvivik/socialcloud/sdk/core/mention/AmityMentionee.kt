/*
 * Represents who a mention points at, either the whole channel or one user, and lets both kinds
 * travel in a Parcel.
 */
package com.elvivik.socialcloud.sdk.core.mention

import android.os.Parcel
import android.os.Parcelable
import com.elvivik.socialcloud.sdk.core.user.AmityUser

sealed class AmityMentionee : Parcelable {
    object CHANNEL : AmityMentionee() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The written 1 is consumed on read and discarded; createFromParcel always returns the
            // same CHANNEL object.
            parcel.writeInt(1)
        }

        @JvmField val CREATOR: Parcelable.Creator<CHANNEL> = object : Parcelable.Creator<CHANNEL> {
            override fun createFromParcel(parcel: Parcel): CHANNEL {
                parcel.readInt()
                return CHANNEL
            }

            override fun newArray(size: Int): Array<CHANNEL?> = arrayOfNulls(size)
        }
    }

    data class USER(val userId: String, val user: AmityUser?) : AmityMentionee() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(userId)
            // A 1 or 0 flag before the user tells createFromParcel whether a user follows, so a
            // null user survives the round trip.
            if (user != null) {
                parcel.writeInt(1)
                user.writeToParcel(parcel, 0)
            } else
                parcel.writeInt(0)
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<USER> = object : Parcelable.Creator<USER> {
                override fun createFromParcel(parcel: Parcel): USER {
                    // Reads in write order: the userId, where null becomes an empty string, then
                    // the flag, and the user only if the flag is non-zero.
                    return USER(parcel.readString() ?: "", if (parcel.readInt() != 0) AmityUser.CREATOR.createFromParcel(parcel) else null)
                }

                override fun newArray(size: Int): Array<USER?> = arrayOfNulls(size)
            }
        }
    }
}
