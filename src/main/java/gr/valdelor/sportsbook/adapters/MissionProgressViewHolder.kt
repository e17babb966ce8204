/*
 * Shows mission progress by handing each bound model to a MissionProgressBinder that is created
 * once over this row's view.
 */
package gr.valdelor.sportsbook.adapters

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import gr.valdelor.sportsbook.helpers.MissionProgressBinder
import gr.valdelor.sportsbook.models.missions.ProgressBarModel

class MissionProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Created once for each holder and reused on every bind of this row's view.
     */
    private val binder = MissionProgressBinder(itemView)

    @SuppressLint("SetTextI18n")
    fun bind(model: ProgressBarModel) {
        binder.bind(model, false)
    }

}
