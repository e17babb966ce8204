/*
 * Shows a mission history list under a fixed header row, so adapter position 0 is the header and
 * position p shows missionHistoryList[p - 1]. onCreateViewHolder inflates either the header or the
 * item layout and wires item clicks to the itemClicked lambda with the matching model.
 * onBindViewHolder fills item rows with the name, a stripe colour, a status badge and the opt-in
 * date and time. updateStatusStyle picks the badge colours, icon and label from the status. The
 * list is fixed at construction, and the adapter never modifies it.
 */
package gr.valdelor.sportsbook.adapters

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import gr.valdelor.sportsbook.ViewIds
import gr.valdelor.sportsbook.models.missions.MissionHistoryModel
import java.text.SimpleDateFormat
import java.util.Locale

internal class MissionHistoryAdapter(private val missionHistoryList: List<MissionHistoryModel>,
                                     private val itemClicked: (missionHistoryModelItem: MissionHistoryModel) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var headerViewType = 0
    private val itemViewType = 1

    /**
     * Takes the adapter position, not the list index, and subtracts one for the header, so
     * position 1 reads element 0.
     */
    private fun updateStatusStyle(v: View, adapterPosition: Int) {
        // Completed and placement-completed share the green style, and both failure kinds share
        // the red "aborted" style. A failed cashout is red with its own label. For any other
        // status no branch matches, and the views keep whatever style an earlier bind of the same
        // holder set.
        when (missionHistoryList[adapterPosition - 1].status) {
            MissionHistoryModel.COMPLETED, MissionHistoryModel.PLACEMENT_COMPLETED -> {
                v.findViewById<LinearLayout>(ViewIds.missionStatusLayout).backgroundTintList = ColorStateList.valueOf(v.context.resources.getColor(R.color.missions_greena18))
                v.findViewById<TextView>(ViewIds.missionStatusText).setTextColor(v.context.resources.getColor(R.color.missions_green))
                v.findViewById<ImageView>(ViewIds.missionStatusIcon).setImageDrawable(AppUtils.getDrawable(R.drawable.ic_missions_checkmark_green))
                v.findViewById<TextView>(ViewIds.missionStatusText).text = v.context.getString(R.string.missions_home_page___completed)
            }
            MissionHistoryModel.FAILED, MissionHistoryModel.FAILED_SETTLEMENT_CONDITIONS -> {
                v.findViewById<LinearLayout>(ViewIds.missionStatusLayout).backgroundTintList = ColorStateList.valueOf(v.context.resources.getColor(R.color.dangera18))
                v.findViewById<TextView>(ViewIds.missionStatusText).setTextColor(v.context.resources.getColor(R.color.danger))
                v.findViewById<ImageView>(ViewIds.missionStatusIcon).setImageDrawable(AppUtils.getDrawable(R.drawable.ic_missions_delete))
                v.findViewById<TextView>(ViewIds.missionStatusText).text = v.context.getString(R.string.missions_home_page___aborted)
            }
            MissionHistoryModel.FAILED_CASHOUT -> {
                v.findViewById<LinearLayout>(ViewIds.missionStatusLayout).backgroundTintList = ColorStateList.valueOf(v.context.resources.getColor(R.color.dangera18))
                v.findViewById<TextView>(ViewIds.missionStatusText).setTextColor(v.context.resources.getColor(R.color.danger))
                v.findViewById<ImageView>(ViewIds.missionStatusIcon).setImageDrawable(AppUtils.getDrawable(R.drawable.ic_missions_delete))
                v.findViewById<TextView>(ViewIds.missionStatusText).text = v.context.getString(R.string.missions_home_page___aborted_cashout)
            }
        }
    }

    /**
     * One extra row for the header: three missions give four rows.
     */
    override fun getItemCount() = missionHistoryList.size + 1

    override fun getItemViewType(position: Int) = if (position == 0) headerViewType else itemViewType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == itemViewType) {
            // Stripes alternate from the first item: position 1 is transparent, position 2 gets
            // g800, and so on, so the header at 0 is never striped.
            if (position % 2 == 0) { //even position
                holder.itemView.findViewById<LinearLayout>(ViewIds.missionHistoryRow).setBackgroundColor(holder.itemView.context.resources.getColor(R.color.g800))
            } else {
                holder.itemView.findViewById<LinearLayout>(ViewIds.missionHistoryRow).setBackgroundColor(holder.itemView.context.resources.getColor(R.color.transparent))
            }
            holder.itemView.findViewById<TextView>(ViewIds.missionHistoryName).text = missionHistoryList[position - 1].name
            updateStatusStyle(holder.itemView, position)
            holder.itemView.findViewById<LinearLayout>(ViewIds.missionStatusLayout).backgroundTintMode
            // Both fields format the same opt-in date in the device locale, for example 07/03 for
            // the day and month and 14:05 for the 24-hour time.
            holder.itemView.findViewById<TextView>(ViewIds.missionHistoryDate).text = SimpleDateFormat("dd/MM", Locale.getDefault()).format(missionHistoryList[position - 1].optinDate.time)
            holder.itemView.findViewById<TextView>(ViewIds.missionHistoryTime).text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(missionHistoryList[position - 1].optinDate.time)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == headerViewType) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.mission_history_header, parent, false)
            // The header is never bound, so its layout is shown as inflated.
            return EmptyViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.mission_history_item, parent, false)
            val holder = UpcomingPlaceholderViewHolder(view)
            // adapterPosition is read at click time, so the model matches the row where it
            // currently sits; subtracting one skips the header.
            holder.itemView.setOnClickListener { itemClicked(missionHistoryList[holder.adapterPosition -1]) }
            return holder
        }
    }
}
