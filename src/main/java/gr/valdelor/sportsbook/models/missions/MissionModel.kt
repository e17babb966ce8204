/*
 * Holds one mission's display data and builds it from three server shapes: NewMissionDto,
 * NewNextStep and MissionDto. Each parser fills only the fields its source has, and the
 * constructor defaults cover the rest. Reward DTOs become RewardModel entries, each with an icon
 * and a label chosen by reward type. The model is Parcelable, so writeToParcel and
 * CREATOR.createFromParcel must keep the same field order and the same flag ints for nullable
 * fields.
 */
package gr.valdelor.sportsbook.models.missions

import android.os.Parcel
import android.os.Parcelable
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import gr.valdelor.sportsbook.models.MissionDto
import java.util.Calendar
import java.util.Date

/**
 * Defaults matter here: startingDate and endingDate default to a new Date(), so a parser that
 * skips them gets the construction time, not null.
 */
data class MissionModel(
    val id: Int = 0,
    val title: String = "",
    val isVirtuals: Boolean = false,
    val isVip: Boolean = false,
    val sportId: String = "",
    val imageUrl: String = "",
    val nextStepName: String? = "",
    val rewards: List<RewardModel> = emptyList(),
    val vs: Pair<String, String>? = null,
    val multipleMissions: List<String> = emptyList(),
    val progress: ProgressBarModel? = null,
    val startingDate: Date = Date(),
    val endingDate: Date = Date(),
    val articleUrl: String = "",
    val optinStatus: Int? = null,
    val nextStepAwarded: Boolean? = null,
    val firstOfKind: Boolean = false,
    val lastOfKind: Boolean = false
) : Parcelable {

    /**
     * Writes fields in constructor order. Each nullable value that is not a string or Serializable
     * gets a leading 0/1 presence flag so the reader knows whether a value follows.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeInt(if (isVirtuals) 1 else 0)
        parcel.writeInt(if (isVip) 1 else 0)
        parcel.writeString(sportId)
        parcel.writeString(imageUrl)
        parcel.writeString(nextStepName)
        // The count comes first because RewardModel entries are written inline, with no
        // terminator; the reader loops on this number.
        parcel.writeInt(rewards.size)
        for (reward in rewards) {
            reward.writeToParcel(parcel, flags)
        }
        // Written as Serializable because Kotlin's Pair implements Serializable; a null vs
        // round-trips as null.
        parcel.writeSerializable(vs)
        parcel.writeStringList(multipleMissions)
        // A null progress writes only the 0 flag and no body, so the reader must skip
        // ProgressBarModel parsing on 0.
        parcel.writeInt(if (progress == null) 0 else 1)
        progress?.writeToParcel(parcel, flags)
        parcel.writeSerializable(startingDate)
        parcel.writeSerializable(endingDate)
        parcel.writeString(articleUrl)
        // For example, optinStatus 3 is written as the ints 1 then 3, and null as a single 0.
        parcel.writeInt(if (optinStatus == null) 0 else 1)
        optinStatus?.let { parcel.writeInt(it) }
        parcel.writeInt(if (nextStepAwarded == null) 0 else 1)
        // Booleans are encoded as ints: 1 for true, 0 for false, read back with != 0.
        nextStepAwarded?.let { parcel.writeInt(if(it) 1 else 0) }
        parcel.writeInt(if (firstOfKind) 1 else 0)
        parcel.writeInt(if (lastOfKind) 1 else 0)
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Substring looked for in a trimmed sportId; the match is case-sensitive.
         */
        val VIRTUALS = "VIRTUALS"

        @JvmField
        val CREATOR: Parcelable.Creator<MissionModel> = object : Parcelable.Creator<MissionModel> {
            // Reads in exactly the write order. The !! on strings relies on the writer having
            // written non-null values for those fields; nextStepName stays nullable.
            override fun createFromParcel(parcel: Parcel): MissionModel {
                return MissionModel(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    mutableListOf<RewardModel>().apply {
                        // This is the count written before the rewards, so each iteration consumes
                        // exactly one RewardModel.
                        val size = parcel.readInt()
                        for (i in 0 until size) {
                            add(RewardModel.CREATOR.createFromParcel(parcel))
                        }
                    },
                    parcel.readSerializable() as Pair<String, String>?,
                    parcel.createStringArrayList()!!,
                    if (parcel.readInt() == 0) null else ProgressBarModel.CREATOR.createFromParcel(parcel),
                    parcel.readSerializable() as Date,
                    parcel.readSerializable() as Date,
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<MissionModel?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Each stake variant shares its base type's icon, and any unlisted type, including unknown
         * ones, falls through to the real-money icon.
         */
        private fun getRewardDrawable(rewardType: Int): Int {
            return when (rewardType) {
                RewardModel.FULLBETS, RewardModel.FULLBETS_STAKE -> R.drawable.ic_mission_reward_fullbets
                RewardModel.FREEBETS, RewardModel.FREEBETS_STAKE_PERCENTAGE -> R.drawable.ic_mission_reward_freebet
                RewardModel.GOLDENCHIPS -> R.drawable.ic_mission_reward_goldenchips
                RewardModel.FREESPINS -> R.drawable.ic_freespins_missions_reward
                else -> R.drawable.ic_missions_reward_realmoney
            }
        }

        /**
         * Uses the same type grouping as getRewardDrawable so the icon and label of a reward
         * always agree.
         */
        private fun getRewardName(rewardType: Int): String {
            return when (rewardType) {
                RewardModel.FULLBETS, RewardModel.FULLBETS_STAKE -> AppUtils.getString(R.string.betslip___fullbet)
                RewardModel.FREEBETS, RewardModel.FREEBETS_STAKE_PERCENTAGE -> AppUtils.getString(R.string.betslip___freebet)
                RewardModel.GOLDENCHIPS -> AppUtils.getString(R.string.casino___golden_chips)
                RewardModel.FREESPINS -> AppUtils.getString(R.string.casino___free_spins)
                else -> AppUtils.getString(R.string.missions_home_page___real_money)
            }
        }

        /**
         * A null list yields an empty list. For example, a DTO with prize 10 and type FREEBETS
         * gives a label of "10" followed by a space and the freebet string.
         */
        private fun getRewards(rewards: List<RewardDto>?): List<RewardModel> {
            val rewardModels = mutableListOf<RewardModel>()
            rewards?.forEach { rewardDto ->
                rewardModels.add(RewardModel(getRewardDrawable(rewardDto.type), "${rewardDto.prize} ${getRewardName(rewardDto.type)}"))
            }
            return rewardModels
        }

        private fun createVs(missionDto: NewMissionDto): Nothing? {
            return null
        }

        private fun createMulitpleMissionsList(missionDto: NewMissionDto): List<String> {
            return emptyList()
        }

        /**
         * Missing id becomes 0 and missing strings become "". isVirtuals is true for a sportId of
         * " VIRTUALS_X " but false for "virtuals". nextStepAwarded is left null.
         */
        fun parseMissionDto(missionDto: NewMissionDto, firstOfKind: Boolean = false, lastOfKind: Boolean = false): MissionModel {
            return MissionModel(
                id = missionDto.id ?: 0,
                title = missionDto.name ?: "",
                isVirtuals = missionDto.sportId?.trim()?.contains(VIRTUALS) == true,
                isVip = missionDto.isVip == true,
                sportId = missionDto.sportId ?: "",
                imageUrl = missionDto.imageUrl ?: "",
                nextStepName = missionDto.nextStep?.name,
                rewards = getRewards(missionDto.rewards),
                vs = createVs(missionDto),
                multipleMissions = createMulitpleMissionsList(missionDto),
                progress = missionDto.progress?.run {
                    // Built only when the DTO has progress. The bar starts at 0 and ends at
                    // missionTarget, and it receives the same optinStatus as the model.
                    ProgressBarModel(
                        progressCompleted = missionProgress,
                        startingValue = 0f,
                        endingValue = missionTarget,
                        type = missionFormat,
                        optinStatus = missionDto.optinStatus?.optinStatus)
                },
                startingDate = missionDto.startingDate,
                endingDate = missionDto.endingDate,
                articleUrl = missionDto.articleUrl ?: "",
                optinStatus = missionDto.optinStatus?.optinStatus,
                firstOfKind = firstOfKind,
                lastOfKind = lastOfKind
            )
        }

        /**
         * Leaves image, article, progress and optinStatus at their defaults, so both dates equal
         * the creation time.
         */
        fun parseMissionDtoForNextStep(missionDto: NewNextStep): MissionModel {
            return MissionModel(
                id = missionDto.id ?: 0,
                title = missionDto.name ?: "",
                isVirtuals = missionDto.sportId?.trim()?.contains(VIRTUALS) == true,
                isVip = missionDto.isVip == true,
                sportId = missionDto.sportId ?: "",
                nextStepName = missionDto.nextStepName,
                rewards = getRewards(missionDto.rewards),
                nextStepAwarded = missionDto.nextStepAwarded,
                firstOfKind = false,
                lastOfKind = false
            )
        }

        /**
         * optinFrom and optinTo are treated as epoch milliseconds; each Calendar only converts
         * them to a Date. progress, articleUrl, imageUrl and optinStatus keep their defaults.
         */
        fun parseMissionDtoForNotifications(missionDto: MissionDto): MissionModel {
            val startCal = Calendar.getInstance()
            startCal.timeInMillis = missionDto.optinFrom
            val startDate = startCal.time
            val endCal = Calendar.getInstance()
            endCal.timeInMillis = missionDto.optinTo
            val endDate = endCal.time
            return MissionModel(
                id = missionDto.id,
                title = missionDto.title,
                isVirtuals = missionDto.sportId?.trim()?.contains(VIRTUALS) == true,
                isVip = missionDto.isVip,
                sportId = missionDto.sportId ?: "",
                nextStepName = missionDto.nextStep?.title,
                rewards = getRewards(missionDto.rewards),
                multipleMissions = emptyList(),
                startingDate = startDate,
                endingDate = endDate,
                firstOfKind = false,
                lastOfKind = false
            )
        }
    }
}
