package com.syvavia.ekosdk.internal.data.model

/**
 * The paging token of a Comment query reply (its next and previous page tokens).
 */
class EkoCommentQueryToken : EkoQueryToken()
