/*
 * Single-method callback that receives an EventMarketParams instance to consume.
 */
package common.helpers

interface ParamsCallback {
    fun accept(eventMarketParams: EventMarketParams)
}
