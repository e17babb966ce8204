/*
 * Forwards a VolleyError from accept straight to the wrapped lambda, unchanged.
 */
package gr.valdelor.sportsbook.controllers

import com.android.volley.VolleyError
import common.helpers.SuccessCallback

class SportsTreeErrorCallback(private val callback: (VolleyError) -> Unit) : SuccessCallback<VolleyError>() {
	override fun accept(t: VolleyError) {
		callback.invoke(t)
	}
}
