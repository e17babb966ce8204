/*
 * Carries progress bar values between Android components as a Parcelable. writeToParcel and
 * CREATOR handle the fields in the same fixed order. The nullable opt-in status is written as a 0
 * or 1 flag, and the value follows only when the flag is 1, so both sides must change together.
 */
package gr.valdelor.sportsbook.models.missions

import android.os.Parcel
import android.os.Parcelable

data class ProgressBarModel(
    var progressCompleted: Float,
    val startingValue: Float,
    val endingValue: Float,
    val type: Int,
    val optinStatus: Int? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(progressCompleted)
        parcel.writeFloat(startingValue)
        parcel.writeFloat(endingValue)
        parcel.writeInt(type)
        if (optinStatus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(optinStatus!!)
        }
    }

    companion object {
        val BETCOUNT = 1
        val BETSTAKE = 2

        @JvmField
        val CREATOR: Parcelable.Creator<ProgressBarModel> = object : Parcelable.Creator<ProgressBarModel> {
            override fun createFromParcel(parcel: Parcel): ProgressBarModel {
                val progressCompleted = parcel.readFloat()
                val startingValue = parcel.readFloat()
                val endingValue = parcel.readFloat()
                val type = parcel.readInt()
                // Reads the flag first and reads no further int when it is 0. For example, the
                // ints 1 then 3 give an opt-in status of 3.
                val optinStatus: Int? = if (parcel.readInt() == 0) null else parcel.readInt()

                return ProgressBarModel(
                    progressCompleted,
                    startingValue,
                    endingValue,
                    type,
                    optinStatus
                )
            }

            override fun newArray(size: Int): Array<ProgressBarModel?> {
                return arrayOfNulls(size)
            }
        }
    }

}
