/*
 * Forwards a nullable VolleyError from the tournament timeline request to onError, passing null
 * through.
 */
package casino.controllers

import com.android.volley.VolleyError

import common.helpers.SuccessCallback

class TournamentHomeErrorCallback(
    private val onError: (VolleyError?) -> Unit
) : SuccessCallback<VolleyError?>() {
    override fun accept(error: VolleyError?) {
        onError(error)
    }
}
