/*
 * Holds the target details for an offer action (a casino game or category, a relative URL, numeric
 * ids and a nested virtuals block) and copies them through a Parcel. The string and number getters
 * swap null for "" or -1, while the three object fields stay nullable. writeToParcel writes fields
 * in declaration order, putting a 1/0 presence int before each nullable number or object and
 * writing nested objects inline with their own writeToParcel; CREATOR reads back in exactly that
 * order. This object is itself written inline inside UnifiedOfferActionDto's parcel.
 */
package gr.valdelor.sportsbook.models

import android.os.Parcel
import android.os.Parcelable

import casino.models.CategoryDto
import casino.models.GameDto

import com.google.gson.annotations.SerializedName

import common.helpers.AppUtils
import common.models.BaseModelDto

import java.util.ArrayList
import java.util.HashMap

/**
 * The two casino parameters have no defaults, so every Kotlin call must pass them, even if only as
 * null.
 */
class UnifiedOfferActionMetadataDto(

    @SerializedName("cg") private val _casinoGame: GameDto?,

    @SerializedName("cc") private val _casinoCategory: CategoryDto?,

    @SerializedName("u") private val _relativeUrl: String? = "",

    @SerializedName("pt") private val _participateType: Int? = -1,

    @SerializedName("li") private val _leagueId: Int? = -1,

    @SerializedName("ai") private val _articleId: String? = "",

    @SerializedName("mi") private val _missionId: Int? = -1,

    @SerializedName("v") private val _virtuals: VirtualsUnifiedOfferActionMetadataDto? = null

) : BaseModelDto(), Parcelable {

    val relativeUrl: String
        get() = _relativeUrl ?: ""

    val casinoGame: GameDto?
        get() = _casinoGame

    val casinoCategory: CategoryDto?
        get() = _casinoCategory

    val participateType: Int
        get() = _participateType ?: -1

    val leagueId: Int
        get() = _leagueId ?: -1

    val articleId: String
        get() = _articleId ?: ""

    val missionId: Int
        get() = _missionId ?: -1

    val virtuals: VirtualsUnifiedOfferActionMetadataDto?
        get() = _virtuals

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {

        // A null game writes only 0; otherwise 1 is followed by the game's own fields, which
        // GameDto.CREATOR must read back in step.
        if (_casinoGame == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            _casinoGame.writeToParcel(out, flags)
        }

        if (_casinoCategory == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            _casinoCategory.writeToParcel(out, flags)
        }

        out.writeString(_relativeUrl)

        // For example, a type of 3 writes 1 then 3, while null writes 0 and reads back as null,
        // which participateType shows as -1.
        if (_participateType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(_participateType)
        }

        if (_leagueId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(_leagueId)
        }

        out.writeString(_articleId)

        if (_missionId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(_missionId)
        }

        // The virtuals block goes last; its two strings follow the 1 flag directly.
        if (_virtuals == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            _virtuals.writeToParcel(out, flags)
        }
    }

    /**
     * Replaces the map with AppUtils.toFieldMap's result and calls initModelMap on any value that
     * is a BaseModelDto, such as the virtuals block, or that sits in an ArrayList value.
     * Exceptions are logged, not rethrown.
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
        val CREATOR = object : Parcelable.Creator<UnifiedOfferActionMetadataDto> {
            // Argument order mirrors writeToParcel; moving a field in one without the other makes
            // every later read pick up the wrong values.
            override fun createFromParcel(parcel: Parcel) = UnifiedOfferActionMetadataDto(
                if (parcel.readInt() == 0) null else GameDto.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else CategoryDto.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else VirtualsUnifiedOfferActionMetadataDto.CREATOR.createFromParcel(parcel),
            )

            // Returns an array of nulls of the requested size, as Parcelable.Creator requires.
            override fun newArray(size: Int) = arrayOfNulls<UnifiedOfferActionMetadataDto>(size)
        }
    }
}
