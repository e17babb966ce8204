/*
 * Adapts a lambda that takes a VolleyError to SuccessCallback and invokes it with each error as
 * received.
 */
package gr.valdelor.sportsbook.controllers

import com.android.volley.VolleyError
import common.helpers.SuccessCallback

class NetworkErrorCallback(private val callback: (VolleyError) -> Unit) : SuccessCallback<VolleyError>() {
	override fun accept(t: VolleyError) {
		callback.invoke(t)
	}
}
