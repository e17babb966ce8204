/*
 * Abstract holder of a nullable key-value map; the constructor writes its argument under
 * "event_market_id", and callers add further keys.
 */
package common.helpers

abstract class EventMarketParams(country: String) {
    var country: String = ""
    val params: ParamMap = ParamMap()

    class ParamMap {
        val values: HashMap<String, Any?> = HashMap()

        fun putInt(key: String, value: Int?) {
            values[key] = value
        }

        fun putString(key: String, value: String?) {
            values[key] = value
        }
    }

    init {
        params.putString("event_market_id", country)
    }
}
