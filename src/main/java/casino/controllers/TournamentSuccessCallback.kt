/*
 * Reaches the tournament through two levels, BaseResponse.data and then the holder's
 * tournamentResponse, and passes that inner tournament to onSuccess.
 */
package casino.controllers

import casino.models.CasinoTournamentDto
import casino.models.CasinoTournamentHolderDto

import com.android.volley.VolleyError

import common.helpers.SuccessCallback
import common.models.BaseResponse

class TournamentSuccessCallback(
    private val onSuccess: (CasinoTournamentDto) -> Unit,
    private val onError: (VolleyError?) -> Unit
) : SuccessCallback<BaseResponse<CasinoTournamentHolderDto>>() {
    override fun accept(response: BaseResponse<CasinoTournamentHolderDto>) {
        // If either level is null, the chain yields null and onError(null) runs. Because onSuccess
        // returns Unit, a call to onSuccess never also triggers onError.
        response.data?.tournamentResponse?.let(onSuccess) ?: onError(null)
    }
}
