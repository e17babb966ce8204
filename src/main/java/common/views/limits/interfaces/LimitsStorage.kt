/*
 * Saves and returns a limits string keyed by an integer limit type.
 */
package common.views.limits.interfaces

interface LimitsStorage {
	fun saveLimits(limitType: Int, limits: String)
	fun getLimits(limitType: Int): String
}
