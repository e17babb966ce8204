/*
 * Carries an integer icon value and a suffix string across Android parcels, writing and reading
 * the two fields in one fixed order.
 */
package gr.valdelor.sportsbook.models.missions

import android.os.Parcel
import android.os.Parcelable

data class RewardModel(val iconDrawable: Int, val suffix: String) : Parcelable {

    companion object {
        val FULLBETS = 1
        val REALMONEY = 2

        val FULLBETS_STAKE = 5
        val CASHSTAKE_PERCENTAGE = 6

        val FREESPINS = 7

        val FREEBETS = 8
        val FREEBETS_STAKE_PERCENTAGE = 9

        val GOLDENCHIPS = 11

        @JvmField
        val CREATOR = object : Parcelable.Creator<RewardModel> {

            // Reads must follow the order of writeToParcel, int first and then string; the
            // non-null assertion holds because suffix is typed non-null and so is always written.
            override fun createFromParcel(parcel: Parcel): RewardModel = parcel.run {
                RewardModel(readInt(), readString()!!)
            }

            override fun newArray(size: Int): Array<RewardModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returns 0 because the parcel holds only an int and a string and no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeInt(iconDrawable)
        writeString(suffix)
    }


}
