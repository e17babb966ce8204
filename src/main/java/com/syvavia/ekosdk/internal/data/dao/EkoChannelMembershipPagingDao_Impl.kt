package com.syvavia.ekosdk.internal.data.dao

import androidx.paging.PagingSource
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteQuery
import com.syvavia.ekosdk.internal.entity.ChannelMembershipEntity
import io.reactivex.Completable

/**
 * Room implementation of EkoChannelMembershipPagingDao (written by hand in the generated form, since no
 * annotation processor runs): it writes and pages the rows of `channel_membership` (see EntityTable),
 * joined with `remote_query_key` by the base DAO's built query.
 */
class EkoChannelMembershipPagingDao_Impl(private val __db: RoomDatabase) : EkoChannelMembershipPagingDao {

    private val __table: EntityTable<ChannelMembershipEntity> = EkoChannelMembershipDao_Impl.table(__db)

    override fun insertChannelMembership(entities: List<ChannelMembershipEntity>): Completable =
        Completable.fromAction { __table.insert(entities) }

    override fun queryPagingData(sqlQuery: SupportSQLiteQuery): PagingSource<Int, ChannelMembershipEntity> =
        __table.dataSource(sqlQuery, "channel_membership", "remote_query_key").asPagingSourceFactory().invoke()
}
