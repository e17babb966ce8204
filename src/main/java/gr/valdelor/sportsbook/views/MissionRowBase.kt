/*
 * Declares the contract for a mission list row. Callers bind a MissionModel with three display
 * flags, dim the row while it loads, and receive mission and group taps through
 * MissionRowListener.
 */
package gr.valdelor.sportsbook.views

import common.views.common.BaseListenerView
import gr.valdelor.sportsbook.models.missions.MissionModel

abstract class MissionRowBase : BaseListenerView<MissionRowBase.MissionRowListener, Void>() {

    abstract fun loadData(
        missionModel: MissionModel?,
        showNextStepHolder: Boolean = false,
        showGroupIcon: Boolean = false,
        showNextStepState: Boolean = false
    )

    abstract fun setLoading(isLoading: Boolean)

    interface MissionRowListener {
        fun onMissionClick(missionModel: MissionModel?)
        fun onGroupClick(missionId: Int)
    }
}
