package com.syvavia.ekosdk.internal.data.model

/**
 * The paging token of a Stream query reply (its next and previous page tokens).
 */
class EkoStreamQueryToken : EkoQueryToken()
