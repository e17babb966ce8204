/*
 * Streams paged message lists for a channel or thread from the message repository and drops an
 * empty page that arrives after a non-empty one. The filter records whether the last accepted page
 * was empty in wasEmpty, which belongs to the instance, so every stream returned by one instance
 * shares that state.
 */
package com.syvavia.ekosdk.internal.usecase.message

import androidx.paging.PagedList

import com.elvivik.socialcloud.sdk.chat.message.AmityMessage
import com.elvivik.socialcloud.sdk.core.AmityTags
import com.syvavia.ekosdk.internal.repository.message.MessageRepository

import io.reactivex.Flowable
import io.reactivex.functions.Predicate

class GetMessagePagedListUseCase {
    /**
     * Starts true so that an initial empty page passes, and changes only when a page passes the
     * filter.
     */
    private var wasEmpty = true

    fun execute(
            channelId: String,
            stackFromEnd: Boolean,
            parentId: String?,
            isFilterByParentId: Boolean,
            isDeleted: Boolean?,
            includingTags: AmityTags,
            excludingTags: AmityTags
    ): Flowable<PagedList<AmityMessage>> {
        return MessageRepository()
                .getMessagePagedList(
                        channelId,
                        stackFromEnd,
                        parentId,
                        isFilterByParentId,
                        isDeleted,
                        includingTags,
                        excludingTags
                )
                .filter(VALID_RESULT)
    }

    // Drops an empty page that follows a non-empty one
    private val VALID_RESULT = object : Predicate<PagedList<AmityMessage>> {
        // Example: pages of sizes 0, 5, 0, 3 come out as 0, 5, 3, because the second empty page is
        // dropped and wasEmpty stays false until the page of 3 arrives.
        override fun test(it: PagedList<AmityMessage>): Boolean {
            if (it.isEmpty() && !wasEmpty) {
                return false
            }
            wasEmpty = it.isEmpty()
            return true
        }
    }
}
