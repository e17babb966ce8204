/*
 * Holds the views of a collapsible league header row. Taps on the title area report the adapter
 * position to the supplied callback. The background pattern is loaded once, at construction, with
 * rounded top corners. Each bind sets the title, the arrow's state and whether the header can be
 * tapped.
 */
package gr.valdelor.sportsbook.viewholders.specialcompetition

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R
import common.helpers.SuccessCallback
import common.image_processing.ImageLoader

class LeagueHeaderViewHolder(
    view: View,
    clickListener: SuccessCallback<Int>,
    imageUtils: ImageLoader
) : RecyclerView.ViewHolder(view) {

    private val titleHolder: ViewGroup = view.findViewById(R.id.rl_league_title_holder)
    private val titleText: TextView = view.findViewById(R.id.tv_title)
    private val expandArrow: ImageView = view.findViewById(R.id.iv_expand_arrow)
    private val backgroundImage: ImageView = view.findViewById(R.id.img_background)
    private val clickListener: SuccessCallback<Int> = clickListener

    init {
        titleHolder.setOnClickListener { this.clickListener.accept(adapterPosition) }
        imageUtils.loadResource(
            view.context,
            R.drawable.euro_pattern_background_heading,
            backgroundImage,
            ImageLoader.ImageTransformation.TOP_RADIUS
        )
    }

    fun bind(title: String, arrowExpanded: Boolean, clickable: Boolean) {
        // A blank title hides the text view rather than leaving an empty gap.
        titleText.visibility = if (title.isNotBlank()) View.VISIBLE else View.GONE
        titleText.text = title
        // The expanded state is carried only by the arrow's isSelected flag, not by a different
        // image.
        expandArrow.isSelected = arrowExpanded
        // Turning isClickable off stops the listener set in init from firing, and the arrow is
        // hidden to match.
        if (clickable) {
            titleHolder.isClickable = true
            expandArrow.visibility = View.VISIBLE
        } else {
            titleHolder.isClickable = false
            expandArrow.visibility = View.GONE
        }
    }
}
