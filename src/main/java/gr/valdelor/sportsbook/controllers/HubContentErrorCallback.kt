/*
 * Hands the VolleyError received by accept directly to the lambda supplied at construction.
 */
package gr.valdelor.sportsbook.controllers

import com.android.volley.VolleyError
import common.helpers.SuccessCallback

class HubContentErrorCallback(private val callback: (VolleyError) -> Unit) : SuccessCallback<VolleyError>() {
	override fun accept(error: VolleyError) {
		callback.invoke(error)
	}
}
