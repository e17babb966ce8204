/*
 * Wraps a MissionModel so it can be parcelled inside LoginRedirectionAction. Both writing and
 * reading hand the parcel straight to MissionModel, so this wrapper adds no bytes of its own. The
 * parcel layout is therefore exactly that of MissionModel.
 */
package common.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import gr.valdelor.sportsbook.models.missions.MissionModel

data class MissionRedirectionParcel(
    @SerializedName("model") private val _missionModel: MissionModel
) : Parcelable {

    val missionModel: MissionModel
        get() = _missionModel

    override fun writeToParcel(out: Parcel, flags: Int) {
        _missionModel.writeToParcel(out, flags)
    }
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MissionRedirectionParcel> {
            // Reads back exactly what writeToParcel wrote, which is a single MissionModel.
            override fun createFromParcel(parcel: Parcel): MissionRedirectionParcel {
                return MissionRedirectionParcel(
                    MissionModel.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<MissionRedirectionParcel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
