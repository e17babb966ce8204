/*
 * Shows casino games in a grid using one row layout, filled differently for live and non-live
 * games. onBindViewHolder uses bindJackpotItem for non-live games and bindRegularItem for live
 * ones. Because holders are recycled, each branch resets the visibility, typeface and shadow of
 * the views they share. Each holder handles its own clicks: it looks up the game at its adapter
 * position in games and passes it to listener.
 */
package casino.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import casino.viewModels.GameViewModel
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import common.helpers.CurrencyFormatter
import common.image_processing.ImageLoader
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale

class GamesAdapter constructor(
    private val context: Context,
    private val imageUtils: ImageLoader
) : RecyclerView.Adapter<GamesAdapter.GameViewHolder>() {
    /**
     * Read on every bind and click; assigning a new list does not itself notify the adapter.
     */
    var games: List<GameViewModel> = listOf()
    var listener: OnGameSelectedListener? = null
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): GameViewHolder {
        val context = viewGroup.context
        val layoutInflater = LayoutInflater.from(context)
        return GameViewHolder(
            layoutInflater.inflate(
                R.layout.all_games_grid_row_item,
                viewGroup, false
            )
        )
    }

    override fun getItemCount(): Int {
        return games.size
    }

    override fun onBindViewHolder(viewHolder: GameViewHolder, i: Int) {
        if (!games[i].isLive) {
            bindJackpotItem(i, viewHolder)
        } else {
            bindRegularItem(i, viewHolder)
        }
        // Hides the spacer after every third item, at positions 2, 5, 8 and so on, where (i + 1) %
        // 3 is 0.
        val spacerVisibility = when ((i + 1) % 3) {
            0 -> View.GONE
            else -> View.VISIBLE
        }
        viewHolder.spacer.visibility = spacerVisibility
    }

    private fun bindJackpotItem(i: Int, viewHolder: GameViewHolder) {
        viewHolder.titleText.text = games[i].title
        // toInt drops the fraction, so any price below 1, such as 0.75, hides the prize just as 0
        // does.
        if (games[i].jackpotPrice.toInt() == 0) {
            viewHolder.prizeText.visibility = View.GONE
        } else {
            viewHolder.prizeText.text =
                CurrencyFormatter.formatBalance(
                    formatAmount(games[i].jackpotPrice),
                    games[i].currencySymbol
                )
            // A glow is added here and cleared in bindRegularItem, since the same TextView may be
            // reused for either kind of game.
            viewHolder.prizeText.setShadowLayer(
                20f, 0f, 0f, AppUtils.getColor(
                    R.color.afrodite
                )
            )
            viewHolder.prizeText.visibility = View.VISIBLE
            viewHolder.prizeText.setTypeface(viewHolder.prizeText.typeface, Typeface.BOLD)
        }
        imageUtils.loadUrlDefault(context, games[i].pictureUrl, viewHolder.background)
        // Non-live tiles have no dealer section.
        viewHolder.dealerLayout.visibility = View.GONE
    }

    private fun bindRegularItem(i: Int, viewHolder: GameViewHolder) {
        viewHolder.titleText.text = games[i].title
        imageUtils.loadUrlDefault(context, games[i].pictureUrl, viewHolder.background)
        // Clears any picture left by a recycled row when this game has no dealer image; otherwise
        // the image is loaded below.
        if (games[i].dealerImage.isNullOrEmpty()) viewHolder.dealerImage.setImageDrawable(null)
        games[i].dealerImage?.apply {
            if (!isNullOrEmpty()) {
                imageUtils.loadUrlDefault(context, this, viewHolder.dealerImage)
            }
        }
        games[i].flagIconUrl.apply {
            if (isNullOrEmpty()) {
                viewHolder.flagImage.visibility = View.GONE
            } else {
                viewHolder.flagImage.visibility = View.VISIBLE
                imageUtils.loadUrlDefault(context, this, viewHolder.flagImage)
            }
        }
        viewHolder.prizeText.visibility = View.VISIBLE
        viewHolder.prizeText.setTypeface(viewHolder.prizeText.typeface, Typeface.NORMAL)
        viewHolder.prizeText.setShadowLayer(
            0f, 0f, 0f, AppUtils.getColor(
                R.color.transparent
            )
        )
        // Shows the bet range as min, a dash, then max, each formatted as a balance in the game's
        // currency symbol.
        viewHolder.prizeText.text = String.format(
            "%s %s %s",
            CurrencyFormatter.formatBalance(
                formatAmount(games[i].minBet),
                games[i].currencySymbol
            ),
            AppUtils.getString(R.string.generic_dash),
            CurrencyFormatter.formatBalance(
                formatAmount(games[i].maxBet),
                games[i].currencySymbol
            )
        )
        viewHolder.dealerLayout.visibility = View.VISIBLE
        viewHolder.dealerNameText.text = games[i].dealerName
    }

    /**
     * Uses the device locale with at most two decimals and none forced: 12.5 stays 12.5, 3.456
     * becomes 3.46, and 10.00 becomes 10.
     */
    private fun formatAmount(amount: BigDecimal): String {
        val numberFormat = NumberFormat.getInstance(Locale.getDefault())
        numberFormat.minimumFractionDigits = 0
        numberFormat.maximumFractionDigits = 2
        return numberFormat.format(amount)
    }

    inner class GameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val background: ImageView = itemView.findViewById(R.id.iv_bg)
        val dealerImage: ImageView = itemView.findViewById(R.id.iv_dealer)
        val flagImage: ImageView = itemView.findViewById(R.id.iv_flag)
        val prizeText: TextView = itemView.findViewById(R.id.tv_prize)
        val titleText: TextView = itemView.findViewById(R.id.tv_title)
        val dealerNameText: TextView = itemView.findViewById(R.id.tv_dealer_name)
        val dealerLayout: View = itemView.findViewById(R.id.dealer_layout)
        val spacer: View = itemView.findViewById(R.id.spacer)

        init {
            // The listener is read at click time, so it can be set after holders exist. The game
            // is looked up from the current position, not captured at bind time.
            itemView.setOnClickListener { listener?.onGameSelected(games[adapterPosition]) }
        }
    }
}
