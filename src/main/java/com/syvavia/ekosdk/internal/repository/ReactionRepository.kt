/*
 * Adds and removes the current user's reactions in the local database and builds paged reaction
 * lists from it. getReactionCollection picks a DAO query depending on whether a reaction name is
 * given. It maps each entity to the external AmityReaction model through MapToExternalModelHelper.
 * It then runs the stream through a boundary callback before wrapping it as a Flowable of
 * PagedList.
 */
package com.syvavia.ekosdk.internal.repository

import androidx.arch.core.util.Function
import androidx.paging.PagedList

import com.elvivik.socialcloud.sdk.AmityCoreClient
import com.elvivik.socialcloud.sdk.core.reaction.AmityReaction
import com.elvivik.socialcloud.sdk.core.reaction.ReactionReferenceType
import com.syvavia.ekosdk.EkoObjectRepository
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.boundarycallback.AmityReactionBoundaryCallback
import com.syvavia.ekosdk.internal.data.dao.EkoReactionDao
import com.syvavia.ekosdk.internal.data.model.EkoReactionEntity
import com.syvavia.ekosdk.internal.mapper.AmityReactionMapper

import io.reactivex.Flowable
import io.reactivex.subjects.PublishSubject

internal class ReactionRepository : EkoObjectRepository() {

    fun addMyReaction(referenceType: ReactionReferenceType, referenceId: String, reactionName: String) {
        val reactionDao: EkoReactionDao = UserDatabase.get().reactionDao()
        val reaction = EkoReactionEntity.createMyReaction(referenceType, referenceId, reactionName)
        reactionDao.insert(reaction)
    }

    fun removeMyReaction(referenceType: ReactionReferenceType, referenceId: String, reactionName: String) {
        val reactionDao: EkoReactionDao = UserDatabase.get().reactionDao()
        // Deletion is keyed by reference id, reference type, current user id and reaction name, so
        // only the caller's own reaction with that name is removed.
        reactionDao.deleteByPrimaryKey(referenceId, referenceType.value, AmityCoreClient.getUserId(), reactionName)
    }

    fun getReactionCollection(referenceType: ReactionReferenceType, referenceId: String, reactionName: String?): Flowable<PagedList<AmityReaction>> {
        val reactionDao: EkoReactionDao = UserDatabase.get().reactionDao()
        // A null or empty name selects every reaction on the reference. The boundary callback
        // below also receives null for an empty name, so both the local query and the callback
        // stay unfiltered.
        val rxdbCall = if (reactionName.isNullOrEmpty()) {
            reactionDao.getAllByReferenceId(referenceId, referenceType.value)
        } else {
            reactionDao.getAllByReferenceIdAndReactionName(referenceId, referenceType.value, reactionName)
        }

        val databaseLiveData = rxdbCall.map(MapToExternalModelHelper(this))
        // Handed to the boundary callback; nothing in this method emits on it.
        val disposable = PublishSubject.create<Boolean>()
        // The boundary callback is given the same reference, reaction name and page size, so
        // remote pages match the local query.
        val boundaryCallback: AmityReactionBoundaryCallback = AmityReactionBoundaryCallback(
            referenceId,
            referenceType,
            reactionName?.ifEmpty { null },
            getDefaultPageSize(),
            disposable
        )
        // The callback is applied as a mapping step on the stream and also registered with the
        // collection below.
        val resultAfterIO = databaseLiveData
            .map(boundaryCallback)

        return createRxCollectionWithBoundaryCallback(resultAfterIO, boundaryCallback)
    }

    private fun mapToExternalModel(input: EkoReactionEntity): AmityReaction {
        return AmityReactionMapper().map(input)
    }

    /**
     * Adapts the private mapper to an androidx Function so the DAO result can map with it. Each
     * call creates a new AmityReactionMapper.
     */
    class MapToExternalModelHelper(val repository: ReactionRepository) : Function<EkoReactionEntity, AmityReaction> {
        override fun apply(input: EkoReactionEntity): AmityReaction {
            return repository.mapToExternalModel(input)
        }
    }

    private fun getDefaultPageSize(): Int {
        return DEFAULT_PAGE_SIZE
    }
}
