/*
 * Wraps a row view; it adds no binding or state.
 */
package gr.valdelor.sportsbook.adapters

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
