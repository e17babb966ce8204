package gr.valdelor.sportsbook.models

data class NotificationViewDto(
    val mainMessage: String,
    val myAccountText: String,
    var duration: Int,
    val isWarning: Boolean,
    val type: Int
) {

    /**
     * Two notifications with the same mainMessage and type always compare equal, whatever their
     * other fields hold.
     */
    override fun equals(other: Any?): Boolean {
        return if (hashCode() == other.hashCode()) {
            true
        } else if (other !is NotificationViewDto) {
            false
        } else
            (this.mainMessage == other.mainMessage && this.type == other.type)
    }

    /**
     * duration is left out, so changing it keeps the hash.
     */
    override fun hashCode(): Int {
        return mainMessage.hashCode() + myAccountText.hashCode() + isWarning.hashCode() + type
    }
}
