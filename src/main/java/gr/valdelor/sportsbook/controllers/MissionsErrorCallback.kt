/*
 * Hands each VolleyError received by accept directly to the supplied lambda, with no processing.
 */
package gr.valdelor.sportsbook.controllers

import com.android.volley.VolleyError
import common.helpers.SuccessCallback

class MissionsErrorCallback(private val callback: (VolleyError) -> Unit) : SuccessCallback<VolleyError>() {
	override fun accept(error: VolleyError) {
		callback.invoke(error)
	}
}
