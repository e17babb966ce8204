/*
 * Fills a pre-event header from an EventDto. It shows the sport icon, league line, time, date,
 * stream and live markers, and event code. It also shows team names with flags or a single event
 * name, notes, venue, TV channel and a horizontal list of promo markets. bindEvent drives the
 * setters, and each setter finds its view by id in the inflated root. A tap on a promo market
 * forwards the selection to the EventActionListener and reports a promo event to the optional
 * ParamsCallback.
 */
package common.views.preeventtopsection

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.kaizengaming.betano.R
import common.adapters.PromotionMarketAdapter
import common.helpers.AppUtils
import common.helpers.ParamsCallback
import common.helpers.SiteConfigManager
import common.helpers.promoMarkets.PromoMarketEvents
import common.image_processing.ImageLoader
import common.models.ServerConfigurationIf
import gr.valdelor.sportsbook.ViewIds
import gr.valdelor.sportsbook.helpers.BetOfDaySnapHelper
import gr.valdelor.sportsbook.helpers.SportIcons
import gr.valdelor.sportsbook.helpers.SportsIconHelper
import gr.valdelor.sportsbook.models.events.EventDto
import gr.valdelor.sportsbook.viewModels.SelectionViewModel

class PreEventTopSectionView(private val inflater: LayoutInflater, parent: ViewGroup?, private val imageUtils: ImageLoader, val promoListener: ParamsCallback?, val listener: EventActionListener) : PreEventTopSectionBase() {

    override fun bindEvent(event: EventDto) {
        setSportIcon(SportIcons.getInstance().getSportIcon(event.sportId))

        val regionName = event.regionName
        // Both region and league must be non-empty; if either is missing, the empty string makes
        // setLeagueName hide the league line.
        if (regionName.isNullOrEmpty() || event.leagueDescription.isNullOrEmpty()) {
            setLeagueName("")
        } else {
            setLeagueName(event.regionName + " - " + event.leagueDescription)
        }
        // The result goes to updateLeagueInfo, which shows the info icon and attaches the click
        // handler only when the result is false.
        val leagueAllowed = isLeagueAllowed(event.leagueId, event.isOutrightEvent)
        updateLeagueInfo(leagueAllowed)
        // Both strings come from the same start time, formatted once as 24-hour time and once as
        // day/month/year.
        setTime(AppUtils.formatTimestamp(event.startTime, "HH:mm"))
        setDate(AppUtils.formatTimestamp(event.startTime, "dd/MM/yyyy"))
        setStreamIconVisible(event.isStreamAvailable)
        setEventCode(event.opapId)
        if (event.isOutrightEvent) {
            setEventName(event.eventName)
        } else {
            // With two or more participants, the first is shown as home and the second as away;
            // with one or none, the event name is shown instead. participants must be non-null
            // here, or the !! throws.
            if (event.participants!!.size > 1) {
                setHomeTeam(event.participants!![0].name)
                setAwayTeam(event.participants!![1].name)
                // Flags are set only when both participants have a non-blank flag description, so
                // one team never gets a flag alone.
                if (!event.participants!![0].flagDescription.isNullOrBlank() && !event.participants!![1].flagDescription.isNullOrBlank()) {
                    val logoHomeTeamSrc = SportsIconHelper.getFlagDrawable(context!!, event.participants!![0].flagDescription, "flag")
                    val logoAwayTeamSrc = SportsIconHelper.getFlagDrawable(context!!, event.participants!![1].flagDescription, "flag")
                    setFlags(logoHomeTeamSrc, logoAwayTeamSrc)
                }
            } else {
                setEventName(event.eventName)
            }
        }
        updateLiveIndicator(event)

        if (!event.eventNotes.isNullOrEmpty()) {
            setSpecialNote(event.eventNotes!!)
        }

        if (!event.venue.isNullOrEmpty()) {
            setVenue(event.venue!!)
        }
        // The channel is shown only when there is no stream; a stream or a null channel passes an
        // empty string, which hides the view.
        setTvChannel(if (!event.isStreamAvailable && event.tvChannel != null) event.tvChannel!! else "")

        updatePromoMarkets(event)
    }

    override fun getRootView(): View {
        return rootView
    }

