/*
 * Holds a provider code that defaults to -1 and an optional iphandler string.
 */
package common.models

data class StreamConfigurationDto(var provider: Int = -1, var iphandler: String? = null)
