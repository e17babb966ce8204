/*
 * Pairs a non-null reward list with a next mission that may be null.
 */
package gr.valdelor.sportsbook.models

import gr.valdelor.sportsbook.models.missions.MissionModel
import gr.valdelor.sportsbook.models.missions.RewardModel

data class MissionDetailsRewardsModel(val rewards: List<RewardModel>, val nextMission: MissionModel?)
