/*
 * Picks the first enabled config on each update and records whether the enabled state flipped
 * between the previous update and this one.
 */
package gr.valdelor.sportsbook.viewModels

import common.models.sportsbook.SpecialCompetitionConfigDto

class SpecialCompetitionState {
    var selectedConfig: SpecialCompetitionConfigDto? = null
        private set

    private var wasEnabled: Boolean? = null
    private var isEnabledNow: Boolean? = null

    private fun findFirstEnabled(configs: List<SpecialCompetitionConfigDto>?): SpecialCompetitionConfigDto? {
        return configs?.firstOrNull { it.enabled }
    }

    fun isEnabled(): Boolean {
        return selectedConfig?.enabled == true
    }

    fun hasChanged(): Boolean {
        // Both are null before the first update, so this is false until then.
        return wasEnabled != isEnabledNow
    }

    fun update(configs: List<SpecialCompetitionConfigDto>?) {
        wasEnabled = isEnabled()
        selectedConfig = findFirstEnabled(configs)
        isEnabledNow = isEnabled()
    }
}
