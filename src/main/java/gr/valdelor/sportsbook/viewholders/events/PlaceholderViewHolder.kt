/*
 * Wraps a list row view without binding any data or listeners to it.
 */
package gr.valdelor.sportsbook.viewholders.events

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import gr.valdelor.sportsbook.adapters.EventListAdapter

class PlaceholderViewHolder(baseEventAdapter: EventListAdapter, view: View) :
    RecyclerView.ViewHolder(view)
