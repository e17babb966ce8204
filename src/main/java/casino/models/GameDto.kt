/*
 * GameDto holds one casino game entry parsed from JSON with short keys. Each value is stored
 * nullable and exposed through a non-null getter that supplies a fallback. The class also flattens
 * itself into the BaseModelDto field map, recursing into nested models, and crosses Android
 * component boundaries as a Parcelable. writeToParcel and CREATOR.createFromParcel must visit the
 * fields in the same order. Each nullable number, boolean or list is preceded by a 0/1 presence
 * flag, while strings rely on writeString/readString, which carry null themselves.
 */
package casino.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import common.helpers.AppUtils
import common.models.BaseModelDto

/**
 * Constructor defaults cover omitted arguments, but an explicit JSON null still lands in the
 * backing field, so every public getter below repeats the fallback with ?:.
 */
data class GameDto(
    @SerializedName("p") private val _provider: Int? = -1,
    @SerializedName("id") private val _id: String? = "",
    @SerializedName("i") private val _gameCode: String? = "",
    @SerializedName("au") private val _image: String? = "",
    @SerializedName("aui") private val _imageNew: String? = "",
    @SerializedName("d") private val _description: String? = "",
    @SerializedName("f") private val _isFavourite: Boolean? = false,
    @SerializedName("l") private val _isLive: Boolean? = false,
    @SerializedName("cu") private val _currencySymbol: String? = "",
    @SerializedName("jpr") private val _jackpot: Double? = 0.0,
    @SerializedName("li") private val _flagImage: String? = "",
    @SerializedName("ti") private val _tableId: Int? = -1,
    @SerializedName("di") private val _dealerImage: String? = "",
    @SerializedName("dn") private val _dealerName: String? = "",
    @SerializedName("mxb") private val _maxBet: Double? = 0.0,
    @SerializedName("mnb") private val _minBet: Double? = 0.0,
    @SerializedName("t") private val _type: String? = "",
    @SerializedName("c") private val _gameCategories: List<GameCategory>? = emptyList(),
    @SerializedName("spss") private val _supportsPortraitSplitScreen: Boolean? = false,
    @SerializedName("u") private val _path: String? = "",
    @SerializedName("oc") private val _originalCategory: String? = "",
    @SerializedName("iurl") private val _infoUrl: String? = "",
    @SerializedName("slt") private val _slots: String? = ""
) : BaseModelDto(), Parcelable {
    // Falls back to -1, the same value as the constructor default, so a null provider and a
    // missing provider read the same.
    val provider
        get() = _provider ?: -1

    val id
        get() = _id ?: ""

    val gameCode
        get() = _gameCode ?: ""

    val image
        get() = _image ?: ""

    val imageNew
        get() = _imageNew ?: ""

    val description
        get() = _description ?: ""

    val isFavourite
        get() = _isFavourite ?: false

    val isLive
        get() = _isLive ?: false

    val currencySymbol
        get() = _currencySymbol ?: ""

    val jackpot
        get() = _jackpot ?: 0.0

    val flagImage
        get() = _flagImage ?: ""

    // As with provider, -1 stands in for a null table id.
    val tableId
        get() = _tableId ?: -1

    val dealerImage
        get() = _dealerImage ?: ""

    val dealerName
        get() = _dealerName ?: ""

    val maxBet
        get() = _maxBet ?: 0.0

    val minBet
        get() = _minBet ?: 0.0

    val type
        get() = _type ?: ""

    // Never null for callers; a null list becomes an empty list, so iteration needs no check.
    val gameCategories
        get() = _gameCategories ?: emptyList()

    val supportsPortraitSplitScreen
        get() = _supportsPortraitSplitScreen ?: false

    // Exposes the "u" key, stored in _path, under the name subPath.
    val subPath
        get() = _path ?: ""

    val originalCategory
        get() = _originalCategory ?: ""

    val infoUrl
        get() = _infoUrl ?: ""

    val slots
        get() = _slots ?: ""

    // Replaces mModelMap with the reflective field map from AppUtils.toFieldMap, then walks its
    // values so that nested BaseModelDto values, and BaseModelDto items inside ArrayList values,
    // build their own maps too.
    override fun initModelMap() {
        // Guarantees a non-null map even if toFieldMap throws before the assignment below.
        if (mModelMap == null) {
            mModelMap = HashMap()
        }

        try {
            val jsonMap: HashMap<String, Any?> = AppUtils.toFieldMap(this)

            mModelMap = jsonMap

            for ((_, value) in mModelMap!!) {
                if (value != null && value is BaseModelDto) {
                    value.initModelMap()
                } else if (value is java.util.ArrayList<*>) {
                    for (subItem in value) {
                        if (subItem is BaseModelDto) {
                            subItem.initModelMap()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Failures are logged and swallowed, so mModelMap keeps whatever it held before the
            // failing step.
            AppUtils.logException(e)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GameDto> = object : Parcelable.Creator<GameDto> {
            // Reads in exactly the order writeToParcel writes. For example, a provider of 5 was
            // written as 1 then 5, so readInt gives 1 and the second readInt gives 5. A null
            // provider was written as a lone 0, so no second int is consumed.
            override fun createFromParcel(`in`: Parcel): GameDto {
                return GameDto(
                    _provider = if (`in`.readInt() == 0)
                        null
                    else `in`.readInt(),
                     _id = `in`.readString(),
                     _gameCode = `in`.readString(),
                     _image = `in`.readString(),
                     _imageNew = `in`.readString(),
                     _description = `in`.readString(),
                     _isFavourite = if (`in`.readInt() == 0)
                        null
                    else `in`.readInt() != 0,
                     _isLive = if (`in`.readInt() == 0)
                        null
                    else `in`.readInt() != 0,
                     _currencySymbol = `in`.readString(),
                     _jackpot = if (`in`.readInt() == 0)
                        null
                    else `in`.readDouble(),
                     _flagImage = `in`.readString(),
                     _tableId = if (`in`.readInt() == 0)
                        null
                    else `in`.readInt(),
                     _dealerImage = `in`.readString(),
                     _dealerName = `in`.readString(),
                     _maxBet = if (`in`.readInt() == 0)
                        null
                    else `in`.readDouble(),
                     _minBet = if (`in`.readInt() == 0)
                        null
                    else `in`.readDouble(),
                     _type = `in`.readString(),
                     _gameCategories =if (`in`.readInt() == 0)
                        null
                    else ArrayList<GameCategory>().apply {
                        // The element count written by writeToParcel comes first, then that many
                        // GameCategory records. The !! throws if GameCategory.CREATOR ever returns
                        // null.
                        val limit = `in`.readInt()
                        repeat(limit) { add(GameCategory.CREATOR.createFromParcel(`in`)!!) } },
                     _supportsPortraitSplitScreen = if (`in`.readInt() == 0)
                        null
                    else `in`.readInt() != 0,
                     _path = `in`.readString(),
                     _originalCategory = `in`.readString(),
                     _infoUrl = `in`.readString(),
                     _slots = `in`.readString()
                )
            }

            // Required by Parcelable.Creator for typed array creation; all slots start null.
            override fun newArray(size: Int): Array<GameDto?> {
                return arrayOfNulls(size)
            }
        }
    }

    // 0 means no special contents such as file descriptors are flattened.
    override fun describeContents(): Int {
        return 0
    }

    // Any field added or reordered here must change createFromParcel at the same position, or
    // every later read is shifted onto the wrong bytes.
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (_provider == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(_provider)
        }
        out.writeString(_id)
        out.writeString(_gameCode)
        out.writeString(_image)
        out.writeString(_imageNew)
        out.writeString(_description)
        if (_isFavourite == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Booleans travel as ints after the presence flag: true gives 1,1, false gives 1,0 and
            // null gives just 0.
            out.writeInt(if (_isFavourite) 1 else 0)
        }
        if (_isLive == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (_isLive) 1 else 0)
        }
        out.writeString(_currencySymbol)
        if (_jackpot == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(_jackpot)
        }
        out.writeString(_flagImage)

        if (_tableId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(_tableId)
        }


        out.writeString(_dealerImage)


        out.writeString(_dealerName)


        if (_maxBet == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(_maxBet)
        }
        if (_minBet == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(_minBet)
        }
        out.writeString(_type)
        if (_gameCategories == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The size is written before the items so the reader knows how many GameCategory
            // records to consume.
            out.writeInt(_gameCategories.size)
            for (item in _gameCategories) {
                item.writeToParcel(out, flags)
            }
        }
        if (_supportsPortraitSplitScreen == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (_supportsPortraitSplitScreen) 1 else 0)
        }

        out.writeString(_path)

        out.writeString(_originalCategory)

        out.writeString(_infoUrl)

        // _slots is the last field written and read, so a new field appended after it must also be
        // read last.
        out.writeString(_slots)
    }
}
