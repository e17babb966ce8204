/*
 * Builds the hub screen as a vertical list of section rows, each identified by an integer row
 * type. Public setters store a section's data and listener and then call updateItem with that
 * section's type. prepareItems rebuilds the row list in a fixed order, adding a row only when its
 * data or flag makes it visible, and onCreateViewHolder and onBindViewHolder map each type to an
 * inner holder. Horizontal sections keep a cached child adapter and a saved scroll position in
 * adapter fields. Each holder's scroll listener reports the first fully visible position back
 * through ItemChangeListener, and bind reattaches the cached adapter and scrolls to that position.
 */
package common.adapters

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import casino.models.CasinoTournamentsTimelineEntryPointDto

import com.airbnb.lottie.LottieAnimationView
import com.kaizengaming.betano.R

import common.dependencyinjection.ViewFactory
import common.helperModels.HubShortcut
import common.helperModels.OtherGame
import common.helperModels.SpecialGame
import common.helpers.AppUtils
import common.helpers.ParamsCallback
import common.helpers.SiteConfigManager
import common.helpers.ViewAnimator
import common.image_processing.ImageLoader
import common.models.CommonSbCasinoConfiguration
import common.viewholders.HubOffersViewHolder
import common.views.favourites.FavouritesContract
import common.views.hub.HubCompetitionsContract

import gr.valdelor.sportsbook.adapters.HubShortcutsAdapter
import gr.valdelor.sportsbook.adapters.SpecialBetsAdapter
import gr.valdelor.sportsbook.adapters.MissionAdapter
import gr.valdelor.sportsbook.adapters.OtherGamesAdapter
import gr.valdelor.sportsbook.models.LeagueDescriptionDto
import gr.valdelor.sportsbook.models.hub.HubLeagueDto
import gr.valdelor.sportsbook.models.hub.HubSportDto
import gr.valdelor.sportsbook.models.missions.MissionModel

import java.util.Locale

/**
 * mode is the display mode handed to child adapters when they are created. showPersonalized
 * decides whether the favourites and missions rows can appear at all. analyticsEngine is only
 * passed on to the sports and favourites views built by viewFactory.
 */
