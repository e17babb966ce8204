/*
 * Holds a notification's texts, warning flag, type and a mutable duration; equality and hashing
 * both ignore duration, so changing it keeps an instance findable in hash sets.
 */
package gr.valdelor.sportsbook.models

data class NotificationViewDto(
    val mainMessage: String,
    val myAccountText: String,
    var duration: Int,
    val isWarning: Boolean,
    val type: Int
) {

    /**
     * Two notifications with the same texts, warning flag and type compare equal, whatever their
     * duration.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other !is NotificationViewDto) {
            false
        } else
            (this.mainMessage == other.mainMessage && this.myAccountText == other.myAccountText
                    && this.isWarning == other.isWarning && this.type == other.type)
    }

    override fun hashCode(): Int {
        // Sums the hashes of the fields equals compares, so equal instances hash alike; type adds
        // its own Int value.
        return mainMessage.hashCode() + myAccountText.hashCode() + isWarning.hashCode() + type
    }
}
