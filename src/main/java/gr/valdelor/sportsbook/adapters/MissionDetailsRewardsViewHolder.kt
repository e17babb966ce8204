/*
 * Fills a mission-details card with one inflated row per reward and, when there is a next mission,
 * appends a shared mission view after them. Each bind first removes what the previous bind added,
 * so the card can be rebound when recycled.
 */
package gr.valdelor.sportsbook.adapters

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.kaizengaming.betano.R

import gr.valdelor.sportsbook.ViewIds
import gr.valdelor.sportsbook.models.MissionDetailsRewardsModel
import gr.valdelor.sportsbook.views.MissionRowBase

class MissionDetailsRewardsViewHolder(itemView: View, private val missionView: MissionRowBase) : RecyclerView.ViewHolder(itemView) {

    fun bind(model: MissionDetailsRewardsModel) {
        // Keep the first child (the header) and drop previously added reward rows
        itemView.findViewById<LinearLayout>(ViewIds.rewards_list).removeViews(1, itemView.findViewById<LinearLayout>(ViewIds.rewards_list).childCount - 1)
        // Rows are numbered from 1. reward_icon is hidden only on the last row and only when there
        // is no next mission: three rewards and no next mission show it on rows 1 and 2.
        for (i in model.rewards.indices) {
            val layoutInflater: LayoutInflater = LayoutInflater.from(itemView.context)
            val rewardItemView: View = layoutInflater.inflate(R.layout.mission_details_rewards_parts_item, itemView.findViewById<LinearLayout>(ViewIds.rewards_list), false)
            rewardItemView.findViewById<TextView>(ViewIds.reward_number).text = itemView.context.getString(R.string.mission_details___reward, (i + 1).toString())
            rewardItemView.findViewById<ImageView>(ViewIds.reward_icon).visibility = if (i == model.rewards.size - 1 && model.nextMission == null) View.GONE else View.VISIBLE
            rewardItemView.findViewById<TextView>(ViewIds.reward_description).text = model.rewards[i].suffix
            rewardItemView.findViewById<AppCompatImageView>(ViewIds.reward_prize).setImageResource(model.rewards[i].iconDrawable)
            itemView.findViewById<LinearLayout>(ViewIds.rewards_list).addView(rewardItemView)
        }
        // The label text and arrow follow whether a next mission exists; the same missionView
        // instance is reloaded with that mission on every bind.
        model.nextMission?.let {
            itemView.findViewById<TextView>(ViewIds.you_ll_also_earn_label).text = itemView.context.getString(R.string.mission_details___earn_prizes_and_unlock)
            itemView.findViewById<ImageView>(ViewIds.arrow).visibility = View.VISIBLE
            val missionItemView = missionView.getRootView();
            missionView.loadData(it)
            itemView.findViewById<LinearLayout>(ViewIds.rewards_list).addView(missionItemView)
        } ?: run {
            itemView.findViewById<TextView>(ViewIds.you_ll_also_earn_label).text = itemView.context.getString(R.string.mission_details___earn_prizes)
            itemView.findViewById<ImageView>(ViewIds.arrow).visibility = View.GONE
        }
    }
}
