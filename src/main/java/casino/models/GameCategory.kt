/*
 * Models a Gson-parsed category reference made of an id and an order, each falling back to -1 when
 * null. It is parcelled with a 0/1 presence flag before each value. initModelMap walks nested
 * values the same way CategoryDto does.
 */
package casino.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import common.helpers.AppUtils
import common.models.BaseModelDto

data class GameCategory(
    @SerializedName("i")
    private val _id: Int? = -1,
    @SerializedName("o")
    private val _order: Int? = -1
) : BaseModelDto(), Parcelable {

    val id: Int
        get() = _id ?: -1

    val order: Int
        get() = _order ?: -1

    override fun initModelMap() {
        if (mModelMap == null) {
            mModelMap = HashMap()
        }
        try {
            mModelMap = AppUtils.toFieldMap(this)
            // Only BaseModelDto values and BaseModelDto elements of ArrayList values are visited,
            // and exceptions are logged rather than rethrown.
            for ((_, value) in mModelMap!!) {
                if (value is BaseModelDto) {
                    value.initModelMap()
                } else if (value is ArrayList<*>) {
                    for (obj in value) {
                        if (obj is BaseModelDto) {
                            obj.initModelMap()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            AppUtils.logException(e)
        }
    }

    //  <editor-fold defaultstate="collapsed" desc="Parcel">
    override fun describeContents(): Int {
        return 0
    }

    /**
     * An id of 3 with a null order writes 1, 3, 0, and createFromParcel must read in this same
     * order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (_id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(_id)
        }
        if (_order == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(_order)
        }
    }

    companion object CREATOR : Parcelable.Creator<GameCategory?> {
        override fun createFromParcel(parcel: Parcel): GameCategory? {
            // A flag of 0 yields null and any other flag makes the next Int the value, so 1, 3, 0
            // rebuilds id 3 and a null order that the getter reports as -1.
            val id = parcel.readInt().let {
                if (it == 0) null else parcel.readInt()
            }
            val order = parcel.readInt().let {
                if (it == 0) null else parcel.readInt()
            }
            return GameCategory(
                id,
                order
            )
        }

        override fun newArray(size: Int): Array<GameCategory?> = arrayOfNulls(size)
    }
    //  </editor-fold>
}
