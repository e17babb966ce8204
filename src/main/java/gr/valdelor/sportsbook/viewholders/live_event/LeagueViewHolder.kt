/*
 * Shows a league header with its name and optional subtitle, a circular country flag, a logo for
 * special league codes and an expand/collapse arrow. bind stores displayMode, which decides both
 * whether the arrow shows and whether taps do anything; only mode 4 reacts. A tap flips the
 * arrow's selected state right away and reports the binding adapter position to the listener. The
 * next bind resets the arrow from isExpanded, so the arrow stays in step only if the caller's
 * expanded state follows each toggle.
 */
package gr.valdelor.sportsbook.viewholders.live_event

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R
import common.image_processing.ImageLoader
import gr.valdelor.sportsbook.helpers.SportIcons

class LeagueViewHolder(
  view: View,
  private val imageUtils: ImageLoader,
  private val position: Int,
  listener: LeagueExpandListener
) :
  RecyclerView.ViewHolder(
    view
  ) {
  private val leagueName: TextView
  private val countryFlag: ImageView
  private val nflLogo: ImageView
  private val expandCollapseIcon: ImageView
  /**
   * Until the first bind, this holds the position constructor argument, which the init block
   * copies in.
   */
  private var displayMode: Int

  val listener: LeagueExpandListener

  private fun onItemClicked(leagueViewHolder: LeagueViewHolder, view: View) {
    val position: Int = leagueViewHolder.bindingAdapterPosition
    // Taps on a row that is being removed or awaits layout are ignored.
    if (position == RecyclerView.NO_POSITION) return

    // only display mode 4 can be expanded or collapsed
    if (leagueViewHolder.displayMode != 4) {
      return
    }
    leagueViewHolder.expandCollapseIcon.isSelected = !leagueViewHolder.expandCollapseIcon.isSelected
    leagueViewHolder.listener.onExpandToggled(leagueViewHolder.bindingAdapterPosition)
  }

  interface LeagueExpandListener {
    fun onExpandToggled(position: Int)
  }

  fun bind(name: String?, subTitle: String?, leagueId: String, isExpanded: Boolean, regionUrl: String, displayMode: Int) {
    // For example, the name "Premier League" with the subtitle "Round 5" yields "Premier League -
    // Round 5", while a null or empty subtitle leaves just the name.
    val subtitleFormatted: String = if (!subTitle.isNullOrEmpty()) String.format("%s%s", " - ", subTitle) else ""
    leagueName.text = String.format("%s%s", name, subtitleFormatted)
    if (regionUrl.isNotEmpty()) {
      imageUtils.loadUrl(countryFlag.context, regionUrl, countryFlag, ImageLoader.ImageTransformation.CIRCLE_CROP)
      countryFlag.visibility = View.VISIBLE
    } else {
      // Clears the image so a recycled row does not keep the previous league's flag.
      countryFlag.setImageDrawable(null)
      countryFlag.visibility = View.GONE
    }
    this.displayMode = displayMode
    this.expandCollapseIcon.visibility =
      if (displayMode == 4) View.VISIBLE else View.GONE
    this.nflLogo.visibility =
      if (SportIcons.isSpecialCode(leagueId)) View.VISIBLE else View.GONE

    // Set on every bind so a recycled row shows the expanded state of its new league, not the old
    // one.
    expandCollapseIcon.isSelected = isExpanded
  }

  init {
    leagueName = itemView.findViewById(R.id.tv_league)
    countryFlag = itemView.findViewById(R.id.iv_country_flag)
    nflLogo = itemView.findViewById(R.id.iv_nfl_logo)
    expandCollapseIcon = itemView.findViewById(R.id.iv_expand_collapse)
    this.displayMode = position
    itemView.setOnClickListener { onItemClicked(this, it) }
    this.listener = listener
  }
}
