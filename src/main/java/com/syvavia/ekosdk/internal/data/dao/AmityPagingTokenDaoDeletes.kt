package com.syvavia.ekosdk.internal.data.dao

import com.syvavia.ekosdk.internal.data.UserDatabase

/**
 * Deletes every stored page token of one query (the rows whose key columns hold primaryKeys), so a
 * reloaded first page starts the query's list anew. Values are bound as parameters.
 */
fun AmityPagingTokenDao<*>.deleteQueryTokens(primaryKeys: Map<String, Any?>) {
    val where = primaryKeys.keys.joinToString(" AND ") { "`$it` = ?" }
    val sql = "DELETE FROM `${tableName()}`" + if (where.isEmpty()) "" else " WHERE $where"
    EntityTable(UserDatabase.get(), tableName(), Any::class.java, arrayOf("id"), EntityTable.KeyValues<Any> { arrayOf() })
        .execute(sql, *primaryKeys.values.toTypedArray())
}
