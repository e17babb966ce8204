/*
 * Passes the opt-in result to onSuccess. A null response and a response without data both become
 * onSuccess(null), and neither one becomes an error.
 */
package casino.controllers

import casino.models.CasinoTournamentOptInResponseDto

import common.helpers.SuccessCallback
import common.models.BaseResponse

class OptInSuccessCallback(
    private val onSuccess: (CasinoTournamentOptInResponseDto?) -> Unit
) : SuccessCallback<BaseResponse<CasinoTournamentOptInResponseDto>?>() {
    override fun accept(response: BaseResponse<CasinoTournamentOptInResponseDto>?) {
        onSuccess(response?.data)
    }
}
