package common.models.options

/**Class that holds all the parameters used on Income Access
 * @property deviceId - Id of the device
 * @property playerId - The Id of the user
 * @property userAgent - user agent*/
class IncomeAccessOptions(
        /**device Id*/
    val deviceId: String,
        /**player Id*/
    val playerId: String? = null,
        /**user agent*/
    val userAgent: String? = null,
    /**test flag*/
        val test: Boolean? = false
)
