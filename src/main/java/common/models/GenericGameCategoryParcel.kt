/*
 * Carries a game category's id, tab id, title and slug, filled by Gson, copied from a CategoryDto,
 * or rebuilt from a Parcel. The backing fields stay nullable, and the public getters substitute -1
 * or an empty string. writeToParcel and CREATOR.createFromParcel must use the same field order:
 * two flagged ints, then two strings.
 */
package common.models

import android.os.Parcel
import android.os.Parcelable
import casino.models.CategoryDto
import com.google.gson.annotations.SerializedName

data class GenericGameCategoryParcel(
        @SerializedName("id")
        private val _id: Int? = -1,
        @SerializedName("tabId")
        private val _tabId: Int? = -1,
        @SerializedName("title")
        private val _title: String? = "",
        @SerializedName("slug")
        private val _slug: String? = ""
) : Parcelable {
    constructor(category: CategoryDto): this(
            _id = category.id,
            _tabId = category.tabId,
            _title = category.title,
            _slug = category.slug
    )

    /**
     * Typed Any, so callers get either the Int id or an empty String when it is null, never -1.
     */
    val id: Any get() = _id ?: ""
    val tabId: Int
        get() = _tabId ?: -1
    val title: String
        get() = _title ?: ""
    val slug: String
        get() = _slug ?: ""

    // Nullable numbers are written as a presence flag followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (_id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(_id)
        }
        if (_tabId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(_tabId)
        }
        // Null strings are written as null and read back as null, so the getters still supply the
        // empty default after a round trip.
        parcel.writeString(_title)
        parcel.writeString(_slug)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<GenericGameCategoryParcel> {
            // Arguments are evaluated left to right, mirroring writeToParcel. For example, _id = 5
            // was written as 1 then 5, so the flag read is 1 and the next readInt gives 5. A null
            // id was written as a single 0, so the value read is skipped and the stream stays
            // aligned.
            override fun createFromParcel(parcel: Parcel): GenericGameCategoryParcel {
                return GenericGameCategoryParcel(
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString(),
                        parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<GenericGameCategoryParcel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
