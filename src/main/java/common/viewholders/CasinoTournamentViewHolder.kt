/*
 * Shows one casino tournament in a list row and keeps its countdown current. bind stores the
 * TournamentEvent, and refreshViews fills in the image, description, opted-in mark and
 * participating games strip from it. As an Observer<Long>, the holder receives timestamps through
 * onChanged and picks the countdown mode by comparing each one with the stored event's start and
 * end. Clicks on the event container and the end of a tournament are both reported to the
 * UctEventsListener.
 */
package common.viewholders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import casino.viewModels.GameViewModel
import casino.viewModels.TournamentEvent
import casino.views.TournamentTimerHolder
import casino.views.UctEventsListView
import com.kaizengaming.betano.R
import common.image_processing.ImageLoader
import kotlin.math.max

class CasinoTournamentViewHolder constructor(
    view: View, private val imageLoader: ImageLoader, private val listener: UctEventsListView.UctEventsListener
) : RecyclerView.ViewHolder(view), Observer<Long> {
    private val eventContainer: ViewGroup = view.findViewById(R.id.uct_widget_event_container)
    private val tournamentImage: ImageView = view.findViewById(R.id.iv_tournament_image)
    private val description: TextView = view.findViewById(R.id.tv_tournament_description)
    private val optedInIcon: ImageView = view.findViewById(R.id.img_opted_in)
    private val timeInfo: View = view.findViewById(R.id.time_info)
    private val countdown: TournamentTimerHolder = TournamentTimerHolder(timeInfo)
    private val participatingGamesHolder: View = view.findViewById(R.id.cl_participating_games_holder)
    private val participatingGamesValue: TextView = view.findViewById(R.id.tv_participating_games_value)
    private val gameImage1: ImageView = participatingGamesHolder.findViewById(R.id.iv_game1)
    private val gameImage2: ImageView = participatingGamesHolder.findViewById(R.id.iv_game2)
    /**
     * Null until the first bind, so clicks and timestamps received before then do nothing.
     */
    private var event: TournamentEvent? = null

    init {
        eventContainer.setOnClickListener { onEventClicked() }
    }

    private fun onEventClicked() {
        event?.let { listener.onEventClicked(it) }
    }

    /**
     * Hides the strip unless there is at least one game and more than one monitored game. Example:
     * 3 games out of 5 monitored shows "3/5" with the first two games' pictures. With one game,
     * the second image is hidden. An image is also hidden when its game has no pictureUrl.
     */
    private fun updateParticipatingGames(gameIds: List<GameViewModel>?, monitoredGameCount: Int) {
        if (gameIds.isNullOrEmpty() || monitoredGameCount <= 1) {
            participatingGamesHolder.visibility = View.GONE
            return
        }

        participatingGamesHolder.visibility = View.VISIBLE
        val participatingGamesText = String.format("%d/%d", gameIds.size, monitoredGameCount)
        val gameImageUrl1 = gameIds.getOrNull(0)?.pictureUrl
        val gameImageUrl2 = gameIds.getOrNull(1)?.pictureUrl
        participatingGamesValue.text = participatingGamesText
        gameImageUrl1?.let {
            gameImage1.visibility = View.VISIBLE
            imageLoader.loadUrlDefault(gameImage1.context, it, gameImage1)
        } ?: run {
            gameImage1.visibility = View.GONE
        }

        gameImageUrl2?.let {
            gameImage2.visibility = View.VISIBLE
            imageLoader.loadUrlDefault(gameImage2.context, it, gameImage2)
        } ?: run {
            gameImage2.visibility = View.GONE
        }
    }

    private fun refreshViews(){
        imageLoader.loadUrlDefault(tournamentImage.context, event?.imageUrl, tournamentImage)
        description.text = event?.description
        optedInIcon.visibility = if (event?.optInStatus?.hasOptedIn == true) View.VISIBLE else View.GONE
        updateParticipatingGames(event?.participatingGames ?: listOf(), event?.numOFMonitoredGames ?: 0)
    }

    fun bind(event: TournamentEvent) {
        this.event = event
        refreshViews()
    }

    /**
     * A timestamp before the start shows the time until the start, one before the end shows the
     * time left, and anything later marks the tournament ended. Example: with start 10,000 and end
     * 70,000, a timestamp of 4,000 gives showStartsIn(6,000, 60,000) and 30,000 gives
     * showEndsIn(40,000). At exactly 70,000 the strict comparisons fall through to ended.
     */
    override fun onChanged(timestamp: Long?) {
        if (timestamp == null) { return }
        event?.let { tournament ->
            when {

                tournament.startMillis > timestamp -> {
                    val eventStartsInMillis = max(0L, tournament.startMillis - timestamp)
                    val tournamentDuration = tournament.endMillis - tournament.startMillis
                    countdown.showStartsIn(eventStartsInMillis, tournamentDuration, true)
                }
                tournament.endMillis > timestamp -> {
                    val eventEndsInMillis = tournament.endMillis - timestamp
                    countdown.showEndsIn(eventEndsInMillis, true)
                }
                else -> {
                    countdown.showEnded(true)
                    // Runs on every timestamp received after the end, not just the first.
                    listener.onRetryClicked()
                }
            }


        }

    }
}
