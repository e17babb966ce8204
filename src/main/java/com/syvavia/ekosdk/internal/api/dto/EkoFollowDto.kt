/*
 * Holds one follow relation between two users and its status.
 */
package com.syvavia.ekosdk.internal.api.dto

import java.util.Objects

internal data class EkoFollowDto (
    val from: String? = null,
    val to: String? = null,
    val status: String? = null
): EkoObjectDto() {
    /**
     * Hashes from and to in that order, so status never changes the id.
     */
    val id: String get() = Objects.hash(from, to).toString()
}
