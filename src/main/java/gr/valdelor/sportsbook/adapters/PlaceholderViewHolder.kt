package gr.valdelor.sportsbook.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * ViewHolder to represent a placeholder row in RecyclerView.
 */
class PlaceholderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
