/*
 * Holds a subscription key and a game code for a virtuals offer action and copies both through a
 * Parcel. Both values are strings, so writeToParcel writes them back to back with no presence
 * flags and CREATOR reads them in the same order, while the getters turn null into "". This data
 * sits inline inside UnifiedOfferActionMetadataDto's parcel, right after its presence flag.
 */
package gr.valdelor.sportsbook.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import common.helpers.AppUtils
import common.models.BaseModelDto

import java.util.ArrayList
import java.util.HashMap

class VirtualsUnifiedOfferActionMetadataDto(

    @SerializedName("sk") private val _subscriptionKey: String? = "",

    @SerializedName("gc") private val _gameCode: String? = ""

) : BaseModelDto(), Parcelable {

    val subscriptionKey: String
        get() = _subscriptionKey ?: ""

    val gameCode: String
        get() = _gameCode ?: ""

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Key before code; swapping the order here or in CREATOR would swap the two values on the
     * reading side.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(_subscriptionKey)
        out.writeString(_gameCode)
    }

    /**
     * Both declared fields are strings, so the recursion finds no BaseModelDto or ArrayList among
     * them; exceptions from building the map are logged, not rethrown.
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
        val CREATOR = object : Parcelable.Creator<VirtualsUnifiedOfferActionMetadataDto> {
            // The first readString is the subscription key and the second is the game code,
            // matching the write order.
            override fun createFromParcel(parcel: Parcel) =
                VirtualsUnifiedOfferActionMetadataDto(
                    parcel.readString(),
                    parcel.readString(),
                )

            // Returns an array of nulls of the requested size, as Parcelable.Creator requires.
            override fun newArray(size: Int) = arrayOfNulls<VirtualsUnifiedOfferActionMetadataDto>(size)
        }
    }
}
