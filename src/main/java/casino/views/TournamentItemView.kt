/*
 * Binds one tournament card. bind() loads the image, description, prize and top-pick badge and
 * records the tournament id; the show methods forward timer state and the joined flag to a
 * TournamentTimerHolder. The class is open, and subclasses can read eventId and override bind().
 */
package casino.views

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import casino.helpers.TournamentFormatter
import casino.models.CasinoTournamentPrizePool
import casino.viewModels.TournamentEvent

import com.kaizengaming.betano.R

import common.image_processing.ImageLoader

open class TournamentItemView(
    view: View,
    private val imageUtils: ImageLoader,
) {
    private val rootView: View = view

    private val prizeTypeImage: ImageView = view.findViewById(R.id.iv_tournament_image)
    private val descriptionText: TextView = view.findViewById(R.id.tv_tournament_description)
    private val timeDetailsView: View = view.findViewById(R.id.cl_event_time_details)
    private val timeDetails = TournamentTimerHolder(timeDetailsView)
    private val prizeHolder: CardView = view.findViewById(R.id.cv_prize_holder)
    private val prizeIcon: ImageView = view.findViewById(R.id.iv_prize_icon)
    private val prizeText: TextView = view.findViewById(R.id.tv_prize)
    private val topPickBadge: View = view.findViewById(R.id.top_pick_badge)

    /**
     * Empty until bind() runs; only this class can set it, while subclasses may read it.
     */
    protected var eventId: String = ""
        private set

    private fun setTopPickVisible(visible: Boolean) {
        topPickBadge.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Uses the same prize layout rule as the event widget: hidden for null, otherwise icon by
     * prize type and "value name" text.
     */
    private fun bindPrize(prizePool: CasinoTournamentPrizePool?) {
        if (prizePool == null) {
            prizeHolder.visibility = View.GONE
        } else {
            prizeHolder.visibility = View.VISIBLE
            imageUtils.loadResource(
                rootView.context,
                TournamentFormatter.getRewardIcon(prizePool.prizeType),
                prizeIcon,
                ImageLoader.ImageTransformation.DEFAULT
            )
            prizeText.text = String.format(
                "%s %s",
                prizePool.prizeValue,
                prizePool.prizeTypeName
            )
        }
    }

    /**
     * The image URL is loaded without an emptiness check, and the top-pick badge is toggled on
     * every bind, so a reused card never keeps a stale badge.
     */
    open fun bind(currentEvent: TournamentEvent) {
        eventId = currentEvent.tournamentId
        imageUtils.loadUrlDefault(prizeTypeImage.context, currentEvent.imageUrl, prizeTypeImage)
        descriptionText.text = currentEvent.description
        bindPrize(currentEvent.prizePool)
        setTopPickVisible(currentEvent.isTopPick)
    }

    /**
     * The timer methods are independent of bind(); callers invoke whichever matches the
     * tournament's current phase.
     */
    fun showLive(endInMillis: Long, joined: Boolean) {
        timeDetails.showEndsIn(endInMillis, joined)
    }

    fun showUpcoming(startsInMillis: Long, endsInMillis: Long, joined: Boolean) {
        timeDetails.showStartsIn(startsInMillis, endsInMillis, joined)
    }

    fun showEnded(joined: Boolean) {
        timeDetails.showEnded(joined)
    }
}
