/*
 * Binds one event row of a list: it looks up the row's child views once at construction, wires
 * clicks on the options button and the event body, and builds an event-actions menu view from the
 * hosting activity's view factory. The row models viewModel and eventActionsViewModel are assigned
 * from outside, and they must be set before the options click or the EventActionsDisplay callbacks
 * that dereference them run. Listener callbacks from the actions view reach this holder only
 * between attachActions and detachActions. Most of them write back into the shared
 * EventListAdapter: its paused flag, a full refresh, or its expand listener.
 */
package gr.valdelor.sportsbook.viewholders.events

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R
import common.activities.BaseBettingActivity
import common.views.eventactions.interfaces.EventActionsDisplay
import common.views.eventactions.interfaces.EventActionsView
import common.views.eventactions.viewmodels.EventActionsViewModel
import common.views.eventactions.views.EventActionsMenuView
import gr.valdelor.sportsbook.adapters.EventListAdapter
import gr.valdelor.sportsbook.helpers.SportsIconHelper
import gr.valdelor.sportsbook.models.ParticipantDto
import gr.valdelor.sportsbook.viewModels.EventViewModel

class EventViewHolder(
    private val baseEventAdapter: EventListAdapter,
    private val view: View
) : RecyclerView.ViewHolder(view), View.OnClickListener,
    EventActionsDisplay {

    val opIdText: TextView = view.findViewById(R.id.tv_op_id)
    // Only the regular event row has the indicator next to the OPAP id; other rows give null.
    @JvmField
    val opapIndicatorView: View? = view.findViewById(R.id.iv_opap_indicator)
    val zeroRakeIcon: ImageView = view.findViewById(R.id.iv_zero_rake)
    val streamIcon: ImageView = view.findViewById(R.id.iv_stream_icon)
    val willGoLiveIcon: ImageView = view.findViewById(R.id.iv_willgolive_icon)
    val enhancedIcon: ImageView = view.findViewById(R.id.iv_enchanced_icon)
    val txtHomeParticipant: TextView = view.findViewById(R.id.tv_home_participant)
    val txtAwayParticipant: TextView = view.findViewById(R.id.tv_away_participant)
    val ivHomeFlag: AppCompatImageView = view.findViewById(R.id.iv_home_flag)
    val ivAwayFlag: AppCompatImageView = view.findViewById(R.id.iv_away_flag)
    val mainMarketHolder: View = view.findViewById(R.id.fl_main_market_holder)
    /**
     * Looked up inside mainMarketHolder rather than the whole row, so this id is resolved only
     * within the main market frame.
     */
    val llMarketHolder: LinearLayout =
        mainMarketHolder.findViewById(R.id.ll_selection_row_holder)
    val llMarketContainer: LinearLayout = view.findViewById(R.id.ll_market_container)
    val enhanceOddsContainer: LinearLayout = view.findViewById(R.id.row_enhanced_odds_container)
    val txtTime: TextView = view.findViewById(R.id.tv_time)
    val txtEventInfo: TextView = view.findViewById(R.id.tv_event_info)
    val txtDaySeparator: TextView = view.findViewById(R.id.tv_day_separator)
    val imgButtonEventOptions: ImageButton = view.findViewById(R.id.ib_event_options)
    val eventOptionsSeperator: View = view.findViewById(R.id.v_actions_seperator)
    val eventLayout: FrameLayout = view.findViewById(R.id.cfl_event)
    val viewSubscribed: View = view.findViewById(R.id.v_subscribed)
    val perPlayerMarketRow: LinearLayout = view.findViewById(R.id.row_per_player_market)
    val regularLeagueMarketRow: View = view.findViewById(R.id.row_regular_league_market)

    /**
     * Null until assigned. A click on the event body is ignored while it is null, but
     * setSubscribed dereferences it with !! and needs it set.
     */
    var viewModel: EventViewModel? = null

    /**
     * The options-button click, setSubscribed, setSelectedIds and onDismiss all dereference this
     * with !!, so it must be assigned before any of them can fire.
     */
    var eventActionsViewModel: EventActionsViewModel? = null

    /**
     * Although declared lateinit, it is assigned in init, so it is initialized once construction
     * completes.
     */
    lateinit var eventActionsView: EventActionsView

    init {
        zeroRakeIcon.setImageResource(R.drawable.zero_ganiota_v3)
        imgButtonEventOptions.setOnClickListener(this)
        eventLayout.setOnClickListener(this)

        // The cast requires the row to have been inflated with a BaseBettingActivity context; any
        // other context throws ClassCastException here.
        val act = view.context as BaseBettingActivity
        eventActionsView = act.getDependencyContainer().getViewFactory().createEventActionsView(imgButtonEventOptions)

        // The Boolean reported by the permission request becomes the adapter's isPaused flag, so
        // every row sharing that adapter sees the same value.
        eventActionsView.requestPushPermission({ updateAdapterSubscription(it) })

        (eventActionsView as EventActionsMenuView).showPopupMenu(
            ContextThemeWrapper(
                imgButtonEventOptions.context,
                R.style.MyPopupMenuLight
            ), R.menu.menu_live_event_options
        )
        // Stats are hidden and favorite disabled from construction on for rows built by this
        // holder.
        eventActionsView.setStatsVisible(false)
        eventActionsView.setFavoriteEnabled(false)

    }

    private fun updateAdapterSubscription(isPaused: Boolean) {
        baseEventAdapter.isPaused = isPaused
    }

    /**
     * The new state goes into the event model and the view model, and is mirrored into
     * push-allowed. The whole list is then redrawn with notifyDataSetChanged rather than only this
     * position.
     */
    override fun setSubscribed(isSubscribed: Boolean) {
        viewModel!!.event.isSubscribed = isSubscribed
        viewModel!!.setSubscribed(isSubscribed)
        eventActionsViewModel!!.setPushAllowed(isSubscribed)
        baseEventAdapter.notifyDataSetChanged()
    }

    fun attachActions() {
        eventActionsView.addListener(this)
    }

    fun detachActions() {
        eventActionsView.removeListener(this)
    }


    /**
     * The URL is handed to the adapter's market-expand listener; with no listener set, the safe
     * call makes this do nothing.
     */
    override fun showError(url: String) {
        baseEventAdapter.marketExpandListener?.onMarketExpanded(url)
    }

    override fun showMessage(message: String) {
        // no-op
    }

    override fun setSelectedIds(notificationIds: ArrayList<Int>, subscribe: Boolean) {
        eventActionsViewModel!!.updatePushSubscription(notificationIds, subscribe)
    }

    /**
     * Dismissing the menu reloads the notification list from the actions view model.
     */
    override fun onDismiss() {
        eventActionsViewModel!!.loadNotifications()
    }

    /**
     * The two ids match the listeners set in init. The options button runs push toggle, stats and
     * refresh in that order. The event body reports the event to the adapter's bet listener, and a
     * null isLiveNow is sent as false.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.ib_event_options -> {
                eventActionsViewModel!!.updatePushToggle()
                eventActionsViewModel!!.showStats()
                eventActionsViewModel!!.refreshEventActions()
            }
            R.id.cfl_event -> {
                if (viewModel == null) return
                val betSelectedListener = baseEventAdapter.betSelectedListener
                betSelectedListener?.onBetSelected(
                    viewModel!!.event.eventId,
                    viewModel!!.event.eventName,
                    viewModel!!.event.sportId,
                    viewModel!!.event.isLiveNow ?: false
                )
            }
        }
    }

    /**
     * visibility takes a View visibility constant; the text is set even when the separator is
     * hidden.
     */
    fun setDaySeparator(visibility: Int, dateString: String?) {
        txtDaySeparator.visibility = visibility
        txtDaySeparator.text = dateString
    }

    /**
     * Both flags show only when there are at least two participants and both drawables resolve;
     * otherwise both hide, so a row never shows a single flag. With three participants, only the
     * first two are used. Each participant is cast to ParticipantDto, which throws for any other
     * type.
     */
    fun bindParticipantFlags(listItem: EventViewModel) {
        if (listItem.event.participants.size <= 1) {
            ivHomeFlag.visibility = View.GONE
            ivAwayFlag.visibility = View.GONE
        } else {
            val homeFlagDrawable = SportsIconHelper.getFlagDrawable(view.context, (listItem.event.participants[0] as ParticipantDto).flagDescription, "flag")
            val awayFlagDrawable = SportsIconHelper.getFlagDrawable(view.context, (listItem.event.participants[1] as ParticipantDto).flagDescription, "flag")

            if (homeFlagDrawable == null || awayFlagDrawable == null) {
                ivHomeFlag.visibility = View.GONE
                ivAwayFlag.visibility = View.GONE
            } else {
                ivHomeFlag.visibility = View.VISIBLE
                ivAwayFlag.visibility = View.VISIBLE
                ivHomeFlag.setImageDrawable(homeFlagDrawable)
                ivAwayFlag.setImageDrawable(awayFlagDrawable)
            }
        }
    }
}
