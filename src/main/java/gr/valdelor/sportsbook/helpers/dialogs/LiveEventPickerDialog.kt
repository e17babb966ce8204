/*
 * Bottom-anchored picker that lists one sport's events through an adapter supplied by the caller.
 * It subscribes only when that adapter is a SwapEventsAdapter. Subscribing connects the live
 * overview over SignalR and registers a SportsDataManager listener that pushes the sport's live
 * events into the adapter. dismiss undoes the subscription and cancels the adapter's pending work
 * before closing.
 */
package gr.valdelor.sportsbook.helpers.dialogs

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import gr.valdelor.sportsbook.ViewIds
import gr.valdelor.sportsbook.adapters.SwapEventsAdapter
import gr.valdelor.sportsbook.factories.SportsDataManager
import gr.valdelor.sportsbook.helpers.SportsDataManager as SportsHelper
import gr.valdelor.sportsbook.models.BetAdDto
import gr.valdelor.sportsbook.models.events.LiveEventDto
import gr.valdelor.sportsbook.signalR.SignalRClient

class LiveEventPickerDialog(activity: Activity, theme: Int, private val count: Int, val sportId: String, private val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, private val linearLayoutManager: LinearLayoutManager) : CloseableDialog(activity, theme, R.layout.dialog_live_event_picker, Gravity.BOTTOM) {
    private lateinit var incidentsRecyclerView : RecyclerView

    /**
     * Despite the name, true shows the "no incidents" text and hides the list, and false does the
     * reverse.
     */
    private fun setIncidentsVisible(visible: Boolean) {
        findViewById<View>(ViewIds.tv_no_incidents).setVisibility(if (visible) View.VISIBLE else View.GONE)
        incidentsRecyclerView.setVisibility(if (visible) View.GONE else View.VISIBLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With count 0 the title is blank. Otherwise it reads as the sport name followed by the
        // count in brackets, so count 3 gives "<name> (3)".
        findViewById<TextView>(ViewIds.tv_popup_title).text = if (count == 0) "" else String.format("%s (%s)", SportsHelper.getInstance().getSportName(sportId), count)

        incidentsRecyclerView = findViewById<RecyclerView>(R.id.rv_event_incidents)
        if (adapter is SwapEventsAdapter)
            incidentsRecyclerView.setBackgroundColor(AppUtils.getColor(R.color.g500))
        else
            incidentsRecyclerView.setBackgroundColor(Color.TRANSPARENT)

        val llm = linearLayoutManager
        incidentsRecyclerView.layoutManager = llm
        incidentsRecyclerView.adapter = adapter

        // Only a SwapEventsAdapter gets live data; any other adapter keeps whatever it was
        // built with.
        if (adapter is SwapEventsAdapter) {
            subscribe()
        }
    }

    override fun dismiss() {
        unsubscribe()

        // This checks the adapter set on the list, so cancelPending runs only for a
        // SwapEventsAdapter, while unsubscribe above runs for any adapter.
        if(incidentsRecyclerView.adapter is SwapEventsAdapter)
            (incidentsRecyclerView.adapter as SwapEventsAdapter).cancelPending()

        super.dismiss()
    }

    fun subscribe() {
        // The dialog starts on the empty message. The list is shown only once an update finds at
        // least one live event for this sport, and nothing switches it back if that count later
        // drops to zero.
        setIncidentsVisible(true)
        AppUtils.logEvent("SignalR", "LiveOverview Subscribe in fragment")
        SignalRClient.getInstance().addLiveOverview().ensureConnected()
        SportsDataManager.getInstance().registerListeners(
            listener@{ updates, groupBaseChanged ->
                if (incidentsRecyclerView.adapter == null) return@listener

                // The list is re-read from SportsDataManager on each update rather than taken from
                // the update arguments, and updates are skipped while the list has no adapter.
                val liveEventsForSport = SportsDataManager.getInstance().getLiveEventsForSport(sportId)

                if (liveEventsForSport.size > 0) {
                    setIncidentsVisible(false)
                    val adapter = (incidentsRecyclerView.adapter as SwapEventsAdapter)
                    adapter.setEvents(liveEventsForSport)
                }
            },
            { updates -> onSignalRUpdate(updates) },
        )
    }

    private fun onSignalRUpdate(updates: ArrayList<BetAdDto>) {
    }

    fun unsubscribe() {
        AppUtils.logEvent("SignalR", "LiveOverview UnSubscribe")
        SignalRClient.getInstance().releaseLater(1, false)
        SignalRClient.getInstance().releaseLater(2, false)
        SportsDataManager.getInstance().unregisterListeners()
    }
}
