/*
 * Fills one player-status row of a casino tournament: rank, points, an optional username, and
 * either a prize card or a no-prize label. Beside the rank, an up or down arrow shows whether the
 * rank moved since a previous snapshot. bind is the full entry point: it makes the opted-in button
 * visible, then calls updateStatus and updateRankIndicator. updateStatus can also be called alone
 * to refresh the values without touching the arrow. Missing values are shown as a dash rather than
 * hidden.
 */
package casino.views

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import casino.models.CasinoTournamentPlayerInfoDto
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import common.widgets.ClickableFrameLayout

class UserStatusViewHolder(view: View, listener: TournamentEventView.TournamentEventListener? = null) {

    private val statusHolder: ViewGroup = view.findViewById(R.id.ll_user_status_holder)
    private val rankView: TextView = view.findViewById(R.id.tv_user_status_rank)
    private val pointsView: TextView = view.findViewById(R.id.tv_user_status_points)
    private val prizeCard: CardView = view.findViewById(R.id.cv_tournament_prize_parent_holder)
    private val noPrizeView: TextView = view.findViewById(R.id.tv_no_prize)
    private val prizeTitleView: TextView = view.findViewById(R.id.tv_prize_title)
    private val prizeBackground: TournamentPrizeHolder = TournamentPrizeHolder(prizeCard)
    /**
     * Nullable because layouts without these ids are accepted; every later use goes through a safe
     * call.
     */
    private val optedInButton: ClickableFrameLayout? = view.findViewById(R.id.cfl_button_opted_in)
    private val usernameView: TextView? = view.findViewById(R.id.tv_username)

    init {
        // Taps are forwarded to the listener's onOptOutClicked; with no listener the tap does
        // nothing.
        optedInButton?.setOnClickListener { v -> onOptInClicked(listener, v) }
    }

    private fun onOptInClicked(listener: TournamentEventView.TournamentEventListener?, view: View) = listener?.onOptOutClicked()

    /**
     * A missing entry counts as rank -1. Arrow up when the current rank is positive, differs from
     * before, and either there was no previous rank or it is smaller, e.g. 5 to 3. Down for a
     * worse rank, e.g. 3 to 5. Cleared when the rank is not positive or unchanged.
     */
    private fun updateRankIndicator(curLine: CasinoTournamentPlayerInfoDto?, prevLine: CasinoTournamentPlayerInfoDto?) {
        val currentRank: Int = curLine?.ranking ?: -1
        val previousRank: Int = prevLine?.ranking ?: -1

        if (currentRank > 0 && currentRank != previousRank) {
            if (previousRank == -1 || currentRank < previousRank) {
                rankView.setCompoundDrawablesWithIntrinsicBounds(null, null, AppUtils.getDrawable(R.drawable.ic_arrow_upward_white_18dp), null)
                rankView.compoundDrawablePadding = AppUtils.toPx(4)
                // Only the end drawable is set, so after filterNotNull the arrow is the only
                // drawable tinted.
                rankView.compoundDrawables.filterNotNull().forEach{ it.colorFilter = PorterDuffColorFilter(AppUtils.getColor(R.color.zeus), PorterDuff.Mode.SRC_IN) }
            } else {
                rankView.setCompoundDrawablesWithIntrinsicBounds(null, null, AppUtils.getDrawable(R.drawable.ic_arrow_downward_white_18dp), null)
                rankView.compoundDrawablePadding = AppUtils.toPx(4)
                rankView.compoundDrawables.filterNotNull().forEach{ it.colorFilter = PorterDuffColorFilter(AppUtils.getColor(R.color.danger), PorterDuff.Mode.SRC_IN) }
            }
        } else {
            rankView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }

    fun setStatusBackgroundColor(color: Int) {
        // Each call installs a new ColorDrawable in place of the existing background.
        statusHolder.setBackground(ColorDrawable(color))
    }

    fun bind(curLine: CasinoTournamentPlayerInfoDto?, prevLine: CasinoTournamentPlayerInfoDto?, isUserPlaying: Boolean) {
        optedInButton?.visibility = View.VISIBLE
        updateStatus(curLine, isUserPlaying)
        updateRankIndicator(curLine, prevLine)
    }

    fun updateStatus(playerInfo: CasinoTournamentPlayerInfoDto?, isUserPlaying: Boolean) {
        // Rank must be positive, but points need only be non-negative, so a score of 0 prints "0"
        // while a rank of 0 prints a dash.
        rankView.text = if (playerInfo != null && playerInfo.ranking > 0) playerInfo.ranking.toString() else AppUtils.getString(R.string.generic_dash)
        pointsView.text = if (playerInfo != null && playerInfo.score >= 0) playerInfo.score.toString() else AppUtils.getString(R.string.generic_dash)
        this.usernameView?.text = if (playerInfo != null && playerInfo.username.isNotEmpty()) playerInfo.username else AppUtils.getString(R.string.generic_dash)

        // A prizeType that is null, zero or negative shows the no-prize label instead, and
        // prizeTitleView then keeps whatever text it had before.
        if (playerInfo?.prizeType != null && playerInfo.prizeType > 0) {
            prizeCard.visibility = View.VISIBLE
            noPrizeView.visibility = View.GONE
            prizeBackground.bind(playerInfo.prizeTypeName, playerInfo.prizeValue, playerInfo.prizeType)

            // The prize header wording depends only on isUserPlaying, not on the prize itself.
            if (isUserPlaying) {
                prizeTitleView.text = AppUtils.getString(R.string.casino_tournament___user_status_prize_header)
            } else {
                prizeTitleView.text = AppUtils.getString(R.string.casino_tournament___user_status_I_earned_header)
            }
        } else {
            prizeCard.visibility = View.GONE
            noPrizeView.visibility = View.VISIBLE
        }
    }

}
