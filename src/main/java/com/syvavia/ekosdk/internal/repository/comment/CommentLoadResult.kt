/*
 * Pairs a paging token with the comment ids returned for one load.
 */
package com.syvavia.ekosdk.internal.repository.comment

class CommentLoadResult(
    val token: String,
    val ids : List<String>
)