    fun setAwayTeam(awayTeamName: String) {
        rootView.findViewById<TextView>(ViewIds.awayTeamName).text = awayTeamName
    }

    fun setDate(date: String) {
        rootView.findViewById<TextView>(ViewIds.eventDate).text = date
    }

    fun setEventName(eventName: String) {
        // Hides the two-team block so the single name line takes its place.
        rootView.findViewById<RelativeLayout>(ViewIds.teamsContainer).visibility = View.GONE
        rootView.findViewById<TextView>(ViewIds.eventName).visibility = View.VISIBLE
        rootView.findViewById<TextView>(ViewIds.eventName).text = eventName
    }

    fun setHomeTeam(homeTeamName: String) {
        rootView.findViewById<TextView>(ViewIds.homeTeamName).text = homeTeamName
    }

    fun setLeagueName(leagueName: String) {
        if (leagueName.isEmpty()) {
            rootView.findViewById<TextView>(ViewIds.leagueName).visibility = View.GONE
        } else {
            rootView.findViewById<TextView>(ViewIds.leagueName).visibility = View.VISIBLE
        }
        rootView.findViewById<TextView>(ViewIds.leagueName).text = leagueName
    }

    /**
     * Position of the first fully visible promo card after the last scroll stop;
     * updatePromoMarkets scrolls back to it so a rebind keeps the same card in view.
     */
    private var selectedIndex: Int = 0

    fun setEventCode(eventCode: String?) {
        if (eventCode.isNullOrEmpty()) {
            rootView.findViewById<TextView>(ViewIds.eventCode).visibility = View.GONE
            rootView.findViewById<View>(ViewIds.eventCodeDivider).visibility = View.GONE
        } else {
            rootView.findViewById<TextView>(ViewIds.eventCode).visibility = View.VISIBLE
            rootView.findViewById<View>(ViewIds.eventCodeDivider).visibility = View.VISIBLE
            rootView.findViewById<TextView>(ViewIds.eventCode).text = eventCode
        }
    }

    fun updatePromoMarkets(event: EventDto) {
        val promoMarkets = event.promoMarkets
        if (promoMarkets.isNullOrEmpty()) {
            rootView.findViewById<RecyclerView>(ViewIds.promoMarketsList).visibility = View.GONE
        } else {
            rootView.findViewById<RecyclerView>(ViewIds.promoMarketsList).visibility = View.VISIBLE
            // The scroll position is requested before the new markets are set; the layout manager
            // applies a pending position at its next layout pass.
            layoutManager.scrollToPosition(selectedIndex)
            promoAdapter.setMarkets(event.eventId, promoMarkets)
        }
    }

    fun setSpecialNote(specialNote: String) {
        rootView.findViewById<TextView>(ViewIds.specialNote).visibility = View.VISIBLE
        rootView.findViewById<TextView>(ViewIds.specialNote).text = specialNote
    }

    fun setSportIcon(sportIcon: Int) {
        rootView.findViewById<ImageView>(ViewIds.sportIcon).setImageResource(sportIcon)
    }

