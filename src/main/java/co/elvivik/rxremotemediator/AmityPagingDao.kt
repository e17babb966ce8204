package co.elvivik.rxremotemediator

import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery

/**
 * A DAO whose rows are paged by a remote query: the ids of each page are stored as
 * RemoteQueryKey rows (table remote_query_key: hash, nonce, pageNumber, cursor = the row's primary
 * key), and the query reads the rows in the stored order.
 */
interface AmityPagingDao<ENTITY : Any> {

    enum class Order(val sql: String) {
        ASC("ASC"),
        DESC("DESC")
    }

    /**
     * SELECT the table's rows whose primary key was stored for this query (queryParameters' hash
     * and nonce) and that match additionalPrimaryKeys, in page order; all values are parameters.
     */
    fun generateSqlQuery(
        tableName: String,
        primaryKeyColumnName: String,
        additionalPrimaryKeys: Map<String, Any> = emptyMap(),
        queryParameters: Map<String, Any?>,
        nonce: Int,
        order: Order = Order.ASC
    ): SupportSQLiteQuery {
        val conditions = mutableListOf(
            "`remote_query_key`.`hash` = ?",
            "`remote_query_key`.`nonce` = ?",
            "`$tableName`.`$primaryKeyColumnName` = `remote_query_key`.`cursor`"
        )
        val args = mutableListOf<Any>(queryParameters.hashCode(), nonce)
        additionalPrimaryKeys.forEach { (column, value) ->
            conditions.add("`$tableName`.`$column` = ?")
            args.add(value)
        }
        return SimpleSQLiteQuery(
            "SELECT `$tableName`.* FROM `$tableName`, `remote_query_key` WHERE " +
                    conditions.joinToString(" AND ") +
                    " ORDER BY `remote_query_key`.`pageNumber` ${order.sql}, `remote_query_key`.`rowid` ${order.sql}",
            args.toTypedArray()
        )
    }
}
