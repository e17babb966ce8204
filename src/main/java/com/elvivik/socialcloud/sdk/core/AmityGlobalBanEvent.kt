package com.elvivik.socialcloud.sdk.core

/**
 * Sent when the server reports that the user is banned from the whole network.
 */
data class AmityGlobalBanEvent(val userId: String)
