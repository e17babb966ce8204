/*
 * Lists missions followed by extra rows: a footer is always last, and an empty-state placeholder
 * appears when there are no missions or the list is finished. getItemCount and getItemViewType
 * derive this layout from the missions list and the isFinished flag, which updateMissions replaces
 * together. Each mission row type wraps its own mission view from the view factory, and row taps
 * find the mission by the holder's current adapter position. Mission rows show their container
 * only on the first mission of a group, as flagged on the model.
 */
package gr.valdelor.sportsbook.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.kaizengaming.betano.R

import common.dependencyinjection.ViewFactory
import common.helpers.AppManager
import common.helpers.SessionManager
import common.image_processing.ImageLoader
import common.models.CommonSbCasinoConfiguration
import common.models.FooterDto
import common.operation.footer.FooterOperation
import common.viewholders.FooterViewHolder

import gr.valdelor.sportsbook.ViewIds
import gr.valdelor.sportsbook.models.missions.MissionModel
import gr.valdelor.sportsbook.views.MissionRowBase

import java.text.SimpleDateFormat
import java.util.Locale

class MissionsAdapter(
    private val imageUtils: ImageLoader,
    private val fetchFooterDataOperation: FooterOperation,
    private val viewFactory: ViewFactory,
    private val listener: MissionClickListener,
) : androidx.recyclerview.widget.RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder.
     */
    private var liveViewType = 0
    private val inProgressViewType = 1
    private val upcomingViewType = 2
    private val footerViewType = 3
    private val emptyViewType = 4
    /**
     * The adapter's own list, filled by updateMissions; positions below its size are mission rows.
     */
    private var missions: MutableList<MissionModel> = mutableListOf()
    private var footer: FooterDto? = null
    /**
     * When true, the placeholder row follows the missions, and no mission is shown as upcoming.
     */
    private var isFinished = false

    /**
     * The container shows only for the first mission of its group.
     */
    private fun bindLiveMission(holder: MissionViewHolder, position: Int) {
        holder.missionView.loadData(missions[position], showNextStepHolder = false)
        if(missions[position].firstOfKind) {
            holder.container.visibility = View.VISIBLE
        } else {
            holder.container.visibility = View.GONE
        }
    }

    private fun bindUpcomingMission(holder: UpcomingMissionViewHolder, position: Int) {
        holder.missionView.loadData(missions[position], showNextStepHolder = false)
        // Day and month, then hours and minutes, each two digits, formatted from startingDate in
        // the device locale; a new formatter is made on each bind.
        holder.itemView.findViewById<TextView>(ViewIds.day_text).text = SimpleDateFormat("dd/MM", Locale.getDefault()).format(missions[position].startingDate.time)
        holder.itemView.findViewById<TextView>(ViewIds.time_text).text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(missions[position].startingDate.time)
        if(missions[position].firstOfKind) {
            holder.contentLayout.visibility = View.VISIBLE
        } else {
            holder.contentLayout.visibility = View.GONE
        }
        // The divider is hidden on the last mission of its group.
        if(missions[position].lastOfKind) {
            holder.itemView.findViewById<View>(ViewIds.divider_v).visibility = View.GONE
        } else {
            holder.itemView.findViewById<View>(ViewIds.divider_v).visibility = View.VISIBLE
        }
    }

    private fun bindEmptyMissions(holder: PlaceholderViewHolder) {
        // Visible when finished or empty, which are the same cases in which getItemViewType
        // creates this row.
        if (isFinished || missions.isEmpty()) {
            holder.itemView.rootView.visibility = View.VISIBLE
        } else {
            holder.itemView.rootView.visibility = View.GONE
        }
    }

    private fun bindInProgressMission(holder: InProgressMissionViewHolder, position: Int) {
        holder.missionView.loadData(missions[position], showNextStepHolder = false)
        if(missions[position].firstOfKind) {
            holder.container.visibility = View.VISIBLE
        } else {
            holder.container.visibility = View.GONE
        }
    }

    /**
     * Receives the tapped mission from live and in-progress rows; upcoming rows register no click
     * listener here.
     */
    interface MissionClickListener {
        fun onMissionClicked(mission: MissionModel)
    }

    /**
     * Copies the given items into the adapter's own list, so the caller's list is not held; null
     * is treated as empty. refreshFinished runs after the notify.
     */
    fun updateMissions(missions: List<MissionModel>?, isFinished: Boolean, refreshFinished: () -> Unit) {
        this.missions.clear()
        this.isFinished = isFinished
        missions?.forEach { this.missions.add(it) }
        notifyDataSetChanged()
        refreshFinished.invoke()
    }

    /**
     * Worked counts: no missions gives 2 (placeholder, footer); 3 finished missions give 5
     * (missions, placeholder, footer); 3 unfinished give 4 (missions, footer).
     */
    override fun getItemCount(): Int {
        return if (missions.isEmpty()) {
            2
        } else if (isFinished) {
            missions.size + 2
        } else {
            missions.size + 1
        }
    }

    /**
     * Missions with progress are in-progress either way. Otherwise a finished list shows them as
     * live, while an unfinished list shows missions without rewards as upcoming and the rest as
     * live.
     */
    override fun getItemViewType(position: Int): Int {
        return if (missions.isEmpty()) {
            if (position == 0) {
                emptyViewType
            } else {
                footerViewType
            }
        } else if (isFinished) {
            if (position == missions.size) {
                emptyViewType
            } else if (position == missions.size + 1) {
                footerViewType
            } else {
                if (missions[position].progress != null) {
                    inProgressViewType
                } else {
                    liveViewType
                }
            }
        } else {
            if (position == missions.size) {
                footerViewType
            } else {
                if (missions[position].progress != null) {
                    inProgressViewType
                } else {
                    if (missions[position].rewards.isEmpty()) {
                        upcomingViewType
                    } else {
                        liveViewType
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            // Only the live branch also checks the type; other holders are matched by class, and
            // anything left is cast to the footer holder.
            getItemViewType(position) == liveViewType && holder is MissionViewHolder -> bindLiveMission(holder, position)
            holder is UpcomingMissionViewHolder -> bindUpcomingMission(holder, position)
            holder is InProgressMissionViewHolder -> bindInProgressMission(holder, position)
            holder is PlaceholderViewHolder -> bindEmptyMissions(holder)
            else -> (holder as FooterViewHolder).loadFooter()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == liveViewType) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.live_mission_recycler_item, parent, false)
            // Each holder gets its own mission view from the factory.
            val missionView = viewFactory.createSportsBookView(parent)
            val holder = MissionViewHolder(itemView, missionView)
            holder.missionView.addListener(object : MissionRowBase.MissionRowListener {
                override fun onMissionClick(model: MissionModel?) {
                    // The mission is looked up at click time from the holder's adapter position
                    // rather than the model passed in, so it follows rebinding and moved rows.
                    listener.onMissionClicked(missions[holder.adapterPosition])
                }
                override fun onGroupClick(position: Int) {
                }
            })
            holder
        } else if (viewType == upcomingViewType) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.upcoming_mission_recycler_item, parent, false)
            val missionView = viewFactory.createSportsBookView(parent)
            return UpcomingMissionViewHolder(itemView, missionView)
        } else if (viewType == inProgressViewType) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.in_progress_mission_recycler_item, parent, false)
            val missionView = viewFactory.createSportsBookView(parent)
            val holder = InProgressMissionViewHolder(itemView, missionView)
            holder.missionView.addListener(object : MissionRowBase.MissionRowListener {
                override fun onMissionClick(model: MissionModel?) {
                    listener.onMissionClicked(missions[holder.adapterPosition])
                }
                override fun onGroupClick(position: Int) {
                }
            })
            holder
        } else if (viewType == emptyViewType) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.empty_missions_layout, parent, false)
            PlaceholderViewHolder(itemView)
        } else {
            // The panic-button flag is computed once, when the footer holder is made, from the
            // server config and the login state.
            FooterViewHolder(
                viewFactory.createLegalView(parent, imageUtils),
                footer,
                fetchFooterDataOperation,
                (AppManager.getInstance().serverConfig as CommonSbCasinoConfiguration).panicButtonEnabled() && SessionManager.getInstance().isLoggedIn(),
                null
            )
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is FooterViewHolder) {
            holder.stop()
        }
    }
}
