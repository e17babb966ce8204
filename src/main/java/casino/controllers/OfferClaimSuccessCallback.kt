package casino.controllers

import common.helpers.SuccessCallback
import common.models.BaseResponse
import common.models.GenericBooleanDto

class OfferClaimSuccessCallback(
    private val offerId: String,
    private val onSuccess: (GenericBooleanDto) -> Unit
) : SuccessCallback<BaseResponse<GenericBooleanDto>>() {
    override fun accept(t: BaseResponse<GenericBooleanDto>) {
        val parsed = t.data as GenericBooleanDto
        // Stamps the requested offerId onto the reply object so callers can match it to their
        // claim.
        parsed.offerId = offerId
        onSuccess(parsed)
    }
}
