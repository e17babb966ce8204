package com.syvavia.ekosdk.internal.data.dao

import androidx.paging.DataSource
import com.syvavia.ekosdk.internal.PostEntity
import com.syvavia.ekosdk.internal.data.UserDatabase

/**
 * The stored posts of one feed query in the order the server gave them: the ids of the query's
 * paging tokens (pages 1, 2, … under primaryKeys), each post once. With isDeleted given, only
 * posts in that deletion state. Each data source reads the tokens anew, and is invalidated when a
 * post or a token of the feed changes, so new pages show up.
 */
class PostFeedDataSourceFactory(
    private val tokenDao: AmityPagingTokenDao<*>,
    private val primaryKeys: Map<String, Any?>,
    private val isDeleted: Boolean?
) : DataSource.Factory<Int, PostEntity>() {

    override fun create(): DataSource<Int, PostEntity> {
        val ids = postIds()
        val args = ArrayList<Any>()
        val sql = StringBuilder("SELECT `json` FROM `post`")
        if (ids.isEmpty()) {
            sql.append(" WHERE 0")
        } else {
            // One ",a,b," parameter, whatever the number of ids; the position in it is the order.
            sql.append(" WHERE instr(?, ',' || `id` || ',') > 0 ORDER BY instr(?, ',' || `id` || ',')")
            val column = EntityTable.tagsColumn(ids)
            args.add(column)
            args.add(column)
        }
        return PostDao_Impl.table(UserDatabase.get())
            .dataSource(sql.toString(), args.toTypedArray(), arrayOf("post", tokenDao.tableName()), true)
            .create()
    }

    private fun postIds(): List<String> {
        val ids = LinkedHashSet<String>()
        var pageNumber = 1
        while (true) {
            val token = tokenDao.getQueryTokenByPageNumber(primaryKeys, pageNumber).blockingGet() ?: break
            token.ids?.let { ids.addAll(it) }
            pageNumber++
        }
        if (isDeleted == null || ids.isEmpty()) {
            return ids.toList()
        }
        val posts = UserDatabase.get().postDao().getByIdsNow(ids.toList()).associateBy { it.postId }
        return ids.filter { id -> posts[id]?.let { it.isDeleted == isDeleted } ?: true }
    }
}
