/*
 * A row holder that binds nothing, so the given view is shown exactly as inflated.
 */
package gr.valdelor.sportsbook.viewholders.virtuals

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)
