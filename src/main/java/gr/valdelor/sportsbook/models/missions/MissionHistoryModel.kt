/*
 * Carries one mission's id, name, opt-in date and integer status, with the status codes kept as
 * companion constants.
 */
package gr.valdelor.sportsbook.models.missions

import java.util.Date

data class MissionHistoryModel(val missionId: Int, val name: String, val optinDate: Date, val status: Int) {

    companion object {
        /**
         * Status codes run from 1 to 6, and the constructor accepts any Int for status.
         */
        val INPROGRESS = 1
        val COMPLETED = 2
        val FAILED = 3
        val FAILED_CASHOUT = 4
        val FAILED_SETTLEMENT_CONDITIONS = 5
        val PLACEMENT_COMPLETED = 6
    }
}
