/*
 * Gson-mapped bet row for missions whose getters build view data on each read. Selections are
 * turned into PartDto rows, and the numeric bet status is matched against the companion's codes to
 * give a label, a color resource and an open flag. Nothing is cached, so each read recomputes from
 * the parsed fields.
 */
package gr.valdelor.sportsbook.models.missions

import com.google.gson.annotations.SerializedName
import com.kaizengaming.betano.R
import gr.valdelor.sportsbook.models.PartDto
import gr.valdelor.sportsbook.models.TaxationDto
import java.util.Calendar
import java.util.Date

data class MissionBetRowDto(
    @SerializedName("i") val betId: Long?,
    @SerializedName("pt") private val placementTime: Long?,
    @SerializedName("btn") val betType: String?,
    @SerializedName("stk") val betStake: Float?,
    @SerializedName("crn") val betCurrency: String?,
    @SerializedName("bst") val betStatus: Int?,
    @SerializedName("bsn") val betStatusName: String?,
    @SerializedName("to") val totalOdds: Float?,
    @SerializedName("sls") val selections: List<MissionSelectionDto>?,
    @SerializedName("txd") val taxData: TaxationDto?,
    @SerializedName("fw") val settlement: Float?,
    @SerializedName("li") val lines: Int?,
    @SerializedName("imc") val isMatchCombo: Boolean?,
    @SerializedName("fa") val feesAmount: Float?,
    @SerializedName("nw") val netWinnings: Float?,
    @SerializedName("fpcnt") val feesPercentage: Float?
) {
    /**
     * A new list is built on every read. Null selections give an empty list, and a missing odd or
     * inPlay value becomes 0F or false.
     */
    val partDtos: ArrayList<PartDto>
        get() = arrayListOf<PartDto>().apply {
            selections.orEmpty().forEach {
                val partDto = PartDto().apply {
                    selectionOdds = it.odd ?: 0F
                    selectionName = it.selectionName
                    eventName = it.eventName
                    sportId = it.sportId
                    marketName = it.marketName
                    isInPlay = it.inPlay ?: false
                    settementResult = it.getSelectionResultString()
                }
                add(partDto)
            }
        }

    /**
     * A null status or a code outside 0 to 6 gives an empty string, for example 7 becomes "".
     */
    val betStatusString
        get() = when (betStatus) {
            Void -> "Void"
            Lose -> "Lose"
            Failed -> "Failed"
            Win -> "Win"
            Cashout -> "Cashout"
            Pending -> "Pending"
            Open -> "Open"
            else -> ""
        }

    /**
     * Void, Lose and Failed all map to the same red. Open, Pending, null and unknown codes fall
     * through to slate.
     */
    val betColor
        get() = when {
            betStatus == Void || betStatus == Lose || betStatus == Failed -> R.color.torchRed
            betStatus == Win -> R.color.missions_green
            betStatus == Cashout -> R.color.moon
            else -> R.color.slate
        }

    /**
     * A null status counts as not open.
     */
    val isOpen
        get() = betStatus == Open || betStatus == Pending

    // Falls back to the current time when no placement time was received
    fun getPlacementTime(): Date = with(Calendar.getInstance()) {
        // placementTime is read as epoch milliseconds.
        timeInMillis = placementTime ?: Date().time
        time
    }

    /**
     * These are the status codes that the getters compare with betStatus. Any other value reaches
     * their else branches.
     */
    companion object BetStatuses {
        val Void = 0
        val Open = 1
        val Win = 2
        val Lose = 3
        val Failed = 4
        val Pending = 5
        val Cashout = 6
    }
}
