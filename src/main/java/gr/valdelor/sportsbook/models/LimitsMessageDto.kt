/*
 * Private nullable fields are exposed only through getters that replace null with a fallback.
 */
package gr.valdelor.sportsbook.models

data class LimitsMessageDto(
        private val showMessage: Boolean? = false,
        private val type: String? = "warning",
        private val limitsMessage: String? = "",
        private val checkYourLimits: LimitsMyAccountDto? = LimitsMyAccountDto()
) {
    fun getMainMessage(): String = limitsMessage ?: ""
    fun getShouldShowMessage(): Boolean = showMessage ?: false
    /**
     * An explicit null type yields "", not the default "warning".
     */
    fun getMessageType(): String = type ?: ""
    fun getMyAccountDto(): LimitsMyAccountDto = checkYourLimits ?: LimitsMyAccountDto()
}
