/*
 * Fills one inflated mission row from a MissionModel and passes taps on to the registered
 * MissionRowListener objects. loadData picks one of two layouts. If the model's rewards list is
 * present but empty, the row shows a start countdown. Otherwise it shows the mission line, the
 * next-step holder and the progress binder. The state icon and the sport and VIP icons are set in
 * both cases. Each binder sets visibility both ways, so calling loadData again on the same view
 * replaces whatever the earlier model left.
 */
package gr.valdelor.sportsbook.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.kaizengaming.betano.R

import common.helpers.AppUtils

import gr.valdelor.sportsbook.ViewIds
import gr.valdelor.sportsbook.helpers.MissionProgressBinder
import gr.valdelor.sportsbook.helpers.SportIcons
import gr.valdelor.sportsbook.models.missions.MissionModel
import common.widgets.FlowLayout

import java.util.Date
import java.util.concurrent.TimeUnit

class MissionRowView(private val layoutInflater: LayoutInflater, private val parentView: ViewGroup) : MissionRowBase() {

    /**
     * The row is inflated with parentView only for layout parameters and is not attached, so the
     * caller must add getRootView() itself. This field must stay above the lookups below, because
     * they call getRootView(), which returns this field.
     */
    private val rowView = layoutInflater.inflate(R.layout.row_mission, parentView, false)
    private val tvQuestionName = getRootView().findViewById<TextView>(ViewIds.tv_missionName2)
    private val groupActionIcon = getRootView().findViewById<ImageButton>(ViewIds.iv_edit2)
    private val sportIcon = getRootView().findViewById<AppCompatImageView>(ViewIds.iv_sportIcon2)
    private val vipIcon = getRootView().findViewById<AppCompatImageView>(ViewIds.iv_vipIcon2)
    private val nextStepHolder = getRootView().findViewById<LinearLayout>(ViewIds.ll_nextStepIconAndName2)
    private val tvNextStepQuestionName = getRootView().findViewById<TextView>(ViewIds.tv_nextStepQuestionName2)
    private val rewardsContainer = getRootView().findViewById<FlowLayout>(ViewIds.rewardsContainer2)
    private val vsHolder = getRootView().findViewById<LinearLayout>(ViewIds.ll_versus_items2)
    private val multipleMissionsHolder = getRootView().findViewById<LinearLayout>(ViewIds.multipleMissionsHolder2)
    private val tvTeamA = getRootView().findViewById<TextView>(ViewIds.tv_labelTeamA2)
    private val tvTeamB = getRootView().findViewById<TextView>(ViewIds.tv_labelTeamB2)
    private val progressController = MissionProgressBinder(getRootView())

    override fun loadData(missionModel: MissionModel?, showNextStepHolder: Boolean, showGroupIcon: Boolean, showNextStepState: Boolean) {

        // Setting the listener again on each bind makes a tap report the model from the latest
        // loadData call, which may be null.
        getRootView().setOnClickListener {
            listeners.forEach { listener ->
                listener.onMissionClick(missionModel)
            }
        }

        tvQuestionName.text = missionModel?.title
        groupActionIcon.apply {
            // When the icon is shown, a tap reports the mission id, or 0 if the model or id is
            // null. When it is hidden, an earlier listener stays on the gone button.
            if (showGroupIcon) {
                visibility = View.VISIBLE
                setOnClickListener {
                    listeners.forEach { listener ->
                        listener.onGroupClick(missionModel?.id ?: 0)
                    }
                }
            } else
                visibility = View.GONE
        }

        applyStateIcon(missionModel, showNextStepState)

        // This is true only when the model and its rewards are both non-null and rewards is empty.
        // For example, rewards = emptyList() shows the countdown, while a null model or rewards =
        // null takes the else branch.
        if (missionModel?.rewards?.isNullOrEmpty() == true)
            bindStartingCountdown(missionModel)
        else {

            // Reverses the countdown layout set by bindStartingCountdown, so a view that was last
            // bound to a mission not yet started shows the expiration text again.
            getRootView().findViewById<TextView>(ViewIds.tv_expirationCountdown2).visibility = View.VISIBLE
            getRootView().findViewById<LinearLayout>(ViewIds.ll_activeCountdown2).visibility = View.GONE

            bindMissionLine(missionModel)
            bindNextStepHolder(missionModel, showNextStepHolder)
            progressController.bind(missionModel?.progress, showGroupIcon)
        }

        // Runs for both layouts. A missing sport id becomes an empty string, and missing flags
        // count as false.
        bindSport(missionModel?.sportId ?: "", missionModel?.isVirtuals ?: false, missionModel?.isVip ?: false)
    }

