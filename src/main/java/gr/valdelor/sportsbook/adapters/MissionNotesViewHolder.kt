/*
 * Shows a collapsible mission-notes section whose HTML content can contain links. Tapping the
 * arrow shows or hides the content and rotates the arrow, and tapped links are passed to
 * articleClicked. The expanded state belongs to the holder rather than the model, and bind doesn't
 * reset it, so a recycled holder keeps its previous expansion.
 */
package gr.valdelor.sportsbook.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import common.helpers.AppUtils
import common.widgets.LinkTouchHandler
import gr.valdelor.sportsbook.ViewIds
import gr.valdelor.sportsbook.models.MissionDetailsNotesModel

class MissionNotesViewHolder(itemView: View, private val articleClicked: (url: String) -> Unit) : RecyclerView.ViewHolder(itemView) {
    private var isExpanded = false

    init {
        itemView.findViewById<ImageView>(ViewIds.notesArrow).setOnClickListener {
            // When collapsed, a tap shows the content and turns the arrow 180 degrees. When
            // expanded, it hides the content and sets the arrow back to 0. The flag is flipped
            // after the views change.
            if (!isExpanded()) {
                itemView.findViewById<TextView>(ViewIds.notesContent).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(ViewIds.notesArrow).rotation = 180f
            } else {
                itemView.findViewById<TextView>(ViewIds.notesContent).visibility = View.GONE
                itemView.findViewById<ImageView>(ViewIds.notesArrow).rotation = 0f
            }
            setExpanded(!isExpanded())
        }

        itemView.findViewById<TextView>(ViewIds.notesContent).apply {
            isClickable = true
            // Link taps inside the notes go to articleClicked with the tapped URL, and the view
            // does not handle them itself.
            movementMethod = object : LinkTouchHandler() {
                override fun onUrlClicked(url: String) {
                    articleClicked(url)
                }
            }
        }
    }

    fun bind(model: MissionDetailsNotesModel) {
        // A null notesHtml is turned into an empty string, so the content is cleared rather than
        // left showing old text.
        itemView.findViewById<TextView>(ViewIds.notesContent).text = AppUtils.fromHtml(model.notesHtml ?: "")
    }

    fun isExpanded(): Boolean {
        return isExpanded
    }

    fun setExpanded(expanded: Boolean) {
        isExpanded = expanded
    }
}
