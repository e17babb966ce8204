/*
 * Fills a mission progress bar layout from a ProgressBarModel. bind shows or hides the container,
 * then sets the bar percentage, the start, end and progress labels, the step markers via
 * renderSteps, and a drawable chosen by opt-in status. Bet-count models show whole numbers and
 * step markers; other models show values followed by the session currency symbol and no steps.
 * bind changes the caller's model by capping progressCompleted at endingValue.
 */
package gr.valdelor.sportsbook.helpers

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import common.helpers.SessionManager
import gr.valdelor.sportsbook.ViewIds
import gr.valdelor.sportsbook.models.missions.MissionHistoryModel
import gr.valdelor.sportsbook.models.missions.ProgressBarModel

class MissionProgressBinder(progressBarLayout: View) {
    private val rootView: View = progressBarLayout

    @SuppressLint("SetTextI18n")
    fun bind(model: ProgressBarModel?, hidden: Boolean) {
        // null or hidden both result in the progress bar being hidden
        if (model == null || hidden) {
            // Returns before any other view is looked up, so the labels and steps keep their
            // previous content while hidden.
            rootView.findViewById<RelativeLayout>(ViewIds.progressBarContainer).visibility = View.GONE
            return
        }

        val progressBarContainer =
            rootView.findViewById<RelativeLayout>(ViewIds.progressBarContainer)
        progressBarContainer.visibility = View.VISIBLE
        val progressBar = this.rootView.findViewById<ProgressBar>(ViewIds.progressBar)

        // The percentage of endingValue is computed before the cap below: 3 of 5 gives 60, and 7
        // of 5 gives 140, which the ProgressBar limits to its maximum.
        progressBar.progress = (100 * model.progressCompleted / model.endingValue).toInt()
        val startValueTextView = this.rootView.findViewById<TextView>(ViewIds.startValueText)
        if (model.type == ProgressBarModel.BETCOUNT) {
            // toInt drops any fraction, so counts always show as whole numbers.
            startValueTextView.text = model.startingValue.toInt().toString()
        } else {
            startValueTextView.text =
                model.startingValue.toString() + SessionManager.getInstance().currencySymbol
        }

        if (model.type == ProgressBarModel.BETCOUNT) {
            rootView.findViewById<TextView>(ViewIds.endValueText).text =
                model.endingValue.toInt().toString()
        } else {
            rootView.findViewById<TextView>(ViewIds.endValueText).text =
                model.endingValue.toString() + SessionManager.getInstance().currencySymbol
        }

        // The cap only affects the progress label and the model from here on, so 7 of 5 reads
        // "5/"; the change is written into the model that was passed in.
        if (model.progressCompleted > model.endingValue) {
            model.progressCompleted = model.endingValue
        }
        if (model.type == ProgressBarModel.BETCOUNT) {
            rootView.findViewById<TextView>(ViewIds.progressValueText).text =
                model.progressCompleted
                    .toInt()
                    .toString() + "/"
        } else {
            rootView.findViewById<TextView>(ViewIds.progressValueText).text =
                model.progressCompleted
                    .toString() + "/"
        }

        // renderSteps reads only the model's type and endingValue, not the capped progress.
        renderSteps(model)

        // Any status not listed below leaves whatever progress drawable the bar already had.
        val optinStatus = model.optinStatus
        if (optinStatus == MissionHistoryModel.COMPLETED || optinStatus == MissionHistoryModel.PLACEMENT_COMPLETED) {
            progressBar.progressDrawable =
                AppUtils.getDrawable(R.drawable.mission_progress_bar_complete)
        } else if (optinStatus == MissionHistoryModel.INPROGRESS) {
            progressBar.progressDrawable =
                AppUtils.getDrawable(R.drawable.mission_progress_bar_pending)
        } else if (optinStatus == MissionHistoryModel.FAILED ||
            optinStatus == MissionHistoryModel.FAILED_SETTLEMENT_CONDITIONS ||
            optinStatus == MissionHistoryModel.FAILED_CASHOUT
        ) {
            progressBar.progressDrawable =
                AppUtils.getDrawable(R.drawable.mission_progress_bar_failed)
        }
    }

    fun renderSteps(progress: ProgressBarModel) {
        if (progress.type == ProgressBarModel.BETCOUNT) {
            val stepsLayout =
                rootView.findViewById<LinearLayout>(ViewIds.stepsLayout)
            stepsLayout.visibility = View.VISIBLE
            // Clearing first keeps repeated binds from stacking up steps.
            stepsLayout.removeAllViews()
            stepsLayout.addView(
                LayoutInflater.from(this.rootView.context).inflate(
                    R.layout.mission_invisible_step,
                    rootView.findViewById<LinearLayout>(ViewIds.stepsLayout),
                    false
                )
            )
            // Adds one leading invisible step plus endingValue - 1 visible ones. For example,
            // endingValue 5 adds steps for i = 1 to 4, five children in all; endingValue 1 or less
            // adds only the invisible one.
            for (i in 1..<progress.endingValue.toInt()) {
                rootView.findViewById<LinearLayout>(ViewIds.stepsLayout)
                    .addView(
                        LayoutInflater.from(rootView.context).inflate(
                            R.layout.mission_step,
                            rootView.findViewById<LinearLayout>(ViewIds.stepsLayout),
                            false
                        )
                    )
            }
        } else {
            rootView.findViewById<LinearLayout>(ViewIds.stepsLayout).visibility = View.GONE
        }
    }
}