    fun setStreamIconVisible(visible: Boolean) {
        rootView.findViewById<ImageView>(ViewIds.streamIcon).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setFlags(logoHomeTeamSrc: VectorDrawableCompat?, logoAwayTeamSrc: VectorDrawableCompat?) {
        rootView.findViewById<AppCompatImageView>(ViewIds.homeTeamFlag).visibility = View.VISIBLE
        rootView.findViewById<AppCompatImageView>(ViewIds.awayTeamFlag).visibility = View.VISIBLE
        rootView.findViewById<AppCompatImageView>(ViewIds.homeTeamFlag).setImageDrawable(logoHomeTeamSrc)
        rootView.findViewById<AppCompatImageView>(ViewIds.awayTeamFlag).setImageDrawable(logoAwayTeamSrc)
    }

    fun setTime(time: String) {
        rootView.findViewById<TextView>(ViewIds.eventTime).text = time
    }

    fun setTvChannel(tvChannel: String) {
        if (tvChannel.isEmpty()) {
            rootView.findViewById<TextView>(ViewIds.tvChannel).visibility = View.GONE
        } else {
            rootView.findViewById<TextView>(ViewIds.tvChannel).visibility = View.VISIBLE
            rootView.findViewById<TextView>(ViewIds.tvChannel).text = tvChannel
        }
    }

    fun setVenue(venue: String) {
        rootView.findViewById<TextView>(ViewIds.venue).visibility = View.VISIBLE
        rootView.findViewById<TextView>(ViewIds.venue).text = venue
    }

    fun updateLiveIndicator(event: EventDto) {
        val isLive = event.willGoLive()
        val visibility = if (isLive) View.VISIBLE else View.GONE
        rootView.findViewById<View>(ViewIds.liveIndicator).visibility = visibility
        rootView.findViewById<ImageView>(ViewIds.liveIcon).visibility = visibility
    }

    /**
     * Declared below the methods, but property initializers and the init block run top to bottom
     * at construction, so rootView, layoutManager and promoAdapter all exist before init wires the
     * RecyclerView.
     */
    private val rootView: View = inflater.inflate(R.layout.pre_event_top_section, parent, false)

    /**
     * Shared by the RecyclerView set up in init, the idle-scroll tracking and the scrollToPosition
     * call in updatePromoMarkets.
     */
    private val layoutManager: LinearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

    private val promoAdapter = PromotionMarketAdapter(0.7, object : PromotionMarketAdapter.Listener {
        override fun onSelectionClick(position: Int, selectionViewModel: SelectionViewModel) {
            listener.onAddToBetslip(selectionViewModel)
            // The action is chosen by the selection type, match combo or enhanced odds, and is
            // sent with the tapped position; nothing is reported when promoListener is null.
            promoListener?.accept(PromoMarketEvents.createPromoMarketEvent(if (selectionViewModel.isMatchCombo) PromoMarketEvents.PromoAction.ADDTOBETSLIP_MATCHCOMBO else PromoMarketEvents.PromoAction.ADDTOBETSLIP_ENHANCEDODDS, position))
        }
    })

    private var excludedLeaguesList: List<String> = ArrayList<String>()

    init {
        // leagues excluded from the league picker
        val sportIndx = SiteConfigManager.getInstance().getServerConfig() as ServerConfigurationIf?
        excludedLeaguesList = sportIndx!!.getExcludedLeaguesForLeaguePicker()!!
        val recyclerView = rootView.findViewById<RecyclerView>(ViewIds.promoMarketsList)
        recyclerView.setLayoutManager(layoutManager)
        val betOfDaySnapHelperResult = BetOfDaySnapHelper()
        betOfDaySnapHelperResult.attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Recorded only when scrolling settles; the value is RecyclerView.NO_POSITION
                    // (-1) when no card is fully visible.
                    selectedIndex = (recyclerView.getLayoutManager() as LinearLayoutManager?)!!.findFirstCompletelyVisibleItemPosition()
                }
            }
        })
        // The cast requires the RecyclerView's context to be an Activity, or construction throws;
        // the first entry of the screen-size array is passed to the adapter as its column width.
        promoAdapter.setColumnWidth(AppUtils.getScreenSize(recyclerView.getContext() as Activity)[0])
        recyclerView.setAdapter(promoAdapter)
    }

    /**
     * True for outright events; false when no exclusions are configured; otherwise true only if
     * the league id is in the list.
     */
    private fun isLeagueAllowed(leagueId: String, isOutrightEvent: Boolean): Boolean {
        if (isOutrightEvent)
            return true
        if (excludedLeaguesList.isEmpty())
            return false
        else
            return excludedLeaguesList.contains(leagueId)
    }

    /**
     * When the flag is true, the icon becomes INVISIBLE, keeping its space, and the container
     * loses its click handler; otherwise a tap on the container asks the listener for league info.
     */
    private fun updateLeagueInfo(isExcluded: Boolean) {
        if (isExcluded) {
            rootView.findViewById<ImageView>(ViewIds.leagueInfoIcon).visibility = View.INVISIBLE
            rootView.findViewById<LinearLayout>(ViewIds.leagueInfoContainer).setOnClickListener(null)
        } else {
            rootView.findViewById<ImageView>(ViewIds.leagueInfoIcon).visibility = View.VISIBLE
            rootView.findViewById<LinearLayout>(ViewIds.leagueInfoContainer).setOnClickListener {
                listener.onLeagueInfoRequested()
            }
        }

    }
}
