/*
 * Unwraps a response holding a special competition team holder and passes that data unchanged to
 * the function supplied at construction.
 */
package gr.valdelor.sportsbook.controllers

import common.helpers.SuccessCallback
import common.models.BaseResponse
import gr.valdelor.sportsbook.models.specialCompetition.SpecialCompetitionTeamHolderDto

class SpecialCompetitionTeamCallback(private val callback: (SpecialCompetitionTeamHolderDto) -> Unit) : SuccessCallback<BaseResponse<SpecialCompetitionTeamHolderDto>>() {

    override fun accept(t: BaseResponse<SpecialCompetitionTeamHolderDto>) {
        callback.invoke(t.data)
    }
}
