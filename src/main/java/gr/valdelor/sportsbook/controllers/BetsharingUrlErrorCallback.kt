/*
 * Relays the VolleyError it receives straight to the supplied lambda, without inspecting or
 * wrapping it.
 */
package gr.valdelor.sportsbook.controllers

import com.android.volley.VolleyError
import common.helpers.SuccessCallback

class BetsharingUrlErrorCallback(private val callback: (VolleyError) -> Unit) : SuccessCallback<VolleyError>() {
	override fun accept(error: VolleyError) {
		callback.invoke(error)
	}
}
