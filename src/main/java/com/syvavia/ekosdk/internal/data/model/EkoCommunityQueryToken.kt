package com.syvavia.ekosdk.internal.data.model

/**
 * The paging token of a Community query reply (its next and previous page tokens).
 */
class EkoCommunityQueryToken : EkoQueryToken()
