/*
 * Adapts an error lambda to SuccessCallback so that a VolleyError reaches it without any changes.
 */
package gr.valdelor.sportsbook.controllers

import com.android.volley.VolleyError
import common.helpers.SuccessCallback

class JackPotAvailabilityErrorCallback(private val callback: (VolleyError) -> Unit) : SuccessCallback<VolleyError>() {
	override fun accept(t: VolleyError) {
		callback.invoke(t)
	}
}
