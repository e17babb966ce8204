/*
 * Map from reaction name to count that is Parcelable, written as a presence flag, the entry count,
 * then name and count pairs.
 */
package com.syvavia.ekosdk.internal.data.model

import android.os.Parcel
import android.os.Parcelable

class AmityReactionMap() : HashMap<String, Int>(), Parcelable {

    fun getReactionNames(): Set<String> {
        // The key set is a live view, so later changes to the map show through it.
        return keys
    }

    fun getCount(reactionName: String) : Int {
        // Names with no entry count as 0 rather than null.
        return if (!containsKey(reactionName)) 0 else get(reactionName)!!
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The leading 1 marks a present map; createFromParcel returns null on reading 0. Example:
        // {like=2} writes 1, 1, like, 2.
        parcel.writeInt(1)
        parcel.writeInt(size)
        forEach { (name, count) ->
            parcel.writeString(name)
            parcel.writeInt(count)
        }
    }

    companion object CREATOR : Parcelable.Creator<AmityReactionMap> {
        override fun createFromParcel(parcel: Parcel): AmityReactionMap? {
            return if(parcel.readInt() != 0) AmityReactionMap().apply {
                // Arguments are evaluated left to right, so each name is read before its count,
                // matching the write order.
                repeat(parcel.readInt()) { put(parcel.readString()!!, parcel.readInt()) }
            } else null
        }

        override fun newArray(size: Int): Array<AmityReactionMap?> {
            return arrayOfNulls(size)
        }
    }
}
