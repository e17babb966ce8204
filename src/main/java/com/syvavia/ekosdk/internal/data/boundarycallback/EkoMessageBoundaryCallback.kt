package com.syvavia.ekosdk.internal.data.boundarycallback

import com.elvivik.socialcloud.sdk.chat.message.AmityMessage
import com.elvivik.socialcloud.sdk.core.AmityTags
import com.syvavia.ekosdk.internal.repository.comment.CommentLoadResult
import com.syvavia.ekosdk.internal.repository.message.MessageRepository
import io.reactivex.Single
import androidx.arch.core.util.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

/**
 * Loads a channel's messages into the paged list from the server: the first page at once, then,
 * when the list reaches its older end (the front when stacking from the end), the page of the
 * last token. Each load ends with true on requestRefreshSubject.
 */
internal class EkoMessageBoundaryCallback(
    private val channelId: String,
    private val parentId: String?,
    private val isFilterByParentId: Boolean,
    private val isDeleted: Boolean?,
    private val includingTags: AmityTags,
    private val excludingTags: AmityTags,
    private val stackFromEnd: Boolean,
    pageSize: Int,
    private val requestRefreshSubject: PublishSubject<Boolean>
) : Function<AmityMessage, AmityMessage>, EkoBoundaryCallback<AmityMessage>(pageSize) {

    @Volatile
    private var token: String = ""

    init {
        onFirstLoaded()
    }

    override fun onFirstLoaded() {
        load(MessageRepository().loadFirstPageMessages(channelId, stackFromEnd, parentId, isFilterByParentId,
            isDeleted, includingTags, excludingTags, pageSize))
    }

    override fun onItemAtFrontLoaded(itemAtFront: AmityMessage) {
        if (stackFromEnd) loadNext()
    }

    override fun onItemAtEndLoaded(itemAtEnd: AmityMessage) {
        if (!stackFromEnd) loadNext()
    }

    private fun loadNext() {
        val current = token
        if (current.isNotEmpty()) {
            load(MessageRepository().loadMessages(channelId, stackFromEnd, parentId, isFilterByParentId,
                isDeleted, includingTags, excludingTags, current))
        }
    }

    private fun load(page: Single<CommentLoadResult>) {
        page.doOnSuccess {
            token = it.token
            requestRefreshSubject.onNext(true)
        }
            .ignoreElement()
            .subscribeOn(Schedulers.io())
            .subscribe(this)
    }

    override fun apply(input: AmityMessage): AmityMessage = input
}
