/*
 * Binds the header row above a market's selections: a market title, a row of stat column titles
 * and a switchable selections title. bind reads the market model's column titles and hides the
 * whole title holder when there are none. Otherwise it sorts them into the "title" entry and the
 * visible "stats" entries, then syncs the stat views and the selections title. Tapping the
 * selections title sends this holder's adapter position to the callback given at construction. The
 * statTitles list is shared, reusable state that bind rebuilds on every call.
 */
package gr.valdelor.sportsbook.viewholders.events

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R
import common.helpers.SuccessCallback
import gr.valdelor.sportsbook.models.MarketRowsTitleDto
import gr.valdelor.sportsbook.viewModels.MarketViewModel

class MarketTitleViewHolder(private val view: View, private val clickListener: SuccessCallback<Int?>) :
  RecyclerView.ViewHolder(view) {
  private val marketsTitleHolder: ViewGroup = view.findViewById(R.id.cl_markets_title_holder)
  private val selectionsTitleHolder: ViewGroup = view.findViewById(R.id.ll_selections_title)
  private val selectionsTitle: TextView = view.findViewById(R.id.tv_selections_title)
  private val selectionsToggle: AppCompatImageView = view.findViewById(R.id.img_selections_title_toggle)
  private val marketsTitle: TextView = view.findViewById(R.id.tv_markets_title)
  private val statsHolder: ViewGroup = view.findViewById(R.id.ll_stats_holder)
  /**
   * Scratch list of the visible stat titles, refilled by bind and read by bindStatTitles.
   */
  private val statTitles: ArrayList<MarketRowsTitleDto> = ArrayList()

  init {
    selectionsTitleHolder.setOnClickListener { onSelectionsTitleClicked(this, it) }
  }

  private fun onSelectionsTitleClicked(marketTitleViewHolder: MarketTitleViewHolder, view: View?) {
    marketTitleViewHolder.clickListener.accept(marketTitleViewHolder.adapterPosition)
  }

  fun setMarket(marketViewModel: MarketViewModel) {}

  private fun bindMarketTitle(marketTitle: MarketRowsTitleDto) {
    marketsTitle.text = marketTitle.name
    if (marketTitle.bold == true) {
      marketsTitle.typeface = Typeface.DEFAULT_BOLD
    } else {
      marketsTitle.typeface = Typeface.DEFAULT
    }
  }

  private fun bindSelectionsTitle(selectionTitles: List<MarketRowsTitleDto>, selectionIndex: Int) {
    // The title is clickable and shows its toggle icon only when there is more than one title to
    // switch between; with one or none, taps are not reported.
    selectionsTitleHolder.isClickable = selectionTitles.size > 1
    selectionsToggle.visibility = if (selectionTitles.size > 1) View.VISIBLE else View.GONE
    if (selectionTitles.isEmpty()) {
      selectionsTitle.text = ""
      selectionsTitle.typeface = Typeface.DEFAULT
      return
    }
    // selectionIndex must lie within selectionTitles, or the list lookup throws.
    val title: MarketRowsTitleDto = selectionTitles[selectionIndex]
    selectionsTitle.text = title.name ?: ""
    if (title.bold == true) {
      selectionsTitle.typeface = Typeface.DEFAULT_BOLD
    } else {
      selectionsTitle.typeface = Typeface.DEFAULT
    }
  }

  private fun bindStatTitles() {
    // Reuses existing child views and only adds or drops the difference. For example, 2 children
    // and 4 titles inflate 2 more rows, while 5 children and 3 titles remove the last 2, starting
    // at index 3.
    if (statTitles.size != statsHolder.childCount) {
      if (statTitles.size > statsHolder.childCount) {
        var i = statsHolder.childCount
        while (i < statTitles.size) {
          LayoutInflater.from(view.context)
            .inflate(R.layout.row_market_stat_title, statsHolder, true)
          i++
        }
      } else {
        statsHolder.removeViews(statTitles.size, statsHolder.childCount - statTitles.size)
      }
    }
    for (i in statTitles.indices) {
      // Relies on each row_market_stat_title row being a TextView at its root, since the cast
      // fails otherwise.
      val statTitleView: TextView = statsHolder.getChildAt(i) as TextView
      statTitleView.text = statTitles[i].name ?: ""
      statTitleView.typeface = if (statTitles[i].bold == true) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }
  }

  fun bind(market: MarketViewModel, selectionsTitles: List<MarketRowsTitleDto>) {
    setMarket(market)
    val columnTitles: List<MarketRowsTitleDto> = market.model.columnTitles
    // When there are no column titles, only the holder is hidden, and the stat and selection views
    // keep their previous content.
    if (columnTitles.isEmpty()) {
      marketsTitleHolder.visibility = View.GONE
    } else {
      marketsTitleHolder.visibility = View.VISIBLE
      // Cleared first so that stats from a previously bound market do not carry over when the row
      // is recycled.
      statTitles.clear()
      for (marketTitle in columnTitles) {
        // If several entries have the "title" type, the last one wins. Stats flagged mobileHidden
        // and entries of any other type are skipped.
        if ("title" == marketTitle.type) {
          bindMarketTitle(marketTitle)
        } else if ("stats" == marketTitle.type && !marketTitle.mobileHidden) {
          statTitles.add(marketTitle)
        }
      }
      bindStatTitles()
      bindSelectionsTitle(selectionsTitles, market.selectionIndex)
    }
  }
}
