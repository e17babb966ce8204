/*
 * Sends channel queries over the socket using the list's types, filter, tags and deleted flag, and
 * keeps the next-page token from each reply. Creation loads the first page, and onItemAtEndLoaded
 * loads the next one only while a token is held. Loads run on the IO scheduler with this object as
 * their observer, which logs errors.
 */
package com.syvavia.ekosdk.internal.data.boundarycallback

import com.elvivik.socialcloud.sdk.chat.channel.AmityChannel
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelFilter
import com.elvivik.socialcloud.sdk.core.AmityTags
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.ChannelQueryConverter
import com.syvavia.ekosdk.internal.api.socket.request.ChannelQueryRequest
import androidx.arch.core.util.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

/**
 * Loads channels into the paged channel list from the server: the first page at once, the next
 * page (by the last reply's token) when the list reaches its end. Each load ends with true on
 * updateSubject.
 */
internal class EkoChannelBoundaryCallback(
    private val channelType: Array<String>,
    private val filter: AmityChannelFilter,
    private val isDeleted: Boolean?,
    private val includingTags: AmityTags,
    private val excludingTags: AmityTags,
    pageSize: Int,
    private val updateSubject: PublishSubject<Boolean>
) : Function<AmityChannel, AmityChannel>, EkoBoundaryCallback<AmityChannel>(pageSize) {

    /**
     * Null until the first reply arrives, so end callbacks before then load nothing.
     */
    @Volatile
    private var next: String? = null

    init {
        onFirstLoaded()
    }

    override fun onFirstLoaded() {
        load(ChannelQueryRequest.ChannelQueryOptions(0, pageSize))
    }

    override fun onItemAtEndLoaded(itemAtEnd: AmityChannel) {
        // Later pages send only the token and leave the other query options at their defaults.
        next?.let { load(ChannelQueryRequest.ChannelQueryOptions(next = it)) }
    }

    private fun load(options: ChannelQueryRequest.ChannelQueryOptions) {
        val request = ChannelQueryRequest(
            channelTypes = channelType.toList(),
            filter = filter.apiKey,
            includingTags = includingTags,
            excludingTags = excludingTags,
            isDeleted = isDeleted,
            options = options
        )
        EkoSocket.call(Call.create(request, ChannelQueryConverter()))
            .doOnSuccess {
                next = it.token.next
                // true is emitted only after a successful reply; a failed load emits nothing and
                // is only logged.
                updateSubject.onNext(true)
            }
            .ignoreElement()
            .subscribeOn(Schedulers.io())
            .subscribe(this)
    }

    override fun apply(input: AmityChannel): AmityChannel = input
}
