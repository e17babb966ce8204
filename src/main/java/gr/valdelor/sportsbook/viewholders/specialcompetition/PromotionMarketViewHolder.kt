/*
 * Renders a promoted selection card of one of two kinds: type 0 uses the regular selection, and
 * any other type uses the match-combo selection. bind builds a styled subtitle from the subtitle
 * entries, then picks the price, accent color and icon for the kind. It also hands the selection
 * view model to the SelectionButton. The same view model is kept so that a tap on the button can
 * report it, together with the adapter position, to the listener. A tap before the first bind
 * would fail on the unset lateinit field.
 */
package gr.valdelor.sportsbook.viewholders.specialcompetition

import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import gr.valdelor.sportsbook.models.PromotionMarketDto
import gr.valdelor.sportsbook.ui.widgets.SelectionButton
import gr.valdelor.sportsbook.viewModels.PromotionMarketViewModel
import gr.valdelor.sportsbook.viewModels.SelectionViewModel
import java.util.Locale

class PromotionMarketViewHolder(view: View, private val clickListener: SelectionClickListener) :
  RecyclerView.ViewHolder(view) {
  /**
   * Both lateinit fields are set only by bind.
   */
  private lateinit var promotionMarketDto: PromotionMarketDto
  private lateinit var selectionViewModel: SelectionViewModel
  private val typeIcon: ImageView = view.findViewById(R.id.img_type)
  private val titleType: TextView = view.findViewById(R.id.tv_title_type)
  private val marketName: TextView = view.findViewById(R.id.tv_market_name)
  private val selectionOdds: TextView = view.findViewById(R.id.tv_selection_odds)
  private val originalOdds: TextView = view.findViewById(R.id.tv_selection_original_odds)
  private val selectionButton: SelectionButton = view.findViewById(R.id.sfl_selection)
  private val suspendedView: View = view.findViewById(R.id.view_suspended)

  init {
    selectionButton.setOnClickListener { onSelectionClicked(this, it) }
    // Draws the previous odds crossed out; this flag is set once here and applies for the holder's
    // whole life.
    originalOdds.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
  }

  private fun onSelectionClicked(promotionMarketViewHolder: PromotionMarketViewHolder, view: View?) {
    promotionMarketViewHolder.clickListener.onSelectionClicked(
      promotionMarketViewHolder.adapterPosition,
      promotionMarketViewHolder.selectionViewModel
    )
  }

  interface SelectionClickListener {
    fun onSelectionClicked(position: Int, selectionViewModel: SelectionViewModel?)
  }

  fun bind(promotionMarket: PromotionMarketViewModel) {
    promotionMarketDto = promotionMarket.promotionMarket
    titleType.text = promotionMarketDto.title
    val spannableSubtitle = SpannableStringBuilder()
    // Each entry becomes "market - selection", with the selection bold, and entries are joined by
    // a colored " • ". For example, entries (Goals, Over 2.5) and (Winner, Home) give "Goals -
    // Over 2.5 • Winner - Home".
    for (i in 0 until promotionMarketDto.subtitle.size) {
      val spannableString = SpannableString(
        String.format("%s - ", promotionMarketDto.subtitle[i].marketName)
      )
      val subtitleSelectionName =
        SpannableString(promotionMarketDto.subtitle[i].selectionName)
      val subtitleSeparator = SpannableString(" • ")
      subtitleSelectionName.setSpan(
        StyleSpan(Typeface.BOLD), 0,
        promotionMarketDto.subtitle[i].selectionName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
      )
      // The span from 0 to 3 covers exactly the three characters of " • ".
      subtitleSeparator.setSpan(
        ForegroundColorSpan(AppUtils.getColor(R.color.moon)), 0, 3,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
      )
      spannableSubtitle.append(spannableString)
      spannableSubtitle.append(subtitleSelectionName)
      if (i < promotionMarketDto.subtitle.size - 1) {
        spannableSubtitle.append(subtitleSeparator)
      }
    }
    marketName.text = spannableSubtitle

    val priceDouble: Double?
    val colorOfViewHolder: Int
    val imageResourceIconDrawable: Drawable
    // Type 0 is the enhanced-odds variant, in purple with its own logo, and is the only kind that
    // can show original odds.
    if (promotionMarketDto.type == 0) {
      val selection = promotionMarketDto.regularSelection
      priceDouble = selection?.price?.toDouble()
      colorOfViewHolder = AppUtils.getColor(R.color.enhancedOddsPurple)
      imageResourceIconDrawable = AppUtils.getVectorDrawable(R.drawable.ic_enhanced_odds_logo)
      // Hidden up front so that a null originalOdd leaves it hidden, even on a recycled row that
      // showed one before.
      originalOdds.visibility = View.GONE
      selection?.originalOdd?.let {
        // Shown only when above 1.0; for example, 1.8 displays as "1.80", while 1.0 or less is
        // hidden.
        if (it > 1.0) {
          originalOdds.visibility = View.VISIBLE
          originalOdds.text = AppUtils.formatDecimalWithDigits(it.toDouble(), 2, Locale.US,)
        } else {
          originalOdds.visibility = View.GONE
        }
      }
    } else {
      priceDouble = promotionMarketDto.matchComboSelection?.price?.toDouble()
      colorOfViewHolder = AppUtils.getColor(R.color.moon)
      imageResourceIconDrawable = AppUtils.getVectorDrawable(R.drawable.ic_match_combo_logo)
      originalOdds.visibility = View.GONE
    }

    selectionViewModel = promotionMarket.selection
    selectionButton.setSelectionViewModel(promotionMarket.selection)

    // A missing selection or price shows empty text instead of a number; otherwise the price uses
    // two decimals in US format, for example 2.5 shows as "2.50".
    selectionOdds.text =
      priceDouble?.let {
        AppUtils.formatDecimalWithDigits(it, 2, Locale.US)
      } ?: ""
    titleType.setTextColor(colorOfViewHolder)
    typeIcon.setImageDrawable(imageResourceIconDrawable)
    // The tint uses the same color as the title, so the icon matches the kind's accent color.
    ImageViewCompat.setImageTintList(typeIcon, ColorStateList.valueOf(colorOfViewHolder))
  }
}
