/*
 * Display contract for odds and price updates. Callers report loading and progress and pass errors
 * as a nullable Volley error. They also pass price and odds changes with their old and new values
 * and a margin, plus highlighting, odds ranges and a detail view, and can reset the whole display.
 */
package gr.valdelor.sportsbook.interfaces

import com.android.volley.VolleyError

interface OddsView {
    fun showLoading()
    fun setProgress(value: Int)
    /**
     * error may be null, so implementations cannot assume an error object is present.
     */
    fun showError(error: VolleyError?)
    fun showPriceChange(price: Float, position: String?)
    fun hideLoading()
    fun resetPrices()
    fun onDismiss()
    fun showPriceUpdated()
    fun showOddsChange(
        oldText: String,
        newText: String,
        newPrice: Float,
        oldPrice: Float,
        margin: Float,
        priceType: String
    )

    fun highlightOdd(eventId: String)
    fun clearHighlight()
    fun showOddsRange(value: Float, firstItem: Float, secondItem: Float, marketType: String)
    fun hideOddsRange()
    fun showOddsDetail(
        priceType: String,
        position: String?,
        oldPrice: Float,
        newPrice: Float,
        margin: Float,
        flag: Int,
        subtitle: String
    )

    fun showValue(updateTimeout: Float, marketId: String)
    fun resetView()
}
