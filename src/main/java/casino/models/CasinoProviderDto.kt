/*
 * Provider model filled by Gson from short JSON keys. Its public getters replace nulls with the
 * defaults -1, an empty string or true. It is also Parcelable, writing each nullable field behind
 * a presence flag so createFromParcel can rebuild nulls exactly. initModelMap builds a field map
 * for this object and the models nested in it.
 */
package casino.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import common.helpers.AppUtils
import common.models.BaseModelDto

data class CasinoProviderDto(
        @field:SerializedName("id")
        private val _id: Int? = -1,

        @field:SerializedName("n")
        private val _name: String? = "",

        @field:SerializedName("nog")
        private val _numberOfGames: Int? = -1,

        @field:SerializedName("ia")
        private val _isActive: Boolean? = true) : BaseModelDto(), Parcelable {

    /**
     * Returns -1 when the backing value is null, which can happen after an explicit JSON null
     * overrides the constructor default.
     */
    val id: Int
        get() = _id ?: -1

    val name: String
        get() = _name ?: ""

    val numberOfGames: Int
        get() = _numberOfGames ?: -1

    val isActive: Boolean
        get() = _isActive ?: true

    /**
     * Replaces mModelMap with a field map of this object, then walks its values so nested
     * BaseModelDto objects, directly or inside an ArrayList, build their own maps.
     */
    override fun initModelMap() {
        // Makes sure mModelMap is non-null even if toFieldMap throws, because the catch keeps
        // whatever was set here.
        if (mModelMap == null) {
            mModelMap = HashMap()
        }
        try {
            mModelMap = AppUtils.toFieldMap(this)
            for ((_, value) in mModelMap) {
                // A value that is itself a model is initialised and skipped, so the ArrayList
                // check below is only reached for non-model values.
                if (value != null && value is BaseModelDto) {
                    value.initModelMap()
                    continue
                }
                // Only ArrayList values are walked; other List types are not recursed into.
                if (value is ArrayList<*>) {
                    for (item in value) {
                        if (item is BaseModelDto) {
                            item.initModelMap()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Failures are logged and swallowed, so the map assigned before the exception stays in
            // place.
            AppUtils.logException(e)
        }
    }

    public override fun describeContents(): Int {
        // Returns 0 because no file descriptors are written.
        return 0
    }

    // Each nullable value is preceded by a presence flag (0 = null, 1 = present)
    public override fun writeToParcel(out: Parcel, flags: Int) {
        // For example, id 7, name "X", games null and active false are written as 1, 7, "X", 0, 1,
        // 0.
        if (_id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(_id)
        }
        // writeString carries null itself, so the name needs no presence flag.
        out.writeString(_name)
        if (_numberOfGames == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(_numberOfGames)
        }
        if (_isActive == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The Boolean is stored as an int, 1 for true and 0 for false.
            out.writeInt(if (_isActive) 1 else 0)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CasinoProviderDto> = object : Parcelable.Creator<CasinoProviderDto> {

            // Reads in exactly the order writeToParcel writes. Each condition reads the flag first
            // and the value second, so 1, 7, "X", 0, 1, 0 comes back as id 7, name "X", games
            // null, active false.
            override fun createFromParcel(parcel: Parcel): CasinoProviderDto {
                return CasinoProviderDto(
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() != 0) parcel.readInt() != 0 else null)
            }

            override fun newArray(size: Int): Array<CasinoProviderDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
