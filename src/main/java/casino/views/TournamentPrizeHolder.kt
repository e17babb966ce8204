/*
 * Fills one tournament prize row: the prize value and name go into two text views. The icon chosen
 * by TournamentFormatter.getRewardIcon for the reward type is loaded into the image view with
 * Glide, using the row's context.
 */
package casino.views

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.kaizengaming.betano.R
import casino.helpers.TournamentFormatter

class TournamentPrizeHolder(private val view: View) {

    private val prizeIcon: ImageView = view.findViewById(R.id.iv_prize_icon)
    private val prizeValue: TextView = view.findViewById(R.id.tv_tournament_prize_value)
    private val prizeDescription: TextView = view.findViewById(R.id.tv_tournament_prize_description)

    fun bind(prizeName: String, prizeValue: String, rewardType: Int) {
        this.prizeValue.text = prizeValue
        prizeDescription.text = prizeName
        Glide.with(view.context).load(TournamentFormatter.getRewardIcon(rewardType)).into(prizeIcon)
    }

}
