/*
 * Models a Gson-parsed category with nested games and providers, and exposes each nullable backing
 * field through a getter that falls back to -1, empty text or an empty list. initModelMap builds a
 * field map for this object and then for the nested BaseModelDto values it finds. writeToParcel
 * and createFromParcel must handle the fields in the same order. Each Int and each list is
 * preceded by a 0/1 presence flag so that null survives the round trip.
 */
package casino.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import common.helpers.AppUtils
import common.models.BaseModelDto

data class CategoryDto(
    @SerializedName("i")
    private val _id: Int? = -1,
    @SerializedName("d")
    private val _title: String? = "",
    @SerializedName("img")
    private val _imageUrl: String? = "",
    @SerializedName("st")
    private val _subTitle: String? = "",
    @SerializedName("slug")
    private val _slug: String? = "",
    @SerializedName("tid")
    private val _tabId: Int? = -1,

    @SerializedName("g")
    private val _games: List<GameDto>? = emptyList(),

    @SerializedName("p")
    private val _providers: List<CasinoProviderDto>? = emptyList()
) : BaseModelDto(), Parcelable {

    /**
     * Returns -1 whenever the backing field is null, so callers cannot tell a JSON null from the
     * default.
     */
    val id: Int
        get() = _id ?: -1

    val title: String
        get() = _title ?: ""

    val imageUrl: String
        get() = _imageUrl ?: ""

    val subTitle: String
        get() = _subTitle ?: ""

    val slug: String
        get() = _slug ?: ""

    val tabId: Int
        get() = _tabId ?: -1

    val games: List<GameDto>
        get() = _games ?: emptyList()

    val providers: List<CasinoProviderDto>
        get() = _providers ?: emptyList()

    override fun initModelMap() {
        if (mModelMap == null) {
            // The next line replaces this empty map, so it stays only if toFieldMap throws.
            mModelMap = HashMap()
        }
        try {
            mModelMap = AppUtils.toFieldMap(this)
            // Goes one level into nested values: a BaseModelDto value gets its own map, and so
            // does each BaseModelDto inside an ArrayList value; any other List class is not
            // walked.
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
            // Any failure is logged and swallowed, and mModelMap keeps whatever it held when the
            // exception was thrown.
            AppUtils.logException(e)
        }
    }

    //  <editor-fold defaultstate="collapsed" desc="Parcel">
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Layout for a nullable Int: a flag, then the value only when present, so _id = 7 writes
        // 1, 7 and null writes just 0.
        if (_id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(_id)
        }
        // Strings need no flag because Parcel.writeString stores null itself, and the getter later
        // turns a null title into empty text.
        out.writeString(_title)
        out.writeString(_imageUrl)
        out.writeString(_subTitle)
        out.writeString(_slug)
        if (_tabId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(_tabId)
        }
        // Layout for a list: flag, size, then each element's own writeToParcel, so two games give
        // 1, 2, game, game, an empty list gives 1, 0, and null gives 0.
        if (_games == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(_games.size)
            for (item in _games) {
                item.writeToParcel(out, flags)
            }
        }
        if (_providers == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(_providers.size)
            for (item in _providers) {
                item.writeToParcel(out, flags)
            }
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later read.
     */
    companion object CREATOR : Parcelable.Creator<CategoryDto?> {
        override fun createFromParcel(parcel: Parcel): CategoryDto? {
            val id = parcel.readInt().let {
                if (it == 0) null else parcel.readInt()
            }
            val title = parcel.readString()
            val imageUrl = parcel.readString()
            val subTitle = parcel.readString()
            val slug = parcel.readString()
            val tabId = parcel.readInt().let {
                if (it == 0) null else parcel.readInt()
            }
            val games = parcel.readInt().let {
                if (it == 0) null else parcel.readInt().let { size ->
                    ArrayList<GameDto>(size).also { list ->
                        for (i in 0 until size) {
                            // GameDto.CREATOR must consume exactly what GameDto.writeToParcel
                            // wrote for each item.
                            list.add(GameDto.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
            }
            val providers = parcel.readInt().let {
                if (it == 0) null else parcel.readInt().let { size ->
                    ArrayList<CasinoProviderDto>(size).also { list ->
                        for (i in 0 until size) {
                            list.add(CasinoProviderDto.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
            }
            // Nulls pass through unchanged, so the getters still apply their fallbacks after a
            // round trip.
            return CategoryDto(
                id,
                title,
                imageUrl,
                subTitle,
                slug,
                tabId,
                games,
                providers
            )
        }

        override fun newArray(size: Int): Array<CategoryDto?> = arrayOfNulls(size)
    }
    //  </editor-fold>
}
