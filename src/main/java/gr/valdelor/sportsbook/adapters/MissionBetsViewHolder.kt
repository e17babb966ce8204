/*
 * Builds a collapsible list of bets inside one RecyclerView row, each bet showing its selections,
 * bet type and odds, status, id, stake, and placement date and time. bind first clears the bet
 * views left in the selections container by an earlier bind, keeping only its first child. It then
 * inflates one bet row per entry of model.betList and fills it through addSelections,
 * addBetTypeAndOdds and addStatus. The header image button toggles the container's visibility and
 * turns its arrow. Tapping a bet's id passes that bet to betIdClicked.
 */
package gr.valdelor.sportsbook.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import gr.valdelor.sportsbook.ViewIds
import gr.valdelor.sportsbook.models.MissionDetailsBetsModel
import gr.valdelor.sportsbook.models.missions.MissionBetRowDto
import java.text.SimpleDateFormat
import java.util.Locale

class MissionBetsViewHolder(itemView: View, private val betIdClicked: (MissionBetRowDto) -> Unit) :
    RecyclerView.ViewHolder(itemView) {

    init {
        itemView.findViewById<ImageView>(ViewIds.goToMissionDetailsScreenButtonId)
            .setOnClickListener { onExpandClicked() }
    }

    /**
     * Starts false. onExpandClicked chooses its branch from the current value and only then flips
     * it.
     */
    var isExpanded = false

    /**
     * Trace: on the first tap isExpanded is false, so the container is hidden, the arrow is set to
     * 0 degrees and the flag becomes true. On the second tap the container is shown, the arrow is
     * turned 180 degrees and the flag becomes false again.
     */
    private fun onExpandClicked() {
        if (isExpanded) {
            itemView.findViewById<LinearLayout>(ViewIds.missionUserSelectionsLinearLayoutId).visibility =
                View.VISIBLE
            itemView.findViewById<ImageView>(ViewIds.goToMissionDetailsScreenButtonId).rotation = 180f
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.missionUserSelectionsLinearLayoutId).visibility =
                View.GONE
            itemView.findViewById<ImageView>(ViewIds.goToMissionDetailsScreenButtonId).rotation = 0f
        }

        isExpanded = !isExpanded
    }

    /**
     * The position was captured when the listener was set in bind. Nothing is reported when
     * betList is null.
     */
    private fun onBetClicked(model: MissionDetailsBetsModel, position: Int) {
        model.betList?.get(position)?.let { betClicked ->
            betIdClicked(betClicked)
        }
    }

    /**
     * Adds one text view per selection of the bet at position to that bet's main layout. With a
     * null list or no selections the range is 0..-1, which is empty, so nothing is added.
     */
    private fun addSelections(model: MissionDetailsBetsModel, position: Int, betItem: View) {
        val selectionsSize = model.betList?.get(position)?.selections.orEmpty().size

        for (index in 0..selectionsSize - 1) {
            // The container is passed only to give the inflated view its layout parameters.
            // attachToRoot is false, so the view is added by hand to the bet's layout below.
            val selection = LayoutInflater.from(itemView.context)
                .inflate(
                    R.layout.textview_lg_white,
                    itemView.findViewById<LinearLayout>(ViewIds.missionUserSelectionsLinearLayoutId), false
                )
            selection.findViewById<TextView>(ViewIds.betTextViewId).text =
                model.betList?.get(position)?.selections?.get(index)?.selectionName

            betItem.findViewById<LinearLayout>(ViewIds.mainLinearLayout).addView(selection)
        }
    }

    private fun addStatus(model: MissionDetailsBetsModel, position: Int, betItem: View) {
        val statusMissionRule = LayoutInflater.from(itemView.context).inflate(
            R.layout.textview_md,
            itemView.findViewById<LinearLayout>(ViewIds.missionUserSelectionsLinearLayoutId),
            false
        )
        statusMissionRule.findViewById<TextView>(ViewIds.statusTextViewId).text =
            model.betList?.get(position)?.betStatusName
        // Uses the bet's own color and falls back to slate when betColor is null.
        statusMissionRule.findViewById<TextView>(ViewIds.statusTextViewId).setTextColor(
            AppUtils.getColor(model.betList?.get(position)?.betColor ?: R.color.slate)
        )
        betItem.findViewById<LinearLayout>(ViewIds.mainLinearLayout).addView(statusMissionRule)
    }

    @SuppressLint("SetTextI18n")
    private fun addBetTypeAndOdds(model: MissionDetailsBetsModel, position: Int, betItem: View) {
        val betTypeLayout = LayoutInflater.from(itemView.context).inflate(
            R.layout.textview_md,
            itemView.findViewById<LinearLayout>(ViewIds.missionUserSelectionsLinearLayoutId),
            false
        )
        betTypeLayout.findViewById<TextView>(ViewIds.statusTextViewId).text = StringBuilder()
            .append(model.betList?.get(position)?.betType)
            .append('@')
            .append(model.betList?.get(position)?.totalOdds).toString()
        betTypeLayout.findViewById<TextView>(ViewIds.statusTextViewId)
            .setTextColor(AppUtils.getColor(R.color.g300))
        betItem.findViewById<LinearLayout>(ViewIds.mainLinearLayout).addView(betTypeLayout)
    }

    @SuppressLint("SetTextI18n")
    fun bind(model: MissionDetailsBetsModel) {
        // Removes every child from index 1 on, keeping the first one. Without this, a recycled
        // holder would stack the previous model's bets above the new ones.
        itemView.findViewById<LinearLayout>(ViewIds.missionUserSelectionsLinearLayoutId).removeViews(
            1,
            itemView.findViewById<LinearLayout>(ViewIds.missionUserSelectionsLinearLayoutId).childCount - 1
        )

        // One bet row per bet, in list order. A null betList gives an empty range.
        for (position in 0..model.betList.orEmpty().size - 1) {
            val betItem = LayoutInflater.from(itemView.context)
                .inflate(
                    R.layout.mission_details_bets_row,
                    itemView.findViewById<LinearLayout>(ViewIds.missionUserSelectionsLinearLayoutId),
                    false
                )

            itemView.findViewById<LinearLayout>(ViewIds.missionUserSelectionsLinearLayoutId)
                .addView(betItem)

            // Alternates shading by index: bets 0, 2, 4 get g800 and bets 1, 3 are transparent.
            if (position % 2 == 0) {
                betItem.findViewById<LinearLayout>(ViewIds.detailsBetCardLinearLayout).setBackgroundColor(
                    itemView.context.resources.getColor(R.color.g800)
                )
            } else {
                betItem.findViewById<LinearLayout>(ViewIds.detailsBetCardLinearLayout).setBackgroundColor(
                    itemView.context.resources.getColor(R.color.transparent)
                )
            }

            // The order of these three calls sets the order of children in the bet's main layout:
            // selections first, then type@odds, then status.
            addSelections(model, position, betItem)
            addBetTypeAndOdds(model, position, betItem)
            addStatus(model, position, betItem)

            betItem.findViewById<TextView>(ViewIds.betIdTextId).text =
                model.betList?.get(position)?.betId?.toString()
            // Stake and currency are joined with no separator. For example, 10.0 and "EUR" give
            // "10.0EUR".
            betItem.findViewById<TextView>(ViewIds.userStakeTextId).text =
                model.betList?.get(position)?.betStake?.toString() + model.betList
                    ?.get(position)?.betCurrency

            // Date and time come from the same placement time, formatted separately as day/month
            // and 24-hour time in the device locale.
            betItem.findViewById<TextView>(ViewIds.betDateTextId).text =
                SimpleDateFormat("dd/MM", Locale.getDefault()).format(
                    model.betList?.get(position)?.getPlacementTime()?.time
                )

            betItem.findViewById<TextView>(ViewIds.betHoursTextId).text =
                SimpleDateFormat("HH:mm", Locale.getDefault()).format(
                    model.betList?.get(position)?.getPlacementTime()?.time
                )

            betItem.findViewById<View>(ViewIds.detailsColorViewId)
                .setBackgroundColor(
                    AppUtils.getColor(model.betList?.get(position)?.betColor ?: R.color.slate)
                )

            // The lambda captures this bet's index, so a tap reports the bet at that index of the
            // model bound here.
            betItem.findViewById<TextView>(ViewIds.betIdTextId).setOnClickListener { onBetClicked(model, position) }
        }
    }
}
