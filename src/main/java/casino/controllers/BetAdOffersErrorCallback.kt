/*
 * Wraps an onError lambda as a SuccessCallback for getOffersSliders, forwarding each VolleyError
 * unchanged.
 */
package casino.controllers

import com.android.volley.VolleyError

import common.helpers.SuccessCallback

class BetAdOffersErrorCallback(
    private val onError: (VolleyError?) -> Unit
) : SuccessCallback<VolleyError>() {
    override fun accept(error: VolleyError) {
        onError(error)
    }
}
