/*
 * Unwraps a response holding a special competition team player and passes that data unchanged to
 * the function supplied at construction, dropping the wrapper.
 */
package gr.valdelor.sportsbook.controllers

import common.helpers.SuccessCallback
import common.models.BaseResponse
import gr.valdelor.sportsbook.models.specialCompetition.SpecialCompetitionDetailedTeamPlayerDto

class SpecialCompetitionPlayerCallback(private val callback: (SpecialCompetitionDetailedTeamPlayerDto) -> Unit) : SuccessCallback<BaseResponse<SpecialCompetitionDetailedTeamPlayerDto>>() {

    override fun accept(t: BaseResponse<SpecialCompetitionDetailedTeamPlayerDto>) {
        callback.invoke(t.data)
    }
}
