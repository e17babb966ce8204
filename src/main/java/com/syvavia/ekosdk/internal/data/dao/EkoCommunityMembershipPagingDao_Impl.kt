package com.syvavia.ekosdk.internal.data.dao

import androidx.paging.PagingSource
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteQuery
import com.syvavia.ekosdk.internal.entity.CommunityMembershipEntity
import io.reactivex.Completable

/**
 * Room implementation of EkoCommunityMembershipPagingDao (written by hand in the generated form, since no
 * annotation processor runs): it writes and pages the rows of `community_membership` (see EntityTable),
 * joined with `remote_query_key` by the base DAO's built query.
 */
class EkoCommunityMembershipPagingDao_Impl(private val __db: RoomDatabase) : EkoCommunityMembershipPagingDao {

    private val __table: EntityTable<CommunityMembershipEntity> = EkoCommunityMembershipDao_Impl.table(__db)

    override fun insertCommunityMembership(entities: List<CommunityMembershipEntity>): Completable =
        Completable.fromAction { __table.insert(entities) }

    override fun queryPagingData(sqlQuery: SupportSQLiteQuery): PagingSource<Int, CommunityMembershipEntity> =
        __table.dataSource(sqlQuery, "community_membership", "remote_query_key").asPagingSourceFactory().invoke()
}
