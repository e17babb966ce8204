/*
 * Describes a game to launch, built by Gson, by three secondary constructors for casino, casino
 * view-model and virtuals sources, or from a Parcel. Every backing field is nullable. The public
 * getters turn null into "", -1 or false, so callers never see null. Parcel writing and reading
 * share one fixed order: three strings, two flagged ints, three flagged booleans, then two
 * strings. Changing that order or field count in one method without the other misaligns every
 * later read.
 */
package common.models

import android.os.Parcel
import android.os.Parcelable
import casino.viewModels.GameViewModel
import com.google.gson.annotations.SerializedName

data class GenericGameParcel(
        @SerializedName("gameId")
        private val _gameId: String? = "",
        @SerializedName("gameCode")
        private val _gameCode: String? = "",
        @SerializedName("gameTitle")
        private val _gameTitle: String? = "",
        @SerializedName("tableId")
        private val _tableId: Int? = -1,
        @SerializedName("providerId")
        private val _providerId: Int? = -1,
        @SerializedName("isLive")
        private val _isLive: Boolean? = false,
        @SerializedName("isCasinoGame")
        private val _isCasinoGame: Boolean? = false,
        @SerializedName("supportsPortraitSplitScreen")
        private val _supportsPortraitSplitScreen: Boolean? = false,
        @SerializedName("virtualsUrl")
        private val _virtualsUrl: String? = "",
        @SerializedName("subPath")
        private val _subPath: String? = ""
) : Parcelable {
    /**
     * Positional call into the primary constructor that forces isCasinoGame to true and
     * virtualsUrl to an empty string.
     */
    constructor(
            gameId: String?,
            gameCode: String?,
            gameTitle: String?,
            tableId: Int?,
            providerId: Int?,
            isLive: Boolean?,
            supportsPortraitSplitScreen: Boolean?,
            subPath: String?
    ) : this(
            gameId,
            gameCode ,
            gameTitle,
            tableId,
            providerId,
            isLive,
            true,
            supportsPortraitSplitScreen,
            "",
            subPath
    )
    /**
     * Passes nine positional arguments, so subPath keeps its default "". The result has
     * isCasinoGame false, ids set to -1 and the virtuals URL as its only source.
     */
    constructor(
            gameTitle: String?
            , virtualsUrl : String?
    ) : this(
            "",
            "" ,
            gameTitle,
            -1,
            -1,
            false,
            false,
            false,
        virtualsUrl
    )
    /**
     * Sets isCasinoGame to true and leaves virtualsUrl at its default "".
     */
    constructor(casinoGame: GameViewModel) : this(
        _gameId = casinoGame.gameId,
        _gameCode = casinoGame.gameCode,
        _gameTitle = casinoGame.title,
        _tableId = casinoGame.tableId,
        _providerId = casinoGame.provider,
        _isLive = casinoGame.isLive,
        _supportsPortraitSplitScreen = casinoGame.isSupportsPortraitSplitScreen,
        _isCasinoGame = true,
        _subPath = casinoGame.subPath
    )

    val gameId: String get() = _gameId ?: ""
    val gameCode: String get() = _gameCode ?: ""
    val gameTitle: String get() = _gameTitle ?: ""
    val tableId: Int get() = _tableId ?: -1
    val providerId : Int get() = _providerId ?: -1
    val isLive: Boolean get() = _isLive ?: false
    val isCasinoGame: Boolean get() = _isCasinoGame ?: false
    val supportsPortraitSplitScreen: Boolean get() = _supportsPortraitSplitScreen ?: false
    val virtualsUrl: String get() = _virtualsUrl ?: ""
    val subPath: String get() = _subPath ?: ""


    // Nullable numbers and flags are written as a presence flag followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_gameId)
        parcel.writeString(_gameCode)
        parcel.writeString(_gameTitle)
        if (_tableId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(_tableId)
        }
        if (_providerId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(_providerId)
        }
        // A Boolean takes two ints: a presence flag, then 1 for true or 0 for false. A null value
        // writes only the flag 0.
        if (_isLive == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (_isLive) 1 else 0)
        }
        if (_isCasinoGame == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (_isCasinoGame) 1 else 0)
        }
        if (_supportsPortraitSplitScreen == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (_supportsPortraitSplitScreen) 1 else 0)
        }
        parcel.writeString(_virtualsUrl)
        parcel.writeString(_subPath)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<GenericGameParcel> {
            // Reads in exactly the writeToParcel order, relying on left-to-right argument
            // evaluation. For example, _isLive = true was written as 1, 1: the flag 1 leads to the
            // second read, and 1 != 0 gives true. The ints work the same way, and a 0 flag yields
            // null without consuming a value.
            override fun createFromParcel(parcel: Parcel): GenericGameParcel {
                return GenericGameParcel(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        parcel.readString(),
                        parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<GenericGameParcel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
