/*
 * Builds a smart notification analytics event whose event_action comes from the "um" field of a
 * JSON payload.
 */
package common.helpers.notifications

import common.helpers.AppManager
import common.helpers.AppUtils
import common.helpers.EventMarketParams

import org.json.JSONObject

/**
 * Factory to generate analytic parameters specific to events.
 */
class NotificationAnalytics private constructor(country: String = AppManager.getInstance()?.savedTerritory?.country ?: "") :
    EventMarketParams(country) {

    companion object {
        fun smartNotification(payload: String?): EventMarketParams {
            val event: EventMarketParams = NotificationAnalytics()
            event.country = "SmartNotification"
            // A null or empty payload gives an empty action, and a payload that fails to parse is
            // logged and also gives an empty action. Valid JSON without "um" leaves event_action
            // unset.
            if (payload.isNullOrEmpty()) {
                event.params.putString("event_action", "")
            } else {
                try {
                    val json = JSONObject(payload)
                    if (json.has("um")) {
                        event.params.putString("event_action", json.getString("um"))
                    }
                } catch (e: Exception) {
                    AppUtils.logException(e)
                    event.params.putString("event_action", "")
                }
            }
            event.params.putString("event_category", "SmartNotification")
            return event
        }
    }
}
