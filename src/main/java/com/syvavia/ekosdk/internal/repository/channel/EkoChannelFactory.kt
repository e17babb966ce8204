/*
 * Builds channel queries against the local channel DAO from the deletion flag, channel types, tag
 * filters and membership list. Both query forms share the same arguments. The DataSource form maps
 * each row through two ChannelRepository helpers, while the PagingSource form returns rows
 * unmapped. The user id is read from AmityCoreClient each time a source is requested, not when the
 * factory is built.
 */
package com.syvavia.ekosdk.internal.repository.channel

import androidx.paging.DataSource
import androidx.paging.PagingSource
import com.elvivik.socialcloud.sdk.AmityCoreClient
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannel
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelFilter
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelSortOption
import com.elvivik.socialcloud.sdk.core.AmityTags
import com.syvavia.ekosdk.EkoChannelWithMembershipAndExtra
import com.syvavia.ekosdk.internal.EkoChannelEntity
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.dao.EkoChannelDao

/**
 * Helper to create Channel data source and paging source.
 */
internal class EkoChannelFactory(val isDeleted: Boolean?,
                                 private val types: Set<AmityChannel.Type>,
                                 filter: AmityChannelFilter,
                                 private val includingTags: AmityTags,
                                 private val excludingTags: AmityTags,
                                 val sortBy: AmityChannelSortOption) {

    private val channelDao: EkoChannelDao = UserDatabase.get().channelDao()
    /**
     * Only the membership list is kept from the filter; nothing else in the filter object is
     * retained.
     */
    private val memberships: List<String> = filter.memberships

    private fun getDataSourceEntity(): DataSource.Factory<Int, EkoChannelEntity> = channelDao.getDataSource(
            AmityCoreClient.getUserId(),
            getChannelType(), includingTags, excludingTags, memberships, isDeleted)

    private fun getPagingSourceEntity(): PagingSource<Int, EkoChannelWithMembershipAndExtra> = channelDao.getPagingSource(
            AmityCoreClient.getUserId(),
            getChannelType(), includingTags, excludingTags, memberships, isDeleted)

    fun getChannelType(): Array<String> {
        // An empty type set means no restriction: it widens to every AmityChannel.Type, so the DAO
        // always receives a non-empty array of API keys.
        val channelTypes = if (types.isEmpty()) AmityChannel.Type.values().toSet() else types
        return channelTypes.map { it.apiKey }.toTypedArray()
    }

    fun getDataSource(repository: ChannelRepository): DataSource.Factory<Int, AmityChannel> {
        // Order matters: data is attached to the entity before it is mapped to the external model.
        return getDataSourceEntity()
                .map(ChannelRepository.AttachDataToChannelHelper(repository))
                .map(ChannelRepository.MapToExternalModelHelper(repository))
    }

    fun getPagingSource(): PagingSource<Int, EkoChannelWithMembershipAndExtra> = getPagingSourceEntity()
}
