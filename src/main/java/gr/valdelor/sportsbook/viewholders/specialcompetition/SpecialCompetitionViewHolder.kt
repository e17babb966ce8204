/*
 * Hosts a horizontal, snapping carousel of special competition offers inside a list row. The init
 * block wires the nested RecyclerView once, with its layout manager, snap helper, column width,
 * adapter and background image. The adapter's selection callbacks are forwarded through a small
 * bridge to the OfferClickListener given at construction. A scroll listener records the first
 * fully visible offer whenever scrolling stops, and setOffers scrolls back to that offer after
 * each data update. This keeps the user's place across rebinds of this holder.
 */
package gr.valdelor.sportsbook.viewholders.specialcompetition

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import common.image_processing.ImageLoader
import gr.valdelor.sportsbook.adapters.specialcompetition.SpecialCompetitionOfferAdapter
import gr.valdelor.sportsbook.helpers.BetOfDaySnapHelper
import gr.valdelor.sportsbook.models.OfferDto

class SpecialCompetitionViewHolder(
  itemView: View,
  private val imageUtils: ImageLoader,
  offersListener: OfferClickListener
) : RecyclerView.ViewHolder(itemView) {
  /**
   * Last fully visible offer index, updated when scrolling goes idle and restored by setOffers.
   */
  private var scrollPosition = 0
  private lateinit var offerList: List<OfferDto>
  private val offersRecycler: RecyclerView = itemView.findViewById(R.id.rv_offers)
  private val backgroundImage: ImageView = itemView.findViewById(R.id.img_background)
  private val expandArrow: ImageView = itemView.findViewById(R.id.iv_expand_arrow)
  /**
   * Each holder owns its own adapter, so offer lists are never shared between rows.
   */
  private val offersAdapter: SpecialCompetitionOfferAdapter = SpecialCompetitionOfferAdapter(imageUtils)
  private val titleView: TextView = itemView.findViewById(R.id.tv_title)

  init {
    offersRecycler.isNestedScrollingEnabled = false
    offersRecycler.layoutManager = LinearLayoutManager(offersRecycler.context, RecyclerView.HORIZONTAL, false)
    BetOfDaySnapHelper().attachToRecyclerView(offersRecycler)
    // The row's context must be an Activity, or this cast throws. The first value of getScreenSize
    // is passed as the column width.
    offersAdapter.setColumnWidth(
      AppUtils.getScreenSize(
        itemView.context as Activity
      )[0]
    )
    offersAdapter.setListener(OfferClickBridge(offersListener))
    offersRecycler.adapter = offersAdapter
    ((offersRecycler.itemAnimator as? SimpleItemAnimator))?.setSupportsChangeAnimations(
      false
    )
    imageUtils.loadResource(
      itemView.context,
      R.drawable.euro_pattern_background_heading,
      backgroundImage,
      ImageLoader.ImageTransformation.TOP_RADIUS
    )
    offersRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          scrollPosition =
            (offersRecycler.layoutManager as LinearLayoutManager)
              .findFirstCompletelyVisibleItemPosition()
        }
      }
    })
    titleView.text = itemView.context.getString(R.string.special_competition___other_offers_title)
    expandArrow.visibility = View.GONE
  }

  /**
   * Forwards the adapter's selection events to the holder's listener without changing their
   * arguments.
   */
  private class OfferClickBridge(private val listener: OfferClickListener) :
    SpecialCompetitionOfferAdapter.OfferSelectionListener {
    override fun onOfferSelected(offer: OfferDto, isSelected: Boolean) {
      listener.onOfferClicked(offer, isSelected)
    }
  }

  fun setOffers(offersList: List<OfferDto>, animationEnable: Boolean) {
    this.offerList = offersList
    offersAdapter.setOffers(offerList, animationEnable)
    // Scrolls after replacing the data so the list returns to the saved offer instead of jumping
    // back to the start.
    offersRecycler.scrollToPosition(scrollPosition)
  }

  interface OfferClickListener {
    fun onOfferClicked(offer: OfferDto, isSelected: Boolean)
  }
}
