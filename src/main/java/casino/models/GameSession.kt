/*
 * Holds a game code, provider id and start time read from short JSON keys, and carries them
 * between Android components as a Parcelable. Each public getter returns a fallback ("", -1, -1L)
 * when its stored field is null. writeToParcel and CREATOR.createFromParcel must use the same
 * order: string, then flag plus Int, then flag plus Long.
 */
package casino.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GameSession(
    @SerializedName("gc") private val _gameCode: String? = "",
    @SerializedName("pid") private val _providerId: Int? = -1,
    @SerializedName("st") private val _startTime: Long? = -1L
) : Parcelable {

    val gameCode: String
        get() = _gameCode ?: ""

    val providerId: Int
        get() = _providerId ?: -1

    val startTime: Long
        get() = _startTime ?: -1L

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_gameCode)
        // A leading 0/1 flag records null so that reading can restore null instead of a number; a
        // null id writes only 0.
        if (_providerId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(_providerId)
        }
        if (_startTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(_startTime)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GameSession> {
        override fun createFromParcel(parcel: Parcel): GameSession {
            return GameSession(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<GameSession?> {
            return arrayOfNulls(size)
        }
    }
}
