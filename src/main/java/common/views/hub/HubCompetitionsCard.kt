/*
 * Builds a hub card with a row of sport tabs, a single horizontal row of the selected sport's top
 * leagues, and calendar and next-3/12/24-hour filter cards, passing their clicks to registered
 * listeners. The constructor inflates the layout and then, in init, sets the hour labels, builds
 * the tabs, attaches the leagues adapter and shows the first sport's leagues, colors everything
 * for the current theme and binds the card clicks. The `sports` list and the tab layout's selected
 * position are the shared state: every click resolves the sport id and name from them at click
 * time. `setDarkTheme` recolors only on a real change, and `setSports` swaps the list and rebuilds
 * the tabs.
 */
package common.views.hub

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.google.android.material.tabs.TabLayout
import com.kaizengaming.betano.R

import common.helpers.AppUtils
import common.helpers.ParamsCallback
import common.helpers.getAllChildViews
import common.helpers.hubfragment.SportsbookHubEvents
import common.views.common.BaseListenerView
import common.views.hub.HubCompetitionsContract.HubCompetitionsListener

import gr.valdelor.sportsbook.ViewIds
import gr.valdelor.sportsbook.adapters.PopularCompetitionsAdapter
import gr.valdelor.sportsbook.models.LeagueDto
import gr.valdelor.sportsbook.models.hub.HubLeagueDto
import gr.valdelor.sportsbook.models.hub.HubSportDto
import gr.valdelor.sportsbook.ui.widgets.BadgeTabLayout

/**
 * Receives `analyticsEngine`, which gets one competitions event per tab selection carrying the
 * tab's text.
 */
