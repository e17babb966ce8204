package com.syvavia.ekosdk.internal.data.model

/**
 * The paging token of a CommunityCategory query reply (its next and previous page tokens).
 */
class EkoCommunityCategoryQueryToken : EkoQueryToken()
