/*
 * A list of category id strings that can be passed through an Android Parcel. It writes its
 * elements as a string list, and CREATOR reads them back in the same order.
 */
package com.syvavia.ekosdk

import android.os.Parcel
import android.os.Parcelable

/**
 * ArrayList's constructor copies the given list. Later adds and removes change this object, not
 * the list passed in.
 */
class EkoCategoryIds(private val categoryIds: MutableList<String> = mutableListOf()) :
    ArrayList<String>(categoryIds),
    Parcelable {

    /**
     * Element order follows the set's iteration order.
     */
    constructor(categoryIds: Set<String>) : this(categoryIds.toMutableList())

    override val size: Int
        get() = super.size

    override fun remove(element: String): Boolean {
        return super.remove(element)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only the strings are written; describeContents reports no special contents.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(this)
    }

    override fun removeAt(index: Int): String {
        return super.removeAt(index)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EkoCategoryIds> =
            object : Parcelable.Creator<EkoCategoryIds> {

                override fun createFromParcel(parcel: Parcel): EkoCategoryIds {
                    // Rebuilds the list from the strings written by writeToParcel.
                    return EkoCategoryIds(parcel.createStringArrayList())
                }

                override fun newArray(size: Int): Array<EkoCategoryIds?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
