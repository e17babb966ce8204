/*
 * Sends the tournament home page to onSuccess, or calls onError(null) when the response or its
 * data is null.
 */
package casino.controllers

import casino.models.CasinoTournamentHomePageDto

import com.android.volley.VolleyError

import common.helpers.SuccessCallback
import common.models.BaseResponse

class TournamentHomeSuccessCallback(
    private val onSuccess: (CasinoTournamentHomePageDto) -> Unit,
    private val onError: (VolleyError?) -> Unit
) : SuccessCallback<BaseResponse<CasinoTournamentHomePageDto>?>() {
    override fun accept(response: BaseResponse<CasinoTournamentHomePageDto>?) {
        // Both a null response and null data fall through the safe calls to the elvis. onSuccess
        // returns Unit, so it never triggers onError as well.
        response?.data?.let(onSuccess) ?: onError(null)
    }
}
