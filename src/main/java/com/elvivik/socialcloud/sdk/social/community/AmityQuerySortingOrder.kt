/*
 * SQL sort directions; sqlOrder and getSqlOrder() both return the ASC or DESC keyword.
 */
package com.elvivik.socialcloud.sdk.social.community

enum class AmityQuerySortingOrder(private val order: String) {
    ASC("ASC"),
    DESC("DESC");

    val sqlOrder: String
        @JvmName("sqlOrderValue") get() = order

    fun getSqlOrder(): String = order
}
