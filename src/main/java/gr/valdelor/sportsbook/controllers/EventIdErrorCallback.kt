/*
 * Forwards a VolleyError to an optional lambda. If no lambda was given, the error is dropped.
 */
package gr.valdelor.sportsbook.controllers

import com.android.volley.VolleyError
import common.helpers.SuccessCallback

class EventIdErrorCallback(private val callback: ((VolleyError) -> Unit)?) : SuccessCallback<VolleyError>() {
	override fun accept(t: VolleyError) {
		callback?.invoke(t)
	}
}
