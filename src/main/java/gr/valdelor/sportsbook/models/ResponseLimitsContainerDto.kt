/*
 * Wraps a limits response; getters replace a missing flags object, message or timestamp with a new
 * default or an empty string, never null.
 */
package gr.valdelor.sportsbook.models

data class ResponseLimitsContainerDto(
        private val customerId: String?,
        private val forDateTime: String? = "",
        private val limitTypes: LimitFlagsDto? = LimitFlagsDto(),
        private val messageInfo: LimitsMessageDto? = LimitsMessageDto()
) {
    /**
     * Set after construction and outside the constructor, so equality and copy ignore it.
     */
    var type: Int = 0

    val limitFlags: LimitFlagsDto
        get() {
            return limitTypes ?: LimitFlagsDto()
        }

    val messageDto: LimitsMessageDto
        get() {
            return messageInfo ?: LimitsMessageDto()
        }

    val timestamp: String
        get() {
            return forDateTime ?: ""
        }
}
