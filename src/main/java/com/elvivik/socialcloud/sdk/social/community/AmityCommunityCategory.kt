/*
 * Moves a community category across Android components by writing its fields to a Parcel one by
 * one; CREATOR reads them back in the same order. An int flag comes before the avatar: 1 when it
 * is present, 0 when it is null. Metadata goes through JsonObjectParceler, the deleted flag is
 * written as an int, and both dates are Java-serialized.
 */
package com.elvivik.socialcloud.sdk.social.community

import android.os.Parcel
import android.os.Parcelable
import com.elvivik.socialcloud.sdk.core.JsonObjectParceler
import com.elvivik.socialcloud.sdk.core.file.AmityImage
import com.google.gson.JsonObject
import org.joda.time.DateTime

/**
 * A category that communities can be filed under.
 */
data class AmityCommunityCategory internal constructor(
        val categoryId: String,
        val name: String,
        val avatar: AmityImage?,
        val metadata: JsonObject?,
        val isDeleted: Boolean,
        val createdAt: DateTime?,
        val updatedAt: DateTime?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(categoryId)
        parcel.writeString(name)
        // The flag tells the reader whether an AmityImage follows. Without it, a null avatar would
        // throw every later read out of step.
        if (avatar != null) {
            parcel.writeInt(1)
            avatar.writeToParcel(parcel, 0)
        } else
            parcel.writeInt(0)
        JsonObjectParceler.write(metadata, parcel, flags)
        parcel.writeInt(if (isDeleted) 1 else 0)
        // This works because Joda DateTime is Serializable; a null date is written and read back
        // as null.
        parcel.writeSerializable(createdAt)
        parcel.writeSerializable(updatedAt)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AmityCommunityCategory> = object : Parcelable.Creator<AmityCommunityCategory> {
            override fun createFromParcel(parcel: Parcel): AmityCommunityCategory {
                // Each read must match writeToParcel step for step. A null id or name comes back
                // as an empty string, and any non-zero int reads as deleted.
                return AmityCommunityCategory(
                        parcel.readString() ?: "",
                        parcel.readString() ?: "",
                        if (parcel.readInt() != 0) AmityImage.CREATOR.createFromParcel(parcel) else null,
                        JsonObjectParceler.create(parcel),
                        parcel.readInt() != 0,
                        parcel.readSerializable() as DateTime?,
                        parcel.readSerializable() as DateTime?)
            }

            override fun newArray(size: Int): Array<AmityCommunityCategory?> = arrayOfNulls(size)
        }
    }
}
