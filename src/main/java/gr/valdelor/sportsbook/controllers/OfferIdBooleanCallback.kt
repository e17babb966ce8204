/*
 * Stamps the stored offer id onto the boolean result and passes that same object to the function.
 */
package gr.valdelor.sportsbook.controllers

import common.helpers.SuccessCallback
import common.models.BaseResponse
import common.models.GenericBooleanDto

class OfferIdBooleanCallback(private val offerId: String, private val callback: (GenericBooleanDto) -> Unit) : SuccessCallback<BaseResponse<GenericBooleanDto>>() {
    override fun accept(t: BaseResponse<GenericBooleanDto>) {
        // The cast to a non-null type throws when data is null.
        val data = t.data as GenericBooleanDto
        data.offerId = offerId
        callback.invoke(data)
    }
}
