/*
 * Passes the availability list from BaseResponse.data to onSuccess, or calls onError(null) when
 * the reply has no data.
 */
package casino.controllers

import casino.models.CasinoUnifiedTournamentAvailabilityDto

import com.android.volley.VolleyError

import common.helpers.SuccessCallback
import common.models.BaseResponse

class TournamentAvailabilitySuccessCallback(
    private val onSuccess: (List<CasinoUnifiedTournamentAvailabilityDto>) -> Unit,
    private val onError: (VolleyError?) -> Unit
) : SuccessCallback<BaseResponse<List<CasinoUnifiedTournamentAvailabilityDto>>>() {
    override fun accept(response: BaseResponse<List<CasinoUnifiedTournamentAvailabilityDto>>) {
        // An empty list is non-null, so it reaches onSuccess. Only a missing data field triggers
        // onError(null), and since onSuccess returns Unit, the two never both run.
        response.data?.let(onSuccess) ?: onError(null)
    }
}