    override fun getRootView(): View {
        return rowView
    }

    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            getRootView().alpha = 0.5f
        } else {
            getRootView().alpha = 1f
        }
    }

    /**
     * The icon stays hidden unless the caller asks for it and nextStepAwarded is non-null. Past
     * that return, both values are known to be non-null, so an awarded step gets the unlocked
     * drawable and any other step gets the locked one.
     */
    private fun applyStateIcon(missionModel: MissionModel?, showNextStepState: Boolean) {

        if (!showNextStepState || missionModel?.nextStepAwarded == null) {
            getRootView().findViewById<AppCompatImageView>(ViewIds.stateIcon2).visibility = View.GONE
            return
        }

        getRootView().findViewById<AppCompatImageView>(ViewIds.stateIcon2).visibility = View.VISIBLE

        if (missionModel.nextStepAwarded) {
            getRootView().findViewById<AppCompatImageView>(ViewIds.stateIcon2).setImageDrawable(AppUtils.getDrawable(R.drawable.ic_missions_unlocked))
        } else
            getRootView().findViewById<AppCompatImageView>(ViewIds.stateIcon2).setImageDrawable(AppUtils.getDrawable(R.drawable.ic_missions_locked))
    }

    /**
     * With no next step name, INVISIBLE keeps the holder's space when showNextStepName is true,
     * while GONE removes that space.
     */
    private fun bindNextStepHolder(missionModel: MissionModel?, showNextStepName: Boolean) {

        if (missionModel?.nextStepName.isNullOrEmpty()) {
            nextStepHolder.visibility = if (showNextStepName) View.INVISIBLE else View.GONE
            return
        }

        nextStepHolder.visibility = View.VISIBLE
        tvNextStepQuestionName.apply {
            text = missionModel?.nextStepName
        }
    }

    /**
     * Hides every content section, the expiration text and the countdown layout, then shows the
     * active countdown.
     */
    private fun bindStartingCountdown(missionModel: MissionModel?) {

        vsHolder.visibility = View.GONE
        rewardsContainer.visibility = View.GONE
        multipleMissionsHolder.visibility = View.GONE
        nextStepHolder.visibility = View.GONE
        getRootView().findViewById<TextView>(ViewIds.tv_expirationCountdown2).visibility = View.GONE

        val layoutCountdownExpiration = getRootView().findViewById<RelativeLayout>(ViewIds.ll_countDown2)

        layoutCountdownExpiration.visibility = View.GONE
        getRootView().findViewById<LinearLayout>(ViewIds.ll_activeCountdown2).visibility = View.VISIBLE

        // time left until the mission starts, split into days, hours and minutes
        val today = Date().time
        // A null startingDate makes timeLeft 0, so all three fields show 0, and a past start makes
        // it negative. Each field subtracts the whole larger units. For 90,061,000 ms, days = 1,
        // hours = 25 - 24 = 1 and minutes = 1501 - 1500 = 1.
        val timeLeft = (missionModel?.startingDate?.time ?: today) - today
        getRootView().findViewById<TextView>(ViewIds.tv_countdownDays2).text = TimeUnit.MILLISECONDS.toDays(timeLeft).toString()
        getRootView().findViewById<TextView>(ViewIds.tv_countdownHours2).text = (TimeUnit.MILLISECONDS.toHours(timeLeft) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(timeLeft))).toString()
        getRootView().findViewById<TextView>(ViewIds.tv_countdownMins2).text = (TimeUnit.MILLISECONDS.toMinutes(timeLeft) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeLeft))).toString()
    }

    /**
     * Hides all three sections, then shows at most one in this order: non-empty rewards, then a
     * non-null vs, then non-empty multipleMissions. If none applies, none is shown.
     */
    private fun bindMissionLine(missionModel: MissionModel?) {
        vsHolder.visibility = View.GONE
        rewardsContainer.visibility = View.GONE
        multipleMissionsHolder.visibility = View.GONE

        when {
            missionModel?.rewards?.isNotEmpty() == true -> {
                bindRewards(missionModel)
            }

            missionModel?.vs != null -> bindVs(missionModel)

            missionModel?.multipleMissions?.isNotEmpty() == true -> bindMultipleMissions(missionModel)
        }
    }

    private fun bindRewards(missionModel: MissionModel?) {
        rewardsContainer.visibility = View.VISIBLE
        // Clearing first stops items from an earlier bind from piling up next to the new ones.
        rewardsContainer.removeAllViews()
        missionModel?.rewards?.forEach { rewardModel ->
            val rewardView = layoutInflater.inflate(R.layout.mission_rewards_item, rewardsContainer, false)
            // Glide loads the icon asynchronously, while the suffix text is set right away.
            Glide.with(rewardView.context).load(rewardModel.iconDrawable)
                .into(rewardView.findViewById<AppCompatImageView>(ViewIds.iv_rewardIcon3))
            rewardView.findViewById<TextView>(ViewIds.tv_rewardName3).text = rewardModel.suffix
            rewardsContainer.addView(rewardView)
        }
    }

    private fun bindVs(missionModel: MissionModel) {
        vsHolder.visibility = View.VISIBLE

        tvTeamA.text = missionModel.vs?.first
        tvTeamB.text = missionModel.vs?.second
    }

    private fun bindMultipleMissions(missionModel: MissionModel?) {
        multipleMissionsHolder.visibility = View.VISIBLE
        multipleMissionsHolder.removeAllViews()

        missionModel?.multipleMissions
            .orEmpty()
            .forEachIndexed { index, mission ->
                val view = layoutInflater.inflate(R.layout.mission_multiple_item, multipleMissionsHolder, false)
                view.findViewById<TextView>(ViewIds.tv_missionDescription4).text = mission
                // Numbers the items from one, so index 0 shows "1".
                view.findViewById<TextView>(ViewIds.tv_nubmerEvent4).text = (index + 1).toString()
                multipleMissionsHolder.addView(view)
            }
    }

    private fun bindSport(sportId: String, isVirtuals: Boolean, isVip: Boolean) {

        // A virtuals mission always gets the virtuals frame, whatever its sport id. Otherwise
        // SportIcons maps the sport id to a resource.
        if (isVirtuals)
            sportIcon.setImageDrawable(AppUtils.getDrawable(R.drawable.ic_missions_virtuals_indication_frame))
        else
            sportIcon.setImageResource(SportIcons.getInstance().getSportMissionsIcon(sportId))

        vipIcon.visibility = if (isVip) View.VISIBLE else View.GONE
    }

}
