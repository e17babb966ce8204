/*
 * Unwraps a response and passes its data to the stored function, which accepts null, so a missing
 * payload reaches it as null.
 */
package gr.valdelor.sportsbook.controllers

import common.helpers.SuccessCallback
import common.models.BaseResponse
import gr.valdelor.sportsbook.models.BetAdUnifiedOfferDto

class BetAdOfferCallback(private val callback: (BetAdUnifiedOfferDto?) -> Unit) : SuccessCallback<BaseResponse<BetAdUnifiedOfferDto>>() {

    override fun accept(t: BaseResponse<BetAdUnifiedOfferDto>) {
        callback(t.data)
    }
}
