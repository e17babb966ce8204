/*
 * Fills an EkoMessageEntity's related data from the local UserDatabase and maps entities to the
 * public AmityMessage through EkoMessageMapper. attachDataToEkoMessage changes the entity it is
 * given and returns that same object, setting the user, the file and your own reaction names in
 * that order.
 */
package com.syvavia.ekosdk.internal.repository.message.helper

import com.elvivik.socialcloud.sdk.chat.message.AmityMessage
import com.elvivik.socialcloud.sdk.core.reaction.ReactionReferenceType
import com.syvavia.ekosdk.internal.EkoMessageEntity
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.mapper.EkoMessageMapper
import com.syvavia.ekosdk.internal.repository.user.helper.UserRepositoryHelper

internal class MessageRepositoryHelper {

    private fun setFile(entity: EkoMessageEntity){
        val fileId = entity.fileId
        // A null or empty fileId skips the lookup, and a missing file row leaves entity.file
        // unchanged.
        if (!fileId.isNullOrEmpty()) {
            UserDatabase.get().fileDao().getByIdNow(entity.fileId)?.let {
                entity.file = it
            }
        }
    }

    private fun setMyReactions(entity: EkoMessageEntity){
        // myReactions is always replaced, even with an empty list when no reactions for this
        // message are stored.
        val myReaction = mutableListOf<String>()
        UserDatabase.get().reactionDao().getAllMyReactionsByReferenceTypeAndReferenceIdNow(ReactionReferenceType.MESSAGE.value, entity.messageId).forEach {
            myReaction.add(it.reactionName)
        }
        entity.myReactions = myReaction
    }

    private fun setUser(entity: EkoMessageEntity){
        // A missing user leaves entity.user unchanged, and a found user is also passed to
        // UserRepositoryHelper.attachDataAndMapToExternal.
        UserDatabase.get().userDao().getByIdNow(entity.userId)?.let {
            entity.user = it
            entity.user?.let {
                UserRepositoryHelper().attachDataAndMapToExternal(it)
            }

        }
    }

    fun attachDataToEkoMessage(input: EkoMessageEntity): EkoMessageEntity{
        this.setUser(input)
        this.setFile(input)
        this.setMyReactions(input)
        return input
    }

    fun mapToExternalModel(message: EkoMessageEntity): AmityMessage {
        return EkoMessageMapper().map(message)
    }
}
