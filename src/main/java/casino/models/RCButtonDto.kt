/*
 * Describes one popup button (type, text, primary flag) that is read from JSON and passed as a
 * Parcelable, either alone or nested inside RealityCheckPopupContentDto. The getters fall back to
 * 0, "" and false when a field is null.
 */
package casino.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RCButtonDto(
    @SerializedName("type") private val _type: Int? = null,
    @SerializedName("text") private val _text: String? = null,
    @SerializedName("primary") private val _primary: Boolean? = null
) : Parcelable {

    val type: Int
        get() = _type?: 0

    val text: String
        get() = _text?: ""

    val primary: Boolean
        get() = _primary?: false

    /**
     * The write order is a flag plus Int for type, a string for text, then a flag plus an encoded
     * Boolean. createFromParcel reads in the same order, and RealityCheckPopupContentDto calls it
     * directly for each button.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (_type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(_type)
        }
        parcel.writeString(_text)
        if (_primary == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The Boolean is stored as an Int: true writes 1 and false writes 0, and reading turns
            // any nonzero value back into true.
            parcel.writeInt(if (_primary) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RCButtonDto> {
        override fun createFromParcel(parcel: Parcel): RCButtonDto {
            return RCButtonDto(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<RCButtonDto?> {
            return arrayOfNulls(size)
        }
    }
}
