/*
 * Row with a single show-all button that, when tapped, passes this holder's current adapter
 * position to the callback supplied at construction.
 */
package gr.valdelor.sportsbook.viewholders.events

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R
import common.helpers.SuccessCallback

class ShowAllViewHolder(private val view: View, clickListener: SuccessCallback<Int?>) :
  RecyclerView.ViewHolder(view) {
  private val btnShowAll = view.findViewById<AppCompatButton>(R.id.btn_show_all)

  init {
    btnShowAll.setOnClickListener { onShowAllClicked(clickListener, this, it) }
  }

  private fun onShowAllClicked(
    clickListener: SuccessCallback<Int?>,
    showAllViewHolder: ShowAllViewHolder, view: View
  ) {
    // adapterPosition can be RecyclerView.NO_POSITION if the row is being removed or awaits
    // layout, and it is passed on unchecked.
    clickListener.accept(showAllViewHolder.adapterPosition)
  }
}
