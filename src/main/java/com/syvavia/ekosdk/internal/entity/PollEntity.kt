/*
 * Holds one poll as a stored entity whose fields all start with defaults, so a new instance is
 * complete before anything is set. Equality, hashing and the debug string all cover the same nine
 * fields, and getId exposes pollId as the identifier for the EkoObject base.
 */
package com.syvavia.ekosdk.internal.entity

import com.elvivik.socialcloud.sdk.social.feed.AmityPoll
import com.elvivik.socialcloud.sdk.social.feed.AmityPollAnswer
import com.syvavia.ekosdk.EkoObject
import com.google.common.base.MoreObjects
import com.google.common.base.Objects
import org.amity.types.ObjectId
import org.joda.time.DateTime

class PollEntity : EkoObject() {

    /**
     * Defaults to a freshly generated ObjectId in hex, so two default-constructed polls get
     * different ids and compare unequal.
     */
    var pollId: String = ObjectId().toHexString()

    var userId: String = ""

    var question: String  = ""

    var answers: List<AmityPollAnswer> = emptyList()

    /**
     * Stores the enum's apiKey string, not the enum itself; status below follows the same pattern.
     */
    var answerType: String = AmityPoll.AnswerType.UNKNOWN.apiKey

    var status: String = AmityPoll.Status.UNKNOWN.apiKey

    /**
     * Set to the moment of construction, so two otherwise identical fresh entities built at
     * different instants are not equal.
     */
    var closedAt: DateTime = DateTime.now()

    var isDeleted: Boolean = false

    var isVoted: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other === this) {
            return true
        }
        val that = other as? PollEntity
        return that != null &&
                pollId == that.pollId &&
                userId == that.userId &&
                question == that.question &&
                answers == that.answers &&
                answerType == that.answerType &&
                status == that.status &&
                closedAt == that.closedAt &&
                isDeleted == that.isDeleted &&
                isVoted == that.isVoted
    }

    override fun getId(): String = pollId

    override fun hashCode(): Int {
        return Objects.hashCode(pollId, userId, question, answers, answerType, status, closedAt, isDeleted, isVoted)
    }

    /**
     * Adds the fields only when a helper is given, then returns the base class's result for that
     * same helper.
     */
    override fun internalToString(helper: MoreObjects.ToStringHelper?): String {
        helper?.let {
            it.add("pollId", pollId)
            it.add("userId", userId)
            it.add("question", question)
            it.add("answers", answers)
            it.add("answerType", answerType)
            it.add("status", status)
            it.add("closedAt", closedAt)
            it.add("isDeleted", isDeleted)
            it.add("isVoted", isVoted)
        }

        return super.internalToString(helper)
    }

}
