/*
 * Shows mission rows in a RecyclerView, each item sized to 90% of the width given at construction.
 * Data enters through setMissions or reloadVisibleMissions. Each one replaces the adapter's list,
 * recomputes hasNextSteps and triggers a full refresh on the main thread. Clicking a mission is
 * forwarded to the listener. Clicking a group loads that group's missions through MissionManager,
 * stores them there and then asks the listener to refresh, so this adapter's own list is only
 * rebuilt when a caller hands data back.
 */
package gr.valdelor.sportsbook.adapters

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import common.dependencyinjection.ViewFactory
import common.helpers.AppUtils
import common.helpers.SuccessCallback
import common.models.BaseResponse
import gr.valdelor.sportsbook.helpers.MissionManager
import gr.valdelor.sportsbook.models.MissionArrayHolderDto
import gr.valdelor.sportsbook.models.missions.MissionModel
import gr.valdelor.sportsbook.views.MissionRowBase

class MissionAdapter
constructor(private val viewFactory: ViewFactory, private val itemWidth: Int, private val compact: Boolean = false, private val listener: OnMissionActionListener): RecyclerView.Adapter<MissionAdapter.MissionViewHolder>() {

    private var missions: MutableList<MissionModel> = mutableListOf()
    // True when at least one mission has a non-empty nextStepName. It is recomputed on every list
    // replacement and passed to every row's loadData along with compact.
    private var hasNextSteps = false

    // Posts the refresh to the main looper instead of notifying directly
    private fun notifyChangedOnMainThread() {
        try {
            // Posting runs notifyDataSetChanged on the main thread whichever thread called
            // setMissions. The refresh happens later, not before the call
            // returns.
            Handler(Looper.getMainLooper()).post {
                notifyDataSetChanged()
            }
        } catch (e: Exception) {
            AppUtils.logException(e)
        }
    }

    override fun onBindViewHolder(holder: MissionViewHolder, position: Int) {
        // The width is set on each bind, truncated toward zero. For example, an itemWidth of 401
        // gives 360.9, which becomes 360.
        holder.itemView.layoutParams.width = (0.9 * itemWidth).toInt()
        holder.row.loadData(missions[position], hasNextSteps, compact)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MissionViewHolder {
        // The row listener is attached once per holder when it is created. It captures the holder
        // itself, not a position, so it keeps working when the holder is rebound to other
        // missions.
        val holder = MissionViewHolder(viewFactory.createSportsBookView(parent))
        holder.row.addListener(object : MissionRowBase.MissionRowListener {
            override fun onMissionClick(model: MissionModel?) {
                listener.onMissionSelected(model!!)
            }

            override fun onGroupClick(groupId: Int) {
                // The row stays in its loading state until one of the two callbacks clears it. The
                // success path updates MissionManager, not this adapter's list.
                holder.row.setLoading(true)
                MissionManager.getInstance().loadMission(groupId, object: SuccessCallback<BaseResponse<MissionArrayHolderDto>>() {
                    override fun accept(objectBaseResponse: BaseResponse<MissionArrayHolderDto>) {
                        val missionsList = objectBaseResponse.data.missionsList
                        MissionManager.getInstance().setMissions(missionsList)
                        holder.row.setLoading(false)
                        listener.onRefresh()
                    }
                }, object: SuccessCallback<VolleyError?>() {
                    // On error only the loading state is cleared; MissionManager and the listener
                    // are not touched.
                    override fun accept(e: VolleyError?) {
                        holder.row.setLoading(false)
                    }
                })
            }

        })
        return holder
    }

    fun reloadVisibleMissions() {
        // Parsing runs on the calling thread. Only the list swap, the hasNextSteps update and the
        // notify are posted, so all three happen together on the main thread.
        val reloaded = MissionManager.getInstance().optedInMissions.map { MissionModel.parseMissionDtoForNotifications(it) }
        Handler(Looper.getMainLooper()).post {
            missions.clear()
            missions.addAll(reloaded)
            hasNextSteps = missions.any { !it.nextStepName.isNullOrEmpty() }

            notifyDataSetChanged()
        }
    }

    // An empty input leaves the list empty and hasNextSteps false. The adapter keeps its own list
    // and copies the elements in rather than keeping the caller's list.
    fun setMissions(activeMissions: List<MissionModel>) {
        missions.clear()
        if (activeMissions.isNotEmpty()) {
            missions.addAll(activeMissions)
        }

        hasNextSteps = missions.any { !it.nextStepName.isNullOrEmpty() }

        notifyChangedOnMainThread()
    }

    override fun getItemCount(): Int {
        return missions.size
    }

    // The row's root view becomes the holder's item view.
    class MissionViewHolder(val row: MissionRowBase): RecyclerView.ViewHolder(row.getRootView())

    interface OnMissionActionListener {
        fun onMissionSelected(model: MissionModel)
        fun onRefresh()
    }

}
