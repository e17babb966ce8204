/*
 * Takes a unified offers response, pulls out its data payload and passes it unchanged to the
 * function supplied at construction.
 */
package gr.valdelor.sportsbook.controllers

import common.helpers.SuccessCallback
import common.models.BaseResponse
import common.models.UnifiedOffersHolderDto

class UnifiedOffersCallback(private val callback: (UnifiedOffersHolderDto) -> Unit) : SuccessCallback<BaseResponse<UnifiedOffersHolderDto>>() {
    override fun accept(t: BaseResponse<UnifiedOffersHolderDto>) {
        val offers = t.data
        callback.invoke(offers)
    }
}
