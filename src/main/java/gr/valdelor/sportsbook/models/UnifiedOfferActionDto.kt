/*
 * Carries one offer button's settings from JSON and exposes them through getters that turn nulls
 * into fixed defaults, and copies them through an Android Parcel. writeToParcel and CREATOR must
 * stay in step: every field is written and read in the same order, each nullable number or flag is
 * preceded by a 1/0 presence int, and the metadata object is written inline by its own
 * writeToParcel. changeEnablementStatus is the only mutator, and the value it sets is what a later
 * parcel copy carries. initModelMap builds the field map and walks into nested DTOs.
 */
package gr.valdelor.sportsbook.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import common.helpers.AppUtils
import common.models.BaseModelDto

import java.util.ArrayList
import java.util.HashMap

class UnifiedOfferActionDto(

    @SerializedName("n") private val _buttonName: String? = "",

    @SerializedName("dn") private val _disabledButtonName: String? = "",

    @SerializedName("ie") private var _isEnabled: Boolean? = false,

    @SerializedName("t") private val _actionType: Int? = -1,

    @SerializedName("u") private val _url: String? = "",

    @SerializedName("ap") private val _absolutePath: Boolean? = false,

    @SerializedName("rl") private val _requiresLogin: Boolean? = false,

    @SerializedName("isb") private val _isMainButton: Boolean? = false,

    @SerializedName("iv") private val _isVisible: Boolean? = false,

    @SerializedName("mt") private val _metadata: UnifiedOfferActionMetadataDto? = null,

    ) : BaseModelDto(), Parcelable {


    /**
     * Overwrites _isEnabled with the given value, so isEnabled and any later writeToParcel reflect
     * it.
     */
    fun changeEnablementStatus(isPossibleToEnable: Boolean) {
        _isEnabled = isPossibleToEnable
    }

    val isVisible: Boolean
        get() = _isVisible ?: false

    val isMainButton: Boolean
        get() = _isMainButton ?: false


    val url: String
        get() = _url ?: ""

    val absolutePath: Boolean
        get() = _absolutePath?: false

    val requiresLogin: Boolean
        get() = _requiresLogin?: false

    /**
     * A null type becomes -1, the same value the constructor default uses.
     */
    val actionType: Int
        get() = _actionType ?: -1

    val buttonName : String
        get() = _buttonName?: ""

    val disabledButtonName : String
        get() = _disabledButtonName?: ""

    val isEnabled : Boolean
        get() = _isEnabled?: false


    val metadata: UnifiedOfferActionMetadataDto?
        get() = _metadata

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(_buttonName)
        out.writeString(_disabledButtonName)

        // The presence flag comes first: null writes a single 0, true writes 1 then 1, and false
        // writes 1 then 0. createFromParcel reads the flag before the value, so dropping a flag
        // here would shift every later field.
        if (_isEnabled == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (_isEnabled!!) 1 else 0)
        }

        if (_actionType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(_actionType)
        }

        // Strings need no flag because writeString accepts null and readString returns it; the
        // getters then turn that null into "".
        out.writeString(_url)
        if (_absolutePath == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (_absolutePath!!) 1 else 0)
        }

        if (_requiresLogin == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (_requiresLogin!!) 1 else 0)
        }

        if (_isMainButton == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (_isMainButton!!) 1 else 0)
        }

        if (_isVisible == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (_isVisible!!) 1 else 0)
        }

        if (_metadata == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The metadata's own fields follow inline in this same parcel, and
            // UnifiedOfferActionMetadataDto.CREATOR reads them back right after the 1 flag.
            _metadata.writeToParcel(out, flags)
        }

    }

    /**
     * Starts from an empty map when none exists, then replaces it with AppUtils.toFieldMap's
     * result and calls initModelMap on each value that is a BaseModelDto and on each BaseModelDto
     * inside an ArrayList value. Exceptions are logged and not rethrown, so on failure the map
     * keeps its previous or empty value.
     */
    override fun initModelMap() {
        if (mModelMap == null) {
            mModelMap = HashMap()
        }
        try {
            mModelMap = AppUtils.toFieldMap(this)
            for ((_, value) in mModelMap!!) {
                if (value != null && value is BaseModelDto) {
                    value.initModelMap()
                } else if (value is ArrayList<*>) {
                    for (obj in value) {
                        if (obj is BaseModelDto) {
                            obj.initModelMap()
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            AppUtils.logException(ex)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UnifiedOfferActionDto> {
            // Kotlin evaluates these arguments left to right, so the reads happen in the order
            // writeToParcel wrote them; each readInt() == 0 test consumes the flag before the
            // value is read.
            override fun createFromParcel(parcel: Parcel) = UnifiedOfferActionDto(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else UnifiedOfferActionMetadataDto.CREATOR.createFromParcel(
                    parcel
                )
            )

            // Returns an array of nulls of the requested size, as Parcelable.Creator requires.
            override fun newArray(size: Int) = arrayOfNulls<UnifiedOfferActionDto>(size)
        }
    }
}
