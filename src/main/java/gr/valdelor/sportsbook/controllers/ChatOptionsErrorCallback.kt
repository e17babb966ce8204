/*
 * Passes every VolleyError given to accept on to the wrapped lambda as it is.
 */
package gr.valdelor.sportsbook.controllers

import com.android.volley.VolleyError
import common.helpers.SuccessCallback

class ChatOptionsErrorCallback(private val callback: (VolleyError) -> Unit) : SuccessCallback<VolleyError>() {
	override fun accept(t: VolleyError) {
		callback.invoke(t)
	}
}
