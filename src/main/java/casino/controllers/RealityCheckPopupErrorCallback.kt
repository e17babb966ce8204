/*
 * Error callback for the reality-check popup request whose accept ignores every error it receives.
 */
package casino.controllers

import com.android.volley.VolleyError

import common.helpers.SuccessCallback

class RealityCheckPopupErrorCallback : SuccessCallback<VolleyError?>() {
    override fun accept(error: VolleyError?) = Unit
}
