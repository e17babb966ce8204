/*
 * Finishes an offer claim by taking the GenericBooleanDto out of the response and tagging it with
 * the offerId the request was made for.
 */
package casino.controllers

import com.android.volley.VolleyError

import common.helpers.SuccessCallback
import common.models.BaseResponse
import common.models.GenericBooleanDto

class OfferClaimSuccessCallback(
    private val offerId: String,
    private val onSuccess: (GenericBooleanDto) -> Unit,
    private val onError: (VolleyError?) -> Unit
) : SuccessCallback<BaseResponse<GenericBooleanDto>>() {
    override fun accept(t: BaseResponse<GenericBooleanDto>) {
        // A reply without data reaches onError(null) instead of onSuccess.
        val parsed = t.data ?: return onError(null)
        // Assigning offerId overwrites whatever the reply held in that field. The DTO passed to
        // onSuccess therefore always carries the id given to the constructor, such as "42".
        parsed.offerId = offerId
        onSuccess(parsed)
    }
}
