/*
 * Describes what the app should do right after a login: a navigation kind plus the payload it
 * needs, such as a tab id, game, unified offer action with its offer id, sportsbook tab or
 * mission. Gson fills the private underscore fields, and the public getters turn a null tab id
 * into -1 and a null offer id into an empty string. The companion factories build each kind with
 * only the fields it uses and leave the rest at their defaults. To pass between Android
 * components, writeToParcel and CREATOR must handle the same fields in the same order, with a 0/1
 * flag before each nullable value written by hand.
 */
package common.models

import android.os.Parcel
import android.os.Parcelable
import casino.viewModels.GameViewModel
import com.google.gson.annotations.SerializedName
import gr.valdelor.sportsbook.models.UnifiedOfferActionDto
import gr.valdelor.sportsbook.models.missions.MissionModel

data class LoginRedirectionAction(
    @SerializedName("postLaunchNavigationType") private val _postLaunchNavigationType: PostLaunchNavigationType = PostLaunchNavigationType.NONE,
    @SerializedName("tabId") private val _tabId: Int? = -1,
    @SerializedName("gameToLaunch") private val _gameToLaunch: GenericGameParcel? = null,
    @SerializedName("webUrl") private val _webUrl: String? = "",
    @SerializedName("unifiedOffersActions") private val _unifiedOffersAction: UnifiedOfferActionDto? = null,
    @SerializedName("offerId") private val _offerId: String? = "",
    @SerializedName("sbTab") private val _sportsbookTab: SbRedirectionTab = SbRedirectionTab.NONE,
    @SerializedName("missionRedirectionData") private val _missionParcel: MissionRedirectionParcel? = null
): Parcelable {
    val gameToLaunch: GenericGameParcel?
        get() = _gameToLaunch
    val missionParcel: MissionRedirectionParcel?
        get() = _missionParcel
    /**
     * A missing offer id, whether null in JSON or a null string read back from a parcel, comes out
     * as an empty string.
     */
    val offerId: String
        get() = _offerId ?: ""
    val postLaunchNavigationType: PostLaunchNavigationType
        get() = _postLaunchNavigationType
    val sportsBookTab: SbRedirectionTab
        get() = _sportsbookTab
    /**
     * A null tab id, for example one read back from a parcel with presence flag 0, comes out as
     * -1, the same value the factories use when no tab is given.
     */
    val tabId: Int
        get() = _tabId ?: -1
    val unifiedOffersAction: UnifiedOfferActionDto?
        get() = _unifiedOffersAction

    companion object {
        /**
         * Wraps the view model in a GenericGameParcel so the game can travel inside a parcel.
         */
        fun getGameLaunchRedirection(gameToLaunch: GameViewModel, tabId: Int = -1) : LoginRedirectionAction {
            return LoginRedirectionAction(_postLaunchNavigationType = PostLaunchNavigationType.OPEN_GAME, _tabId = tabId, _gameToLaunch = GenericGameParcel(gameToLaunch))
        }

        fun getGameLaunchRedirection(gameToLaunch: GameViewModel) : LoginRedirectionAction {
            return getGameLaunchRedirection(gameToLaunch, tabId = -1)
        }

        /**
         * Same one-argument form for an existing GenericGameParcel. A null parcel still yields
         * OPEN_GAME, just with no game.
         */
        fun getGameLaunchRedirection(parcel: GenericGameParcel?) : LoginRedirectionAction {
            return getGameLaunchRedirection(parcel, tabId = -1)
        }

        fun getGameLaunchRedirection(gameToLaunch: GenericGameParcel?, tabId: Int = -1) : LoginRedirectionAction {
            return LoginRedirectionAction(_postLaunchNavigationType = PostLaunchNavigationType.OPEN_GAME, _tabId = tabId, _gameToLaunch = gameToLaunch)
        }

        /**
         * Carries only the navigation kind and the tab.
         */
        fun getUctTimelineRedirection(tabId: Int = -1) : LoginRedirectionAction {
            return LoginRedirectionAction(_postLaunchNavigationType = PostLaunchNavigationType.OPEN_UCT_TIMELINE, _tabId = tabId)
        }

        fun getUctTimelineRedirection() : LoginRedirectionAction {
            return getUctTimelineRedirection(tabId = -1)
        }

        /**
         * Keeps the action together with the offer id it belongs to. The offer id is non-null
         * here, so the getter returns it unchanged.
         */
        fun getUnifiedOffersRedirectionAction(unifiedOffersAction: UnifiedOfferActionDto, offerId: String, tabId: Int = -1) : LoginRedirectionAction {
            return LoginRedirectionAction(_postLaunchNavigationType = PostLaunchNavigationType.UNIFIED_OFFERS_ACTION, _tabId = tabId, _unifiedOffersAction = unifiedOffersAction, _offerId = offerId)
        }

        fun getUnifiedOffersRedirectionAction(unifiedOffersAction: UnifiedOfferActionDto, offerId: String) : LoginRedirectionAction {
            return getUnifiedOffersRedirectionAction(unifiedOffersAction, offerId, tabId = -1)
        }

        /**
         * tabId stays at its default of -1. The sportsbook tab gives the target instead, and the
         * mission model is wrapped so it can be parcelled.
         */
        fun getMissionDetailsAfterOptInRedirectionAction(sbRedirectionTab: SbRedirectionTab, missionModel: MissionModel) : LoginRedirectionAction {
            return LoginRedirectionAction(_postLaunchNavigationType = PostLaunchNavigationType.MISSION_DETAILS_WITH_OPT_IN, _sportsbookTab = sbRedirectionTab, _missionParcel = MissionRedirectionParcel(missionModel))
        }

        /**
         * Kind NONE means there is no follow-up screen, only a switch to the given tab.
         */
        fun getSimpleTabRedirection(tabId: Int) : LoginRedirectionAction {
            return LoginRedirectionAction(_postLaunchNavigationType = PostLaunchNavigationType.NONE, _tabId = tabId)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<LoginRedirectionAction> {
            override fun createFromParcel(parcel: Parcel): LoginRedirectionAction {
                // Kotlin evaluates these arguments left to right, so the reads follow the order in
                // which writeToParcel wrote them. For each nullable field the flag is read first;
                // for the tab id a second readInt then reads the value. For example, a written 1
                // then 3 gives a tabId of 3, while a written 0 gives null.
                return LoginRedirectionAction(PostLaunchNavigationType.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else GenericGameParcel.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else UnifiedOfferActionDto.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    SbRedirectionTab.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else MissionRedirectionParcel.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<LoginRedirectionAction?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Writes the fields in constructor order. Any change here must be mirrored in
     * CREATOR.createFromParcel, or every later field is read from the wrong position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        _postLaunchNavigationType.writeToParcel(out, flags)
        // Flag 0 marks null and flag 1 means the value follows, which the reader checks before
        // reading on.
        if (_tabId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(_tabId)
        }
        if (_gameToLaunch == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            _gameToLaunch.writeToParcel(out, flags)
        }
        // writeString stores null by itself, so the two strings need no presence flag and
        // readString gives them back as written.
        out.writeString(_webUrl)
        if (_unifiedOffersAction == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            _unifiedOffersAction.writeToParcel(out, flags)
        }
        out.writeString(_offerId)
        // The enum writes only its constant name.
        _sportsbookTab.writeToParcel(out, flags)
        if (_missionParcel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            _missionParcel.writeToParcel(out, flags)
        }
    }
    override fun describeContents(): Int = 0

    /**
     * Selects the screen to open after login. It is parcelled by constant name, so the writer and
     * the reader must agree on the constant names.
     */
    enum class PostLaunchNavigationType : Parcelable {
        NONE,
        OPEN_GAME,
        OPEN_UCT_TIMELINE,
        UNIFIED_OFFERS_ACTION,
        MISSION_DETAILS_WITH_OPT_IN;

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<PostLaunchNavigationType> {
                override fun createFromParcel(parcel: Parcel): PostLaunchNavigationType {
                    // valueOf throws IllegalArgumentException for a name that matches no constant,
                    // and !! throws if the string read is null.
                    return PostLaunchNavigationType.valueOf(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<PostLaunchNavigationType?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Sportsbook tab to open, parcelled by name in the same way as PostLaunchNavigationType.
     */
    enum class SbRedirectionTab : Parcelable {
        NONE,
        SPECIAL_COMPETITION,
        LIVE_OVERVIEW,
        SPORTS,
        COUPON,
        BETS,
        HUB;

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(name)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SbRedirectionTab> {
                override fun createFromParcel(parcel: Parcel): SbRedirectionTab {
                    return SbRedirectionTab.valueOf(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<SbRedirectionTab?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
