/*
 * Wraps one LeagueDto for display, building its filter id and title and acting as a group that
 * holds only itself.
 */
package gr.valdelor.sportsbook.viewModels

import common.helpers.AppUtils
import gr.valdelor.sportsbook.interfaces.GroupItemsView
import gr.valdelor.sportsbook.models.LeagueDto

class LeagueViewModel(
    val mLeagueDto: LeagueDto,
    private val isFirst: Boolean = false,
    val region: RegionViewModel? = null
) : BaseViewModel(), GroupItemsView {
    
    private var expanded = false
    private val children: List<LeagueViewModel> = listOf(this)

    override fun getViewModels(): List<LeagueViewModel> =
        children

    override fun setHeaderVisible(headerVisible: Boolean) {
        expanded = headerVisible
    }

    val leagueDto: LeagueDto
        get() = mLeagueDto

    override fun getModel(): LeagueDto = mLeagueDto

    /**
     * Appends the type only when asked and the league was not built as first; e.g. id 12 with type
     * L gives 12L, but gives 12 when isFirst is true or the type is null.
     */
    fun getLeagueIdWithType(includeType: Boolean): String {
        return String.format(
            "%s%s",
            mLeagueDto.leagueId,
            if (includeType && mLeagueDto.type != null && !isFirst) mLeagueDto.type else ""
        )
    }

    val displayName: String
        get() {
            val builder = StringBuilder()

            // The region is added only if the name does not already contain it; e.g. Cup with
            // region Greece gives Cup - Greece, while Greece Cup stays as it is.
            if (AppUtils.isNonEmptyString(mLeagueDto.regionDescription) &&
                !mLeagueDto.leagueName.contains(mLeagueDto.regionDescription)
            ) {
                builder.append(" - ").append(mLeagueDto.regionDescription)
            }

            return String.format(
                "%s%s",
                mLeagueDto.leagueName,
                builder.toString()
            )
        }

    val isExpanded: Boolean
        get() = expanded

    fun setExpandedFlag(expandedFlag: Boolean) {
        expanded = expandedFlag
    }
}
