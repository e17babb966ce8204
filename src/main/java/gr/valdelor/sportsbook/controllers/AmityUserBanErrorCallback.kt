/*
 * Forwards a VolleyError unchanged to the supplied lambda, fitting it to the SuccessCallback type.
 */
package gr.valdelor.sportsbook.controllers

import com.android.volley.VolleyError
import common.helpers.SuccessCallback

class AmityUserBanErrorCallback(private val callback: (VolleyError) -> Unit) : SuccessCallback<VolleyError>() {
	override fun accept(t: VolleyError) {
		callback.invoke(t)
	}
}
