/*
 * Maps flag reasons to their API string values and resolves a string back to a reason, falling
 * back to SPAM when nothing matches.
 */
package com.syvavia.ekosdk.internal.report

enum class AmityFlagType(val value: String) {

    SPAM("spam"),
    HATE_SPEECH("hate_speech");

    var apiKey: String = value

    companion object {
        fun mapTypeByValue(value: String): AmityFlagType {
            for (reason in values()) {
                if (reason.apiKey == value) {
                    return reason
                }
            }
            return SPAM
        }
    }
}
