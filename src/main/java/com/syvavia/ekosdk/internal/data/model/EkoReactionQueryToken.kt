package com.syvavia.ekosdk.internal.data.model

/**
 * The paging token of a Reaction query reply (its next and previous page tokens).
 */
class EkoReactionQueryToken : EkoQueryToken()