class HubAdapter(
    private val viewFactory: ViewFactory,
    private val imageUtils: ImageLoader,
    mode: Int,
    private val showPersonalized: Boolean,
    isDarkMode: Boolean,
    private val analyticsEngine: ParamsCallback
) : TypedItemAdapter<HubAdapter.RowItem>(), ItemChangeListener {

    interface ShortcutsListener {
        /**
         * Receives the position that HubShortcutsAdapter reports through its shortcut click
         * callback.
         */
        fun onTabSelected(position: Int)

        fun onTabsChanged()
    }

    interface OtherGamesListener {
        /**
         * Receives the position reported by OtherGamesAdapter's game click callback.
         */
        fun onOtherGameSelected(position: Int)
    }

    interface SpecialBetsListener {
        /**
         * Used for both the special bets row and the more stuff row, each with its own listener
         * instance.
         */
        fun onSpecialBetSelected(position: Int)
    }

    interface SportsListener {
        /**
         * Reached when the sports view reports onHoursFilterClicked.
         */
        fun onSportClicked(sportId: String, sportName: String, position: Int)

        fun onLeagueClicked(sportId: String, sportName: String, league: HubLeagueDto)

        /**
         * Reached when the sports view reports onCalendarClicked.
         */
        fun onHeaderClicked()
    }

    interface FavouritesListener {
        fun onLeagueSelected(league: LeagueDescriptionDto)

        fun onEditClicked()

        fun onAddLeagueClicked()

        /**
         * Receives the leagues the favourites view passes to onShowSelectedRequested.
         */
        fun onLeaguesChanged(leagues: List<LeagueDescriptionDto>)
    }

    interface OffersListener {
        /**
         * Called from the offers holder's title click, with the title that holder supplies.
         */
        fun onOfferTitleClicked(offersTitle: String?)
    }

    interface DarkModeOpinionListener {
        /**
         * Called only after the vote animation has finished playing, not at the moment of the tap.
         */
        fun onVoteSelected(liked: Boolean)
    }

    interface UctTimelineListener {
        fun onEntryPointClicked()
    }

    interface MissionsListener {
        /**
         * The empty-state card passes true and the see all button passes false.
         */
        fun onSeeAllClicked(collapseOrExpand: Boolean)

        fun onMissionSelected(missionModel: MissionModel)
    }

    /**
     * Copied into a mutable field so setDisplayMode can change it; child adapters created later
     * read the current value.
     */
    private var mode = mode
    /**
     * Cached child adapters stay null until their row is first bound. The matching setter resets
     * them to null, so the next bind builds an adapter around the new data instead of reusing the
     * old one.
     */
    private var shortcutsAdapter: HubShortcutsAdapter? = null
    private var sports: List<HubSportDto> = emptyList()
    private var otherGamesAdapter: OtherGamesAdapter? = null
    private var specialBetsAdapter: SpecialBetsAdapter? = null
    /**
     * Shares SpecialBetsAdapter with the special bets row and is told it is the more stuff variant
     * at creation.
     */
    private var moreStuffAdapter: SpecialBetsAdapter? = null
    private var missionsAdapter: MissionAdapter? = null
    /**
     * A null entry point keeps the UCT row out of the list and makes its bind a no-op.
     */
    private var uctEntryPoint: CasinoTournamentsTimelineEntryPointDto? = null
    private var unifiedOffersEnabled = false
    private var isDarkMode = isDarkMode

    /**
     * Positions saved when a nested horizontal list becomes idle and restored with
     * scrollToPosition on the next bind. Each setter resets its own position to 0.
     */
    private var shortcutsScrollPosition = 0
    private var otherGamesScrollPosition = 0
    private var specialBetsScrollPosition = 0
    private var moreStuffScrollPosition = 0

    private var sportsListener: SportsListener? = null
    private var favouritesListener: FavouritesListener? = null
    private var shortcutsListener: ShortcutsListener? = null
    private var specialBetsListener: SpecialBetsListener? = null
    private var moreStuffListener: SpecialBetsListener? = null
    private var otherGamesListener: OtherGamesListener? = null
    private var offersListener: OffersListener? = null
    private var darkModeOpinionListener: DarkModeOpinionListener? = null
    private var uctTimelineListener: UctTimelineListener? = null

    /**
     * An empty list here, or an empty dataList in a TitledList, keeps that row out of
     * prepareItems.
     */
    private var shortcutItems = emptyList<HubShortcut>()
    private var otherGames = emptyList<OtherGame>()
    private var specialBets = TitledList<SpecialGame>("", emptyList<SpecialGame>())
    private var moreStuff = TitledList<SpecialGame>("", emptyList<SpecialGame>())
    private var favourites = emptyList<LeagueDescriptionDto>()
    private var activeMissions = TitledList<MissionModel>("", emptyList<MissionModel>())

    /**
     * The opinion row needs both this flag and dark mode to be on.
     */
    private var darkModeOpinionVisible = false
    private var missionsSectionListener: MissionsListener? = null

    /**
     * The sports list reaches a new HubView through onCreateViewHolder and an existing sports
     * holder through bind.
     */
    fun setSports(sportsList: List<HubSportDto>, listener: SportsListener) {
        sports = sportsList
        sportsListener = listener

        updateItem(SPORTS_ROW_TYPE)
    }

    /**
     * The favourites row is present whenever showPersonalized is true, so this list only changes
     * the row's content, even when it is empty.
     */
    fun setFavourites(favouritesList: List<LeagueDescriptionDto>, listener: FavouritesListener) {
        favourites = favouritesList
        favouritesListener = listener

        updateItem(FAVOURITES_ROW_TYPE)
    }

    /**
     * Passing false hides the row on the next rebuild, and the listener is still stored.
     */
    fun setDarkModeOpinion(showOpinion: Boolean, darkModeOpinionListener: DarkModeOpinionListener) {
        darkModeOpinionVisible = showOpinion
        this.darkModeOpinionListener = darkModeOpinionListener

        updateItem(DARK_OPINION_ROW_TYPE)
    }

    fun setUctEntryPoint(
        uctEntryPoint: CasinoTournamentsTimelineEntryPointDto,
        uctTimelineEntryPointListener: UctTimelineListener
    ) {
        this.uctEntryPoint = uctEntryPoint
        uctTimelineListener = uctTimelineEntryPointListener
        updateItem(UCT_ENTRY_POINT_TYPE)
    }

    /**
     * Clears both fields, so the next rebuild drops the row and any pending bind skips it.
     */
    fun clearUctEntryPoint() {
        uctEntryPoint = null
        uctTimelineListener = null
        updateItem(UCT_ENTRY_POINT_TYPE)
    }

    fun clearDarkModeOpinion() {
        darkModeOpinionVisible = false
        darkModeOpinionListener = null

        updateItem(DARK_OPINION_ROW_TYPE)
    }

    /**
     * A null list is treated as empty, which removes the shortcuts row, and a null listener makes
     * shortcut taps do nothing.
     */
    fun setShortcuts(shortcutsList: List<HubShortcut>?, listener: ShortcutsListener?) {
        shortcutItems = shortcutsList ?: emptyList()
        shortcutsListener = listener
        shortcutsScrollPosition = 0
        shortcutsAdapter = null

        updateItem(SHORTCUTS_ROW_TYPE)
    }

    /**
     * Replaces the games, drops the cached adapter and resets the scroll position, so the next
     * bind starts a new adapter at the first game.
     */
    fun setOtherGames(otherGamesList: List<OtherGame>, otherGamesListener: OtherGamesListener) {
        otherGames = otherGamesList
        this.otherGamesListener = otherGamesListener
        otherGamesScrollPosition = 0
        otherGamesAdapter = null

        // With three or more games, every space in each name becomes a line break, so a name such
        // as "Daily Quiz" shows as "Daily" over "Quiz". The passed objects are changed in place,
        // and with two or fewer games names stay as they are.
        if (otherGamesList.size > 2) {
            for (g in otherGamesList) {
                g.name = g.name.replace(" ", "\n")
            }
        }

        updateItem(OTHER_GAMES_ROW_TYPE)
    }

    /**
     * A null title becomes an empty string. An empty list removes the row even when a title is
     * given.
     */
    fun setSpecialBets(title: String?, specialBetsList: List<SpecialGame>, listener: SpecialBetsListener?) {
        specialBets = TitledList<SpecialGame>(title ?: "", specialBetsList)
        specialBetsListener = listener
        specialBetsScrollPosition = 0
        specialBetsAdapter = null

        updateItem(SPECIAL_BETS_ROW_TYPE)
    }

    fun setMoreStuff(title: String?, moreStuffList: List<SpecialGame>, listener: SpecialBetsListener?) {
        moreStuff = TitledList<SpecialGame>(title ?: "", moreStuffList)
        moreStuffListener = listener
        moreStuffScrollPosition = 0
        moreStuffAdapter = null

        updateItem(MORE_STUFF_ROW_TYPE)
    }

    /**
     * Sets shouldShowTutorial on the other game whose id is 2, if there is one, and then rebinds
     * the other games row at the index indexOfType gives for it. The row's cached adapter is
     * reused, so it must see the same game objects.
     */
    fun markFirstSpecialBetSelected() {
        val guessInterestGame = otherGames.find { g: OtherGame -> g.id == 2 }
        guessInterestGame?.shouldShowTutorial = true
        notifyItemChanged(indexOfType(OTHER_GAMES_ROW_TYPE))
    }

    /**
     * Returns early when the mode is unchanged. Otherwise it pushes the mode into each child
     * adapter that already exists; adapters created later read the mode field in their holder's
     * createAdapter.
     */
    fun setDisplayMode(mode: Int) {
        if (mode == this.mode) {
            return
        }

        this.mode = mode
        shortcutsAdapter?.setWidth(mode)
        otherGamesAdapter?.setColumnWidth(mode)
        specialBetsAdapter?.setColumnWidth(mode)
        moreStuffAdapter?.setColumnWidth(mode)
    }

    /**
     * Replaces the missions and drops the cached missions adapter. An empty list puts the row last
     * and shows its empty state, while a non-empty list moves the row to the top.
     */
    fun setActiveMissions(
        title: String,
        activeMissionsList: List<MissionModel>,
        missionsSectionListener: MissionsListener
    ) {
        activeMissions = TitledList<MissionModel>(title, activeMissionsList)
        missionsAdapter = null
        this.missionsSectionListener = missionsSectionListener

        updateItem(MISSIONS_ROW_TYPE)
    }

    /**
     * Only swaps the listener; the missions list and the cached adapter are kept.
     */
    fun setMissionsSectionListener(missionsSectionListener: MissionsListener) {
        this.missionsSectionListener = missionsSectionListener

        updateItem(MISSIONS_ROW_TYPE)
    }

    /**
     * Returns early when the value is unchanged. Otherwise it tells the existing shortcut and
     * special bets adapters about the new value and then rebinds every row, so each holder
     * reapplies its theme.
     */
    fun setDarkMode(darkMode: Boolean) {
        if (isDarkMode == darkMode) {
            return
        }

        this.isDarkMode = darkMode
        shortcutsAdapter?.onVisibilityChanged(darkMode)
        specialBetsAdapter?.onVisibilityChanged(isDarkMode)
        moreStuffAdapter?.onVisibilityChanged(isDarkMode)
        notifyItemRangeChanged(0, getItemCount())
    }

    /**
     * Turns on the unified offers row, which prepareItems places after other games.
     */
    fun showUnifiedOffers(listener: OffersListener) {
        offersListener = listener
        unifiedOffersEnabled = true

        updateItem(UNIFIED_OFFERS_ROW_TYPE)
    }

    /**
     * The offers holder's click wrapper reads offersListener at tap time, so after this call taps
     * on a still-visible row do nothing.
     */
    fun clearUnifiedOffers() {
        offersListener = null
        unifiedOffersEnabled = false

        updateItem(UNIFIED_OFFERS_ROW_TYPE)
    }

    override fun getItemCount(): Int {
        // When the base class has no item list yet, the count is 0.
        return getItems()?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // Falls back to 0 when there are no items.
        return getItems()?.get(position)?.type ?: 0
    }

    /**
     * Rebuilds rows from scratch in this order: dark opinion, shortcuts, other games, unified
     * offers, special bets, sports, favourites, missions, more stuff, UCT. Missions is the one
     * exception: with active missions it is inserted at index 0. For example, with opinion,
     * shortcuts and active missions present, the rows are missions, opinion, shortcuts.
     */
    override fun prepareItems() {
        items.clear()

        addDarkModeOpinionItem()
        addShortcutsItem()
        addOtherGamesItem()
        addUnifiedOffersItem()
        addSpecialBetsItem()
        addSportsItem()
        addFavouritesItem()
        addMissionsItem()
        addMoreStuffItem()
        addUctEntryPointItem()
    }

    /**
     * Builds one holder per row type. Every holder except the UCT, opinion, offers and missions
     * ones gets this adapter as its ItemChangeListener for scroll reports.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
        when (type) {
            SHORTCUTS_ROW_TYPE -> {
                val shortcutView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_hub_shortcuts, parent, false)

                return ShortcutsViewHolder(shortcutView, this)
            }

            OTHER_GAMES_ROW_TYPE -> {
                val otherGamesView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_other_games, parent, false)

                return OtherGamesViewHolder(otherGamesView, isDarkMode, this)
            }

            // Both row types use the same layout and holder class. bind sets which of the two a
            // holder shows.
            SPECIAL_BETS_ROW_TYPE, MORE_STUFF_ROW_TYPE -> {
                val gamesView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_special_bets, parent, false)

                return SpecialBetsViewHolder(gamesView, this)
            }

            // The hub view is built with a mutable copy of the current sports and the current dark
            // mode. Later changes reach it through SportsViewHolder.bind.
            SPORTS_ROW_TYPE -> {
                val sportsView = viewFactory.createHubView(
                    parent, sports.toMutableList(), isDarkMode,
                    analyticsEngine
                )

                return SportsViewHolder(sportsView, isDarkMode, this)
            }

            // The favourites view starts empty of leagues, and bind supplies them.
            FAVOURITES_ROW_TYPE -> {
                val favouritesView = viewFactory.createFavouritesView(
                    parent,
                    isDarkMode, analyticsEngine
                )

                return FavouritesViewHolder(favouritesView, isDarkMode, this)
            }

            DARK_OPINION_ROW_TYPE -> {
                val opinionView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_hub_dark_opinion, parent, false)

                return OpinionViewHolder(opinionView)
            }


            UCT_ENTRY_POINT_TYPE -> {
                val entryPointView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_uct_entry_point, parent, false)

                return EntryPointViewHolder(entryPointView)
            }

            UNIFIED_OFFERS_ROW_TYPE -> {
                val offersView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_hub_unified_offers_entry_point, parent, false)

                // The wrapper looks up offersListener on every tap instead of keeping the listener
                // it had at creation.
                val listener: HubOffersViewHolder.OfferTitleClickListener =
                    object : HubOffersViewHolder.OfferTitleClickListener {
                        override fun onTitleClick(offersTitle: String) {
                            offersListener?.onOfferTitleClicked(offersTitle)
                        }
                    }
                return HubOffersViewHolder(offersView, listener)
            }

            MISSIONS_ROW_TYPE -> {
                val hubMissionsView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_hub_missions_entry_point, parent, false)

                return MissionsViewHolder(hubMissionsView)
            }

            else -> throw RuntimeException("Unhandled case in onCreateViewHolder")
        }
    }

    /**
     * Each branch reads the adapter's current fields, so setters only need to trigger a rebind for
     * a row to show new data. Binding reuses cached child adapters, so a rebind restores the list
     * and its saved scroll position without rebuilding items.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ShortcutsViewHolder -> {
                val adapter = getOrCreateShortcutsAdapter(holder)
                holder.bindAdapter(adapter, shortcutsScrollPosition)
            }

            is OtherGamesViewHolder -> {
                val adapter = getOrCreateOtherGamesAdapter(holder)
                holder.bind(adapter, otherGamesScrollPosition, isDarkMode)
            }

            is SpecialBetsViewHolder -> {
                // The row type, not the holder, decides whether the special bets or the more stuff
                // data, title, adapter and scroll position are used.
                val t = getItems()!![position].type
                val adapter = getOrCreateSpecialBetsAdapter(holder, t)
                holder.bind(
                    adapter,
                    getScrollPositionFor(t),
                    t,
                    getTypeTitle(t),
                    isDarkMode
                )
            }

            is SportsViewHolder -> {
                holder.bind(sports, isDarkMode, sportsListener)
            }

            is FavouritesViewHolder -> {
                holder.bind(favourites, isDarkMode, favouritesListener)
            }

            is OpinionViewHolder -> {
                holder.setListener(darkModeOpinionListener)
            }


            is EntryPointViewHolder -> {
                // Nothing is bound while the entry point is null, so the holder keeps whatever it
                // showed before.
                uctEntryPoint?.let { currentEntryPoint ->
                    holder.bind(currentEntryPoint.imageUrl, currentEntryPoint.description, uctTimelineListener)
                }
            }

            is HubOffersViewHolder -> {
                // Capitalizes the first letter of the product name, so "casino" becomes "Casino".
                // When the product name is exactly "sportsbook", the localized sportsbook name is
                // used instead. The chosen name fills the hub title format string.
                val firstLetterCapitalized = AppUtils.getProductName().substring(0, 1).uppercase(Locale.getDefault())
                val productName = (firstLetterCapitalized +
                        AppUtils.getProductName().substring(1))
                val titleText = String.format(
                    AppUtils.getString(R.string.unified_offers___hub_title),
                    if (AppUtils.getProductName() == "sportsbook")
                        AppUtils.getString(R.string.unified_offers___sportsbook_product_name)
                    else
                        productName
                )
                holder.bind(titleText, isDarkMode)
            }

            is MissionsViewHolder -> {
                val adapter = getOrCreateMissionsAdapter(holder)
                // Active missions are counted on every bind, so the holder switches between list
                // and empty state as the data changes.
                holder.bind(adapter, isDarkMode, missionsSectionListener, !activeMissions.dataList.isEmpty())
            }

            else -> throw RuntimeException("Unhandled case in onBindViewHolder")
        }
    }

    /**
     * Any type other than SPECIAL_BETS_ROW_TYPE resolves to the more stuff title.
     */
    private fun getTypeTitle(t: Int): String {
        return if (t == SPECIAL_BETS_ROW_TYPE) specialBets.title else moreStuff.title
    }


    /**
     * Any type other than SPECIAL_BETS_ROW_TYPE resolves to the more stuff position.
     */
    private fun getScrollPositionFor(t: Int): Int {
        return if (t == SPECIAL_BETS_ROW_TYPE) specialBetsScrollPosition else moreStuffScrollPosition
    }

    private fun addMissionsItem() {
        if (showPersonalized) {
            // The site configuration is cast to CommonSbCasinoConfiguration, so this row requires
            // that configuration type. It is checked only when showPersonalized is true.
            val configuration = SiteConfigManager.getInstance().getConfiguration() as CommonSbCasinoConfiguration
            if (configuration.isMissionsEnabled()) {
                // Without active missions the row goes last, otherwise it leads the hub
                if (activeMissions.dataList.isEmpty()) {
                    items.add(RowItem(MISSIONS_ROW_TYPE))
                } else {
                    items.add(0, RowItem(MISSIONS_ROW_TYPE))
                }
            }
        }
    }

    private fun addSportsItem() {
        // The sports row appears only with at least one sport.
        if (!sports.isEmpty()) {
            items.add(RowItem(SPORTS_ROW_TYPE))
        }
    }

    private fun addDarkModeOpinionItem() {
        if (isDarkMode && darkModeOpinionVisible) {
            items.add(RowItem(DARK_OPINION_ROW_TYPE))
        }
    }

    /**
     * No data check is made here, unlike the other sections.
     */
    private fun addFavouritesItem() {
        if (showPersonalized) {
            items.add(RowItem(FAVOURITES_ROW_TYPE))
        }
    }


    private fun addShortcutsItem() {
        if (!shortcutItems.isEmpty()) {
            items.add(RowItem(SHORTCUTS_ROW_TYPE))
        }
    }

    private fun addMoreStuffItem() {
        if (!moreStuff.dataList.isEmpty()) {
            items.add(RowItem(MORE_STUFF_ROW_TYPE))
        }
    }

    private fun addOtherGamesItem() {
        if (!otherGames.isEmpty()) {
            items.add(RowItem(OTHER_GAMES_ROW_TYPE))
        }
    }

    private fun addSpecialBetsItem() {
        if (!specialBets.dataList.isEmpty()) {
            items.add(RowItem(SPECIAL_BETS_ROW_TYPE))
        }
    }

    private fun addUctEntryPointItem() {
        if (uctEntryPoint != null) {
            items.add(RowItem(UCT_ENTRY_POINT_TYPE))
        }
    }

    private fun addUnifiedOffersItem() {
        if (unifiedOffersEnabled) {
            items.add(RowItem(UNIFIED_OFFERS_ROW_TYPE))
        }
    }

    /**
     * Reuses the cached adapter when there is one. Otherwise the holder builds one from the
     * current shortcuts and listener and it is cached for later binds.
     */
    private fun getOrCreateShortcutsAdapter(h: ShortcutsViewHolder): HubShortcutsAdapter {
        val adapter = shortcutsAdapter ?: h.createAdapter(shortcutItems, shortcutsListener)
        shortcutsAdapter = adapter
        return adapter
    }

    private fun getOrCreateOtherGamesAdapter(h: OtherGamesViewHolder): OtherGamesAdapter {
        val adapter = otherGamesAdapter ?: h.createAdapter(otherGames, otherGamesListener)
        otherGamesAdapter = adapter
        return adapter
    }

    /**
     * Keeps two separate caches because the special bets and more stuff rows share a holder class.
     * The final createAdapter argument tells the adapter which row it serves: false for special
     * bets, true for more stuff.
     */
    private fun getOrCreateSpecialBetsAdapter(h: SpecialBetsViewHolder, t: Int): SpecialBetsAdapter {
        if (t == SPECIAL_BETS_ROW_TYPE) {
            val adapter = specialBetsAdapter ?: h.createAdapter(
                specialBets.dataList,
                specialBetsListener,
                isDarkMode,
                false
            )
            specialBetsAdapter = adapter
            return adapter
        }
        val adapter = moreStuffAdapter ?: h.createAdapter(
            moreStuff.dataList,
            moreStuffListener,
            isDarkMode, true
        )
        moreStuffAdapter = adapter
        return adapter
    }

    /**
     * createAdapter also attaches the adapter to the list of the holder that built it. bind
     * attaches it to any other holder's list.
     */
    private fun getOrCreateMissionsAdapter(h: MissionsViewHolder): MissionAdapter {
        val adapter = missionsAdapter ?: h.createAdapter(missionsSectionListener)
        missionsAdapter = adapter
        return adapter
    }

    /**
     * Called by ShortcutsViewHolder's scroll listener with the first fully visible shortcut, and
     * stores it as the shortcuts scroll position.
     */
    override fun onItemChanged(newPosition: Int) {
        shortcutsScrollPosition = newPosition
    }

    /**
     * Called by OtherGamesViewHolder's scroll listener, and stores the other games scroll
     * position.
     */
    override fun onItemRemoved(newPosition: Int) {
        otherGamesScrollPosition = newPosition
    }

    /**
     * Called by SpecialBetsViewHolder with the row type it last bound. Any type other than special
     * bets updates the more stuff position.
     */
    override fun onItemMoved(newPosition: Int, type: Int) {
        if (type == SPECIAL_BETS_ROW_TYPE) {
            specialBetsScrollPosition = newPosition
        } else {
            moreStuffScrollPosition = newPosition
        }
    }


    /**
     * Carries only a row type; all row content comes from the adapter's fields at bind time.
     */
    inner class RowItem(type: Int) : TypedItem(type)

    /**
     * Pairs a section title with its items, so the title and list are always replaced together.
     */
    inner class TitledList<B>(val title: String, dataList: List<B>) {
        val dataList: List<B>

        init {
            this.dataList = dataList
        }
    }

    /**
     * Holder for the horizontal shortcuts strip. It reports where scrolling stopped and lets the
     * adapter decide which cached child adapter to attach.
     */
    internal inner class ShortcutsViewHolder(itemView: View, val listener: ItemChangeListener) :
        RecyclerView.ViewHolder(itemView) {
        private val shortcutsList: RecyclerView

        init {
            shortcutsList = itemView.findViewById<RecyclerView>(R.id.rv_hub_shortcuts)
            // Nested scrolling is switched off so the inner horizontal list does not pass scroll
            // movement to the outer hub list.
            shortcutsList.setNestedScrollingEnabled(false)
            shortcutsList.layoutManager = LinearLayoutManager(
                shortcutsList.context,
                LinearLayoutManager.HORIZONTAL, false
            )
            // Change animations are disabled so item change updates in the strip redraw in place
            // without a cross-fade.
            val itemAnimator = shortcutsList.itemAnimator
            if (itemAnimator is SimpleItemAnimator) {
                itemAnimator.setSupportsChangeAnimations(false)
            }
            shortcutsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Only settled positions are reported, so a fling saves one final position
                    // instead of every frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val layoutManager = shortcutsList.layoutManager as LinearLayoutManager
                        listener.onItemChanged(layoutManager.findFirstCompletelyVisibleItemPosition())
                    }
                }
            })
        }

        /**
         * Attaches the shared adapter and jumps straight to the saved position.
         */
        fun bindAdapter(adapter: HubShortcutsAdapter, scrollPosition: Int) {
            shortcutsList.setAdapter(adapter)
            shortcutsList.scrollToPosition(scrollPosition)
        }

        /**
         * Reads the outer adapter's current mode and dark mode. Taps are forwarded to tabListener,
         * which may be null.
         */
        fun createAdapter(tabList: List<HubShortcut>, tabListener: ShortcutsListener?): HubShortcutsAdapter {
            val adapter = HubShortcutsAdapter(mode, isDarkMode)
            adapter.setShortcuts(tabList, object : HubShortcutsAdapter.HubShortcutListener {
                override fun onShortcutSelected(position: Int) {
                    tabListener?.onTabSelected(position)
                }
            })
            return adapter
        }
    }

    /**
     * Holder for the other games strip. It sets its theme once from the creation value and again
     * on each bind.
     */
    internal inner class OtherGamesViewHolder(itemView: View, isDarkMode: Boolean, val listener: ItemChangeListener) :
        RecyclerView.ViewHolder(itemView) {
        private val title: TextView
        private val gamesList: RecyclerView

        init {
            title = itemView.findViewById<TextView>(R.id.tv_other_games_title)
            gamesList = itemView.findViewById<RecyclerView>(R.id.rv_other_games)
            gamesList.setNestedScrollingEnabled(false)
            gamesList.layoutManager = LinearLayoutManager(
                gamesList.context,
                LinearLayoutManager.HORIZONTAL, false
            )
            val itemAnimator = gamesList.itemAnimator
            if (itemAnimator is SimpleItemAnimator) {
                itemAnimator.setSupportsChangeAnimations(false)
            }
            // The theme is applied at creation so the row has the right colors even before its
            // first bind.
            applyTheme(isDarkMode)
            gamesList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val layoutManager = gamesList.layoutManager as LinearLayoutManager
                        // Reports through onItemRemoved, which the hub adapter uses to store the
                        // other games scroll position.
                        listener.onItemRemoved(layoutManager.findFirstCompletelyVisibleItemPosition())
                    }
                }
            })
        }

        /**
         * The theme is reapplied on each bind, so a setDarkMode rebind recolors the title and
         * background.
         */
        fun bind(adapter: OtherGamesAdapter, scrollPosition: Int, isDarkMode: Boolean) {
            applyTheme(isDarkMode)
            gamesList.setAdapter(adapter)
            gamesList.scrollToPosition(scrollPosition)
        }

        fun createAdapter(otherGamesList: List<OtherGame>, gamesListener: OtherGamesListener?): OtherGamesAdapter {
            val adapter = OtherGamesAdapter(mode)
            adapter.setGames(otherGamesList, object : OtherGamesAdapter.OnGameClickListener {
                override fun onGameClick(position: Int) {
                    gamesListener?.onOtherGameSelected(position)
                }
            })
            return adapter
        }

        /**
         * Dark mode gives a white title and the dark section background, and light mode gives the
         * g900 title and the light background.
         */
        fun applyTheme(isDarkMode: Boolean) {
            if (isDarkMode) {
                title.setTextColor(AppUtils.getColor(R.color.white))
                gamesList.setBackground(AppUtils.getDrawable(R.drawable.bg_hub_section_dark))
            } else {
                title.setTextColor(AppUtils.getColor(R.color.g900))
                gamesList.setBackground(AppUtils.getDrawable(R.drawable.bg_hub_section))
            }
        }
    }

    /**
     * Serves both the special bets and more stuff rows; the title, adapter and scroll reporting
     * all follow the rowType set in bind.
     */
    internal inner class SpecialBetsViewHolder(itemView: View, val listener: ItemChangeListener) :
        RecyclerView.ViewHolder(itemView) {
        // Row type (special bets or more stuff) this holder currently shows
        private var rowType = 0
        private val betsList: RecyclerView
        private val title: TextView

        init {
            betsList = itemView.findViewById<RecyclerView>(R.id.rv_special_bets)
            title = itemView.findViewById<TextView>(R.id.tv_special_bets_title)
            betsList.setNestedScrollingEnabled(false)
            betsList.layoutManager = LinearLayoutManager(
                betsList.context,
                LinearLayoutManager.HORIZONTAL, false
            )
            val itemAnimator = betsList.itemAnimator
            if (itemAnimator is SimpleItemAnimator) {
                itemAnimator.setSupportsChangeAnimations(false)
            }
            betsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val layoutManager = betsList.layoutManager as LinearLayoutManager
                        // Tags the position with the last bound rowType, which stays 0 until the
                        // first bind.
                        listener.onItemMoved(layoutManager.findFirstCompletelyVisibleItemPosition(), rowType)
                    }
                }
            })
        }

        /**
         * The adapter and rowType are set before scrolling, so the restored position refers to
         * this row's data.
         */
        fun bind(adapter: SpecialBetsAdapter, scrollPosition: Int, rowType: Int, titleText: String, isDarkMode: Boolean) {
            applyTheme(isDarkMode)
            betsList.setAdapter(adapter)
            this.rowType = rowType
            title.setText(titleText)
            betsList.scrollToPosition(scrollPosition)
        }

        fun createAdapter(
            specialBetsList: List<SpecialGame>,
            betsListener: SpecialBetsListener?,
            isDarkMode: Boolean,
            isMoreStuff: Boolean
        ): SpecialBetsAdapter {
            // The adapter is created with the dark mode passed in and the outer adapter's current
            // mode and image loader.
            val adapter = SpecialBetsAdapter(isDarkMode, isMoreStuff, mode, imageUtils)
            adapter.setItems(specialBetsList, object : SpecialBetsAdapter.OnSpecialBetClickListener {
                override fun onSpecialBetClicked(position: Int) {
                    betsListener?.onSpecialBetSelected(position)
                }
            })
            return adapter
        }

        fun applyTheme(isDarkMode: Boolean) {
            if (isDarkMode) {
                title.setTextColor(AppUtils.getColor(R.color.white))
                betsList.setBackground(AppUtils.getDrawable(R.drawable.bg_hub_section_dark))
            } else {
                title.setTextColor(AppUtils.getColor(R.color.g900))
                betsList.setBackground(AppUtils.getDrawable(R.drawable.bg_hub_section))
            }
        }
    }

    /**
     * Wraps the hub competitions view. Its listener is registered once in init and forwards to
     * whichever SportsListener the latest bind supplied.
     */
    private inner class SportsViewHolder(
        private val sportsView: HubCompetitionsContract,
        private var isDarkMode: Boolean,
        private val listener: ItemChangeListener
    ) : RecyclerView.ViewHolder(sportsView.getRootView()!!) {
        private var currentListener: SportsListener? = null

        init {
            // Calendar taps map to onHeaderClicked and hours filter taps map to onSportClicked.
            // Events that arrive before the first bind are dropped because currentListener is
            // still null.
            sportsView.addListener(object : HubCompetitionsContract.HubCompetitionsListener {
                override fun onCalendarClicked() {
                    currentListener?.onHeaderClicked()
                }

                override fun onHoursFilterClicked(sportId: String, sportName: String, position: Int) {
                    currentListener?.onSportClicked(sportId, sportName, position)
                }

                override fun onLeagueClicked(sportId: String, sportName: String, leagueDto: HubLeagueDto) {
                    currentListener?.onLeagueClicked(sportId, sportName, leagueDto)
                }
            })
        }

        /**
         * The sports list is pushed on every bind (the view skips an unchanged one). Dark mode is
         * pushed to the view only when it differs from the value the holder last applied.
         */
        fun bind(sportsList: List<HubSportDto>, isDarkMode: Boolean, listener: SportsListener?) {
            sportsView.setSports(sportsList)
            currentListener = listener
            if (this.isDarkMode != isDarkMode) {
                this.isDarkMode = isDarkMode
                sportsView.setDarkTheme(isDarkMode)
            }
        }
    }

    /**
     * Wraps the favourites view. Its listener is registered once and forwards to the
     * FavouritesListener from the latest bind.
     */
    private inner class FavouritesViewHolder(
        private val favouritesView: FavouritesContract,
        private var isDarkMode: Boolean,
        private val listener: ItemChangeListener
    ) : RecyclerView.ViewHolder(favouritesView.getRootView()!!) {
        private var currentListener: FavouritesListener? = null

        init {
            // Edit, add and league selection map one to one, and onShowSelectedRequested maps to
            // onLeaguesChanged. Events before the first bind are dropped.
            favouritesView.addListener(object : FavouritesContract.Listener {
                override fun onEditRequested() {
                    currentListener?.onEditClicked()
                }

                override fun onShowSelectedRequested(leagues: List<LeagueDescriptionDto>) {
                    currentListener?.onLeaguesChanged(leagues)
                }

                override fun onAddRequested() {
                    currentListener?.onAddLeagueClicked()
                }

                override fun onLeagueSelected(league: LeagueDescriptionDto) {
                    currentListener?.onLeagueSelected(league)
                }
            })
        }

        /**
         * Leagues are pushed on every bind. Dark mode is pushed only when it differs from the
         * value the holder last applied, which starts at the value the view was built with.
         */
        fun bind(favouritesList: List<LeagueDescriptionDto>, isDarkMode: Boolean, listener: FavouritesListener?) {
            favouritesView.showLeagues(favouritesList)
            currentListener = listener
            if (this.isDarkMode != isDarkMode) {
                this.isDarkMode = isDarkMode
                favouritesView.setDarkMode(isDarkMode)
            }
        }
    }

    /**
     * Dark-theme survey row. A tap on either button replaces the title, plays a chain of
     * animations and only then reports the vote.
     */
    inner class OpinionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title: TextView
        private val likeBtn: ImageView
        private val dislikeBtn: ImageView
        private val voteSubmittedAnimation: LottieAnimationView

        private var listener: DarkModeOpinionListener? = null

        init {
            title = itemView.findViewById<TextView>(R.id.tv_opinion_title)
            likeBtn = itemView.findViewById<ImageView>(R.id.img_like)
            dislikeBtn = itemView.findViewById<ImageView>(R.id.img_dislike)
            voteSubmittedAnimation = itemView.findViewById<LottieAnimationView>(R.id.la_vote_submitted)
            // Resets the Lottie view to a stopped state at progress 0 before anything is shown.
            voteSubmittedAnimation.cancelAnimation()
            voteSubmittedAnimation.setRepeatCount(1)
            voteSubmittedAnimation.setProgress(0f)

            // Each button clears its own click listener on its first tap, so the same button
            // cannot start the sequence twice.
            likeBtn.setOnClickListener(View.OnClickListener { v: View? ->
                vote(true)
                likeBtn.setOnClickListener(null)
            })
            dislikeBtn.setOnClickListener(View.OnClickListener { v: View? ->
                vote(false)
                dislikeBtn.setOnClickListener(null)
            })
        }

        /**
         * The listener can be swapped at any time before the vote animation ends; the value stored
         * at that moment is the one notified.
         */
        fun setListener(listener: DarkModeOpinionListener?) {
            this.listener = listener
        }

        /**
         * Sets the thank-you title right away, then hides the button that was not chosen with a
         * 300 delay or duration value. It next slides the chosen button to translationX 0 over 200
         * ms, hides it with 300, and passes the Lottie view to ViewAnimator.animateOut with true
         * and 50.
         */
        private fun vote(like: Boolean) {
            title.setText(AppUtils.getString(R.string.hub___dark_theme_survey_thanks_for_voting))
            // The innermost step plays the vote animation, whose end notifies the listener.
            val voteDoneAnim = Runnable { playVoteAnimation(like) }
            // Runs once the chosen button has been hidden.
            val voteDoneEnterThenPlayAnim = Runnable {
                ViewAnimator.animateOut(voteSubmittedAnimation, true, null, voteDoneAnim, 50)
            }
            // Hide the other button, slide the chosen one back, hide it, then show the vote animation
            if (like) {
                ViewAnimator.animateOut(dislikeBtn, false, null, Runnable {
                    slideOutThenPlay(likeBtn, Runnable {
                        ViewAnimator.animateOut(likeBtn, false, null, voteDoneEnterThenPlayAnim, 300)
                    })
                }, 300)
            } else {
                ViewAnimator.animateOut(likeBtn, false, null, Runnable {
                    slideOutThenPlay(dislikeBtn, Runnable {
                        ViewAnimator.animateOut(dislikeBtn, false, null, voteDoneEnterThenPlayAnim, 300)
                    })
                }, 300)
            }
        }

        /**
         * Animates the view's translationX to 0 over 200 ms and runs onEnd from onAnimationEnd.
         */
        private fun slideOutThenPlay(v: View, onEnd: Runnable) {
            val translationX = ObjectAnimator.ofFloat(v, "translationX", 0f)
            translationX.setDuration(200)

            translationX.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    onEnd.run()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })

            translationX.start()
        }

        /**
         * Plays the Lottie animation once from progress 0, replacing the repeat count of 1 set in
         * init.
         */
        private fun playVoteAnimation(like: Boolean) {
            voteSubmittedAnimation.repeatCount = 0
            voteSubmittedAnimation.progress = 0f
            // Clears earlier listeners before adding a new one, so one playback reports only one
            // vote.
            voteSubmittedAnimation.removeAllAnimatorListeners()
            voteSubmittedAnimation.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // The vote reaches the listener only when playback ends.
                    listener?.onVoteSelected(like)
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            voteSubmittedAnimation.playAnimation()
        }
    }

    /**
     * Missions row that shows either a horizontal list of active missions with a see all button or
     * an empty-state card.
     */
    inner class MissionsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title: TextView
        private val seeAllButton: TextView
        private val missionsList: RecyclerView
        private val emptyView: CardView

        init {
            title = itemView.findViewById<TextView>(R.id.tv_hub_active_missions_title)
            seeAllButton = itemView.findViewById<TextView>(R.id.missions_see_all_btn)
            missionsList = itemView.findViewById<RecyclerView>(R.id.activeMissionsRecycler)
            //Empty view to show no missions ux/ui
            emptyView = itemView.findViewById<CardView>(R.id.empty_active_missions_view)
        }

        fun bind(
            missionAdapter: MissionAdapter, isDarkMode: Boolean,
            listener: MissionsListener?, hasActiveMissions: Boolean
        ) {
            applyTheme(isDarkMode)
            // The layout manager and adapter are replaced only when a different adapter arrives.
            // An adapter built by this holder's createAdapter is already attached, so binding it
            // again leaves the list untouched.
            if (missionsList.adapter !== missionAdapter) {
                missionsList.layoutManager = LinearLayoutManager(
                    itemView.context,
                    LinearLayoutManager.HORIZONTAL, false
                )
                missionsList.setAdapter(missionAdapter)
            }
            if (hasActiveMissions) {
                showMissions(missionAdapter, listener)
            } else {
                // In the empty state the card's click listener is set again on every bind, so it
                // always points to the latest listener.
                missionsList.visibility = View.GONE
                seeAllButton.visibility = View.GONE
                emptyView.visibility = View.VISIBLE
                emptyView.setOnClickListener(View.OnClickListener { v: View? ->
                    listener?.onSeeAllClicked(true)
                })
            }
        }

        /**
         * Creates the adapter with the outer viewFactory and mode and attaches it to this holder's
         * list at once. Mission taps go to the listener passed here.
         */
        fun createAdapter(missionsSectionListener: MissionsListener?): MissionAdapter {
            val adapter = MissionAdapter(
                viewFactory,
                mode,
                listener = object : MissionAdapter.OnMissionActionListener {
                    override fun onMissionSelected(model: MissionModel) {
                        missionsSectionListener?.onMissionSelected(model)
                    }

                    // Refresh reads the outer missionsAdapter field at call time, and
                    // getOrCreateMissionsAdapter stores it as soon as this method returns.
                    override fun onRefresh() {
                        missionsAdapter?.reloadVisibleMissions()
                    }
                })

            missionsList.layoutManager = LinearLayoutManager(
                itemView.context,
                LinearLayoutManager.HORIZONTAL, false
            )
            missionsList.setAdapter(adapter)
            return adapter
        }

        /**
         * Pushes the current missions into the adapter on every bind, then shows the list and see
         * all button and hides the empty card.
         */
        private fun showMissions(missionAdapter: MissionAdapter, listener: MissionsListener?) {
            missionAdapter.setMissions(activeMissions.dataList)
            emptyView.setVisibility(View.GONE)
            missionsList.setVisibility(View.VISIBLE)
            seeAllButton.setVisibility(View.VISIBLE)
            seeAllButton.setOnClickListener(View.OnClickListener { v: View? -> listener?.onSeeAllClicked(false) })
        }

        /**
         * Only the text colors change with the theme; this row sets no background.
         */
        private fun applyTheme(isDarkMode: Boolean) {
            if (isDarkMode) {
                title.setTextColor(AppUtils.getColor(R.color.white))
                seeAllButton.setTextColor(AppUtils.getColor(R.color.white))
                return
            }
            title.setTextColor(AppUtils.getColor(R.color.g900))
            seeAllButton.setTextColor(AppUtils.getColor(R.color.g900))
        }
    }

    /**
     * Passes itemView.getRootView() to the base holder. A freshly inflated, unattached view is its
     * own root, so this is the inflated row itself.
     */
    private inner class EntryPointViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView.getRootView()) {
        private val image: ImageView
        private val description: TextView

        init {
            image = itemView.findViewById<ImageView>(R.id.img_image)
            description = itemView.findViewById<TextView>(R.id.tv_description)
        }

        /**
         * Loads the image through the outer image loader and makes the whole row clickable. A null
         * listener makes the click do nothing.
         */
        fun bind(imageUrl: String, descriptionText: String, listener: UctTimelineListener?) {
            imageUtils.loadUrlDefault(image.getContext(), imageUrl, image)
            description.setText(descriptionText)
            itemView.setOnClickListener(View.OnClickListener { v: View? -> listener?.onEntryPointClicked() })
        }
    }

    /**
     * Each constant is both a RecyclerView view type and the key passed to updateItem and
     * indexOfType. All ten values are distinct, and getItemViewType falls back to 0, which is the
     * shortcuts type.
     */
    companion object {
        private const val SHORTCUTS_ROW_TYPE = 0
        private const val OTHER_GAMES_ROW_TYPE = 1
        private const val SPECIAL_BETS_ROW_TYPE = 2
        private const val MORE_STUFF_ROW_TYPE = 3
        private const val SPORTS_ROW_TYPE = 4
        private const val FAVOURITES_ROW_TYPE = 5
        private const val DARK_OPINION_ROW_TYPE = 6
        private const val UCT_ENTRY_POINT_TYPE = 7
        private const val UNIFIED_OFFERS_ROW_TYPE = 8
        private const val MISSIONS_ROW_TYPE = 9
    }
}
