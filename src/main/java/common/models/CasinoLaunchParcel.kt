/*
 * Describes what the casino side should open after launch: a navigation type plus an optional tab,
 * game, category, event id and URLs. The same object can be filled by Gson from JSON or passed
 * through a Parcel by hand-written code. Nullable private fields back public getters that turn
 * null into -1, an empty string or NONE. The companion factories build the usual combinations,
 * each fixing the navigation type and a tab.
 */
package common.models

import android.os.Parcel
import android.os.Parcelable
import casino.models.CategoryDto
import casino.viewModels.GameViewModel
import com.google.gson.annotations.SerializedName

data class CasinoLaunchParcel(
    @SerializedName("postLaunchNavigationType")
    private val _postLaunchNavigationType: PostLaunchNavigationType = PostLaunchNavigationType.NONE,

    @SerializedName("tabId")
    private val _tabId: Int? = -1,

    @SerializedName("gameToLaunch")
    private val _gameToLaunch: GenericGameParcel? = null,

    @SerializedName("categoryToShow")
    private val _categoryToShow: GenericGameCategoryParcel? = null,

    @SerializedName("uctEventId")
    private val _uctEventId: String? = "",

    @SerializedName("url")
    private val _url: String? = "",

    @SerializedName("webUrl")
    private val _webUrl: String? = ""
) : Parcelable {

    val tabId: Int
        get() = _tabId ?: -1

    val gameToLaunch: GenericGameParcel?
        get() = _gameToLaunch

    /**
     * The declared type is non-null, but a reflective deserializer can still leave the field null;
     * the elvis then yields NONE.
     */
    val postLaunchNavigationType: PostLaunchNavigationType
        get() = _postLaunchNavigationType ?: PostLaunchNavigationType.NONE

    val categoryToShow: GenericGameCategoryParcel?
        get() = _categoryToShow

    val uctEventId: String
        get() = _uctEventId ?: ""

    val url: String
        get() = _url ?: ""

    val webUrl: String
        get() = _webUrl ?: ""

    /**
     * Each constant is parcelled by its name alone; reading maps it back with valueOf, which
     * throws if the string is null or not a current constant name.
     */
    enum class PostLaunchNavigationType : Parcelable {
        NONE,
        OPEN_GAME,
        OPEN_UCT_TIMELINE,
        OPEN_UCT_EVENT,
        OPEN_CATEGORY_PAGE,
        OPEN_LOTTO_PAGE;

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PostLaunchNavigationType> = object : Parcelable.Creator<PostLaunchNavigationType> {
                override fun createFromParcel(parcel: Parcel): PostLaunchNavigationType {
                    return valueOf(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<PostLaunchNavigationType?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun describeContents(): Int = 0
    /**
     * The write order must match createFromParcel exactly: the type name, then for tab, game and
     * category an int flag (1 present, 0 absent) followed by the value only when present, then
     * three strings. For example a tab of 5 writes 1 then 5, while a null tab writes just 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Uses the getter, not the field, so a null type goes out as NONE and the reader always
        // gets a valid name.
        postLaunchNavigationType.writeToParcel(out, flags)
        _tabId?.let {
            out.writeInt(1)
            out.writeInt(it)
        } ?: out.writeInt(0)
        _gameToLaunch?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
        _categoryToShow?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
        // Strings are written as they are, null included; readString returns that null and the
        // getters turn it into an empty string.
        out.writeString(_uctEventId)
        out.writeString(_url)
        out.writeString(_webUrl)

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CasinoLaunchParcel> = object : Parcelable.Creator<CasinoLaunchParcel> {
            override fun createFromParcel(parcel: Parcel): CasinoLaunchParcel {
                // Arguments are read in the writer's order; a flag of 0 gives null and reads
                // nothing more, any other flag reads the value next.
                return CasinoLaunchParcel(
                    PostLaunchNavigationType.CREATOR.createFromParcel(parcel),
                    when (parcel.readInt()) {
                        0 -> null
                        else -> parcel.readInt()
                    },
                    when (parcel.readInt()) {
                        0 -> null
                        else -> GenericGameParcel.CREATOR.createFromParcel(parcel)
                    },
                    when (parcel.readInt()) {
                        0 -> null
                        else -> GenericGameCategoryParcel.CREATOR.createFromParcel(parcel)
                    },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<CasinoLaunchParcel?> {
                return arrayOfNulls(size)
            }
        }

        @JvmOverloads
        fun getGameLaunchParcel(gameToLaunch: GameViewModel, webUrl: String? = "") = CasinoLaunchParcel(
            _postLaunchNavigationType = PostLaunchNavigationType.OPEN_GAME,
            _tabId = -1,
            _gameToLaunch = GenericGameParcel(gameToLaunch),
            _webUrl = webUrl
        )

        /**
         * Same game action with a caller-chosen tab; webUrl keeps its empty default.
         */
        fun getGameLaunchParcel(tabId: Int, gameToLaunch: GenericGameParcel?) = CasinoLaunchParcel(
            _postLaunchNavigationType = PostLaunchNavigationType.OPEN_GAME,
            _tabId = tabId,
            _gameToLaunch = gameToLaunch,
        )

        /**
         * Accepts a null game, so a null first argument resolves to this overload rather than the
         * GameViewModel one.
         */
        @JvmOverloads
        fun getGameLaunchParcel(gameToLaunch: GenericGameParcel?, webUrl: String? = "") = CasinoLaunchParcel(
            _postLaunchNavigationType = PostLaunchNavigationType.OPEN_GAME,
            _tabId = -1,
            _gameToLaunch = gameToLaunch,
            _webUrl = webUrl
        )

        /**
         * No follow-up action; the parcel only carries the given tab.
         */
        fun getNoActionLaunchParcel(tabId: Int) = CasinoLaunchParcel(
            _postLaunchNavigationType = PostLaunchNavigationType.NONE,
            _tabId = tabId,
        )

        @JvmOverloads
        fun getNoActionLaunchParcel(webUrl: String? = "") = CasinoLaunchParcel(
            _postLaunchNavigationType = PostLaunchNavigationType.NONE,
            _tabId = -1,
            _webUrl = webUrl
        )

        /**
         * The tab is taken from the category itself.
         */
        @JvmOverloads
        fun getGameCategoryParcel(categoryToShow: CategoryDto, webUrl: String? = "") = CasinoLaunchParcel(
            _postLaunchNavigationType = PostLaunchNavigationType.OPEN_CATEGORY_PAGE,
            _tabId = categoryToShow.tabId,
            _categoryToShow = GenericGameCategoryParcel(categoryToShow),
            _webUrl = webUrl
        )

        @JvmOverloads
        fun getUctEventLaunchParcel(uctEventId: String, webUrl: String? = "", tabId: Int = 102) = CasinoLaunchParcel(
            _postLaunchNavigationType = PostLaunchNavigationType.OPEN_UCT_EVENT,
            _tabId = tabId,
            _uctEventId = uctEventId,
            _webUrl = webUrl
        )

        /**
         * Like the event parcel but without an event id, so uctEventId stays empty.
         */
        @JvmOverloads
        fun getUctTimelineLaunchParcel(webUrl: String? = "", tabId: Int = 102) = CasinoLaunchParcel(
            _postLaunchNavigationType = PostLaunchNavigationType.OPEN_UCT_TIMELINE,
            _tabId = tabId,
            _webUrl = webUrl
        )

        /**
         * Sets url rather than webUrl and always uses tab 102.
         */
        fun getLottoLaunchParcel(url: String) = CasinoLaunchParcel(
            _postLaunchNavigationType = PostLaunchNavigationType.OPEN_LOTTO_PAGE,
            _tabId = 102,
            _url = url
        )
    }

}
