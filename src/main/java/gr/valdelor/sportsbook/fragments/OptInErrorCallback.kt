/*
 * Error callback that joinMission hands to MissionManager, typed on VolleyError.
 */
package gr.valdelor.sportsbook.fragments

import com.android.volley.VolleyError
import common.helpers.SuccessCallback

class OptInErrorCallback : SuccessCallback<VolleyError>() {
    override fun accept(e: VolleyError?) {
    }
}