class HubCompetitionsCard(
    private val layoutInflater: LayoutInflater,
    container: ViewGroup?,
    sportsListIn: List<HubSportDto>,
    private var isDarkTheme: Boolean,
    private var analyticsEngine: ParamsCallback
) : HubCompetitionsContract, BaseListenerView<HubCompetitionsListener, Void>() {

    /**
     * Returns the view inflated below, which the caller must add to its hierarchy itself.
     */
    override fun getRootView(): View = rootView


    /**
     * Inflated with attachToRoot false, so `container` only provides layout params and may be
     * null.
     */
    private val rootView: View = layoutInflater.inflate(R.layout.hub_competitions, container, false)

    // Internal data holder for the tabs
    private var sports: List<HubSportDto> = sportsListIn.toList()

    // UI components
    private val sportTabs: BadgeTabLayout = rootView.findViewById(R.id.tabs_sport)
    private val competitionsTitle: TextView = rootView.findViewById(R.id.tv_competitions_title)
    private val popularCompetitionsLabel: TextView = rootView.findViewById(R.id.tv_popular_competitions)
    private val popularCompetitionsList: RecyclerView = rootView.findViewById(R.id.rv_popular_competitions)
    private val upcomingTitle: TextView = rootView.findViewById(R.id.tv_upcoming_title)

    private val contentContainer: LinearLayout = rootView.findViewById(R.id.ll_competitions_content_container)
    private val calendarCard: CardView = rootView.findViewById(R.id.fl_calendar)
    private val calendarIcon: AppCompatImageView = rootView.findViewById(R.id.img_calendar)
    private val next3HoursCard: CardView = rootView.findViewById(R.id.fl_next_3_hours)
    private val next12HoursCard: CardView = rootView.findViewById(R.id.fl_next_12_hours)
    private val next24HoursCard: CardView = rootView.findViewById(R.id.fl_next_24_hours)

    /**
     * Starts with the constructor's theme; later changes reach the adapter through
     * `onVisibilityChanged` in `applyTheme`.
     */
    private val leaguesAdapter = PopularCompetitionsAdapter(isDarkTheme)

    private var leagues: List<out LeagueDto> = emptyList()

    /**
     * The leagues list needs the tabs in place first, because league clicks read the selected tab
     * to report the sport.
     */
    init {
        // Inject translated hour strings into the upcoming filters
        rootView.findViewById<TextView>(ViewIds.next3HoursText).text = AppUtils.getFormattedString(R.string.hub___num_of_hours, 3)
        rootView.findViewById<TextView>(ViewIds.next12HoursText).text = AppUtils.getFormattedString(R.string.hub___num_of_hours, 12)
        rootView.findViewById<TextView>(ViewIds.next24HoursText).text = AppUtils.getFormattedString(R.string.hub___num_of_hours, 24)

        setupSportTabs(sports)

        setupLeaguesList(sports)

        applyTheme(isDarkTheme)

        bindClickListeners()
    }

    /**
     * `getOrNull` covers a selected position of -1, when there is no tab, and positions past the
     * list; for example, position -1 yields null and so "".
     */
    private fun getSelectedSportId(): String = sports.getOrNull(sportTabs.selectedTabPosition)?.getId() ?: ""
    private fun getSelectedSportName(): String = sports.getOrNull(sportTabs.selectedTabPosition)?.getName() ?: ""

    private fun notifyCalendarClicked() {
        // Calls each registered listener in turn.
        listeners.forEach { it.onCalendarClicked() }
    }

    private fun notifyHoursFilterClicked(hours: Int) {
        // The selected sport is read again for each listener, so all of them get the tab that is
        // current at the moment of the click.
        listeners.forEach { listener ->
            listener.onHoursFilterClicked(
                sportId = getSelectedSportId(),
                sportName = getSelectedSportName(),
                hours = hours
            )
        }
    }

    /**
     * Both branches set the same views, so switching themes overwrites every color the other
     * branch set.
     */
    private fun applyTheme(isDarkTheme: Boolean) {
        leaguesAdapter.onVisibilityChanged(isDarkTheme)

        if (isDarkTheme) {
            // Header Titles
            competitionsTitle.setTextColor(AppUtils.getColor(R.color.white))
            popularCompetitionsLabel.setTextColor(AppUtils.getColor(R.color.white))
            upcomingTitle.setTextColor(AppUtils.getColor(R.color.white))

            // Tab indicator; the current tab is selected again
            sportTabs.apply {
                setSelectedTabIndicatorColor(AppUtils.getColor(R.color.g700))
                // Without the guard, an empty tab layout would pass -1 to `getTabAt`; reselecting
                // the current tab goes to the empty `onTabReselected`, so it neither reloads
                // leagues nor logs analytics.
                if (tabCount > 0 && selectedTabPosition != -1) {
                    selectTab(getTabAt(selectedTabPosition))
                }
            }

            // Main Background
            contentContainer.background = AppUtils.getDrawable(R.drawable.bg_hub_section_dark)

            // Calendar Card
            calendarCard.setCardBackgroundColor(AppUtils.getColor(R.color.g500))
            ImageViewCompat.setImageTintList(calendarIcon, ColorStateList.valueOf(AppUtils.getColor(R.color.white)))

            // Filter Cards
            next3HoursCard.setCardBackgroundColor(AppUtils.getColor(R.color.g500))
            next12HoursCard.setCardBackgroundColor(AppUtils.getColor(R.color.g500))
            next24HoursCard.setCardBackgroundColor(AppUtils.getColor(R.color.g500))

            // Color all TextViews inside the filter cards
            next3HoursCard.getAllChildViews().filterIsInstance<TextView>().forEach { it.setTextColor(AppUtils.getColor(R.color.white)) }
            next12HoursCard.getAllChildViews().filterIsInstance<TextView>().forEach { it.setTextColor(AppUtils.getColor(R.color.white)) }
            next24HoursCard.getAllChildViews().filterIsInstance<TextView>().forEach { it.setTextColor(AppUtils.getColor(R.color.white)) }

        } else {
            // Light Theme Reset
            competitionsTitle.setTextColor(AppUtils.getColor(R.color.g900))
            popularCompetitionsLabel.setTextColor(AppUtils.getColor(R.color.g900))
            upcomingTitle.setTextColor(AppUtils.getColor(R.color.g900))

            sportTabs.apply {
                setSelectedTabIndicatorColor(AppUtils.getColor(R.color.g100))
                if (tabCount > 0 && selectedTabPosition != -1) {
                    selectTab(getTabAt(selectedTabPosition))
                }
            }

            contentContainer.background = AppUtils.getDrawable(R.drawable.bg_hub_section)

            calendarCard.setCardBackgroundColor(AppUtils.getColor(R.color.white))
            ImageViewCompat.setImageTintList(calendarIcon, ColorStateList.valueOf(AppUtils.getColor(R.color.g900)))

            next3HoursCard.setCardBackgroundColor(AppUtils.getColor(R.color.white))
            next12HoursCard.setCardBackgroundColor(AppUtils.getColor(R.color.white))
            next24HoursCard.setCardBackgroundColor(AppUtils.getColor(R.color.white))

            next3HoursCard.getAllChildViews().filterIsInstance<TextView>().forEach { it.setTextColor(AppUtils.getColor(R.color.g900)) }
            next12HoursCard.getAllChildViews().filterIsInstance<TextView>().forEach { it.setTextColor(AppUtils.getColor(R.color.g900)) }
            next24HoursCard.getAllChildViews().filterIsInstance<TextView>().forEach { it.setTextColor(AppUtils.getColor(R.color.g900)) }
        }
    }

    override fun setDarkTheme(isDarkTheme: Boolean) {
        // Returns early so that an unchanged theme does not recolor the views or reselect the tab.
        if (this.isDarkTheme == isDarkTheme) return
        this.isDarkTheme = isDarkTheme
        applyTheme(isDarkTheme)
    }

    override fun setSports(sportsList: List<HubSportDto>) {
        // List `==` compares element by element, so a new list with equal sports is ignored.
        if (sports == sportsList) return
        // Keeps its own copy, so later changes to the caller's list do not change which sport a
        // tab maps to.
        sports = sportsList.toList()
        // The tabs are built anew as in init, so no tab listener or analytics event fires for them.
        sportTabs.clearOnTabSelectedListeners()
        // The old listener captured the previous list, so it is removed before the tabs are
        // rebuilt for the new one.
        sportTabs.removeAllTabs()
        setupSportTabs(sports)
        // With an empty sports list, this passes an empty list, which hides the
        // popular-competitions label.
        showLeagues(sports.firstOrNull()?.getTopLeagues() ?: emptyList())
    }

    private fun setupLeaguesList(list: List<HubSportDto>) {
        popularCompetitionsList.run {
            isNestedScrollingEnabled = false
            // One span laid out horizontally gives a single scrolling row of leagues.
            layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
            (itemAnimator as? SimpleItemAnimator)?.setSupportsChangeAnimations(false)
            adapter = leaguesAdapter
        }

        // Unlike `setSports`, an empty list or a first sport with no leagues leaves the label as
        // the layout defines it.
        if (list.isNotEmpty() && list[0].getTopLeagues().isNotEmpty()) {
            showLeagues(list[0].getTopLeagues())
        }
    }

    private fun setupSportTabs(sportsList: List<HubSportDto>) {
        sportsList ?: return

        sportTabs.populateHubSports(sportsList)
        sportTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Indexes the list passed to this call, so a tab at position 2 shows the third
                // sport's leagues.
                val sport = sportsList[tab.position]

                showLeagues(sport.getTopLeagues())

                // The event is built from the tab's visible text, not from the sport's id.
                analyticsEngine.accept(SportsbookHubEvents.competitions(tab.text.toString()))
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // Makes the first tab the selected one, so the sport getters work before the user taps
        // anything.
        sportTabs.getTabAt(0)?.select()
    }

    private fun showLeagues(leagues: List<HubLeagueDto>) {
        // Stored in the field that is typed as `LeagueDto`.
        this.leagues = leagues

        // Hides the label for an empty list and shows it otherwise, so it matches what the adapter
        // now holds.
        popularCompetitionsLabel.visibility = if (leagues.isEmpty()) View.GONE else View.VISIBLE

        leaguesAdapter.setLeagues(leagues, object : PopularCompetitionsAdapter.OnLeagueClickListener {
            override fun onLeagueClick(league: HubLeagueDto) {
                // Reports the sport of the tab selected at click time, along with the league the
                // adapter passes in.
                listeners.forEach { it.onLeagueClicked(getSelectedSportId(), getSelectedSportName(), league) }
            }
        })
    }

    private fun bindClickListeners() {
        calendarCard.setOnClickListener { notifyCalendarClicked() }
        // These hour values match the 3, 12 and 24 written into the card labels in init.
        next3HoursCard.setOnClickListener { notifyHoursFilterClicked(3) }
        next12HoursCard.setOnClickListener { notifyHoursFilterClicked(12) }
        next24HoursCard.setOnClickListener { notifyHoursFilterClicked(24) }
    }
}
