/*
 * Holds the text, image URL, pnl, elapsed time and buttons of a popup, read from JSON and passed
 * as a Parcelable. Every string getter returns "" for null, and buttons returns an empty list.
 * Parceling writes the six strings in a fixed order and then the button list, with each button's
 * fields written inline. createFromParcel must read the fields back in exactly that sequence.
 */
package casino.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RealityCheckPopupContentDto(
    @SerializedName("title") private val _title: String? = null,
    @SerializedName("introBody") private val _introBody: String? = null,
    @SerializedName("mainBody") private val _mainBody: String? = null,
    @SerializedName("imageUrl") private val _imageUrl: String? = null,
    @SerializedName("pnl") private val _pnl: String? = null,
    @SerializedName("elapsedTime") private val _elapsedTime: String? = null,
    @SerializedName("buttons") private val _buttons: List<RCButtonDto>? = null
) : Parcelable {

    val title: String
        get() = _title?: ""

    val introBody: String
        get() = _introBody?: ""

    val mainBody: String
        get() = _mainBody?: ""

    val imageUrl: String
        get() = _imageUrl?: ""

    val pnl: String
        get() = _pnl?: ""

    val elapsedTime: String
        get() = _elapsedTime?: ""

    val buttons: List<RCButtonDto>
        get() = _buttons?: emptyList()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_title)
        parcel.writeString(_introBody)
        parcel.writeString(_mainBody)
        parcel.writeString(_imageUrl)
        parcel.writeString(_pnl)
        parcel.writeString(_elapsedTime)
        // The list is encoded as a null flag, then a count, then each button's own fields, with no
        // per-button header. For two buttons this writes 1, then 2, then button one's fields, then
        // button two's fields. A null list writes only 0, so it comes back as null rather than
        // empty.
        if (_buttons == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(_buttons.size)
            _buttons.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RealityCheckPopupContentDto> {
        override fun createFromParcel(parcel: Parcel): RealityCheckPopupContentDto {
            val title = parcel.readString()
            val introBody = parcel.readString()
            val mainBody = parcel.readString()
            val imageUrl = parcel.readString()
            val pnl = parcel.readString()
            val elapsedTime = parcel.readString()
            // The fields are read into locals first because the parcel must be read strictly in
            // write order, whatever order the constructor arguments take.
            val buttons = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                ArrayList<RCButtonDto>(size).apply {
                    repeat(size) {
                        // This calls RCButtonDto.CREATOR directly, so any change to RCButtonDto's
                        // write order shifts every field read after it.
                        add(RCButtonDto.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            return RealityCheckPopupContentDto(title, introBody, mainBody, imageUrl, pnl, elapsedTime, buttons)
        }

        override fun newArray(size: Int): Array<RealityCheckPopupContentDto?> {
            return arrayOfNulls(size)
        }
    }
}
