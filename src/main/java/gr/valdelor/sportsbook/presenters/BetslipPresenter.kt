/*
 * Shows the receipt of a placed betslip on an OddsView and ties the screen lifecycle to push
 * notifications and a bet-sharing link. On create, showSummary clears the running totals and walks
 * the receipts. Single bets outside a match combo go to addSelectionBet and all other bets go to
 * addSingleBet. Both add to the shared line count, stake and returns and push one row to the view,
 * after which the totals and tax figures are shown. setActive subscribes or unsubscribes
 * notifications by bet id. onStop requests a sharing link for every selection and hands the
 * query-stripped link, or the error, to the view.
 */
package gr.valdelor.sportsbook.presenters

import com.android.volley.VolleyError
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import common.helpers.SiteConfigManager
import common.models.CommonSbCasinoConfiguration
import gr.valdelor.sportsbook.helpers.PushNotificationHelper
import gr.valdelor.sportsbook.interfaces.OddsView
import gr.valdelor.sportsbook.interfaces.PageLifecycleView
import gr.valdelor.sportsbook.interfaces.RemoteApi
import gr.valdelor.sportsbook.models.betslip.BetslipBetsharingUrlDto
import gr.valdelor.sportsbook.models.betslip.BetslipPlaceResponseDto
import gr.valdelor.sportsbook.models.betslip.BetslipReceiptDto
import java.net.URI

class BetslipPresenter(

    private val view: OddsView,
    private val configuration: SiteConfigManager,
    private val response: BetslipPlaceResponseDto?,
    private val networkServiceController: RemoteApi,
    private val pushNotificationHelper: PushNotificationHelper,
    private val currencySymbol: String

) : PageLifecycleView {

    /**
     * A null response or receipt list gives an empty list, so the summary shows zero totals and
     * notification calls get an empty id list.
     */
    private val receipts = response?.receipt ?: emptyList()
    /**
     * Holds the type of the last receipt walked by showSummary; the match combo check after the
     * loop and the title in addSingleBet both read it.
     */
    private var betslipType = 0
    private var lineCount = 0
    /**
     * Running totals, rebuilt from zero on every showSummary call.
     */
    private var totalStake = 0f
    private var totalPotentialReturns = 0f
    /**
     * Tax figures are copied straight from the response's tax data, falling back to 0 when it is
     * absent.
     */
    private var taxToPay = 0f
    private var taxBack = 0f
    private var totalTax = 0f


    override fun onCreate() {
        showSummary()
    }

    override fun onStart() {

        view.resetPrices()
    }

    override fun onStop() {

        // Runs on every stop; the ids come from all parts of all receipts.
        networkServiceController.fetchBetsharingUrl(collectSelectionIds(receipts),
            { showSharingUrl(it) }) { showFetchError(it) }
    }

    /**
     * Notify the UI about price updates
     */
    override fun onRefresh() {

        view.showPriceUpdated()
    }

    /**
     * Subscribes to or unsubscribes from the push notifications of the placed bets
     */
    override fun setActive(active: Boolean) {

        val eventIdList = ArrayList<String>()
        // The ids passed are the receipts' bet ids, in receipt order.
        eventIdList.addAll(receipts.map { it.betId })
        if (active) {
            pushNotificationHelper.addSportsNotifications(eventIdList, BETSLIP_NOTIFICATION_TYPE, null, null)
        } else {
            pushNotificationHelper.removeSportsNotifications(eventIdList, BETSLIP_NOTIFICATION_TYPE, null, null)
        }
    }

    private fun showSummary() {
        // Clean up states
        betslipType = 0
        lineCount = 0
        totalStake = 0f
        totalPotentialReturns = 0f
        taxToPay = response?.taxData?.taxToPay ?: 0F
        taxBack = response?.taxData?.taxBack ?: 0F
        totalTax = response?.taxData?.totalTax ?: 0F
        // Example: a receipt with betType "SGL" and betslipType 1 goes to addSelectionBet, while
        // one with "SGL" and betslipType 2 goes to addSingleBet with the match combo title.
        for (individualReceiptElement in receipts) {
            // set the betslip type
            betslipType = individualReceiptElement.betslipType
            // Single bets outside a match combo are shown per selection
            if (individualReceiptElement.betType == BET_TYPE_SINGLE && betslipType != BETSLIP_TYPE_MATCH_COMBO) {
                addSelectionBet(individualReceiptElement)
            } else {
                addSingleBet(individualReceiptElement)
            }
        }
        showBetFriendsState()
        view.hideLoading()
        view.setProgress(lineCount)
        view.showPriceChange(totalStake, currencySymbol)
        // Net winnings from the tax data take precedence; the summed returns are shown only when
        // that value is null.
        view.showValue(response?.taxData?.potentialNetWinnings
            ?: totalPotentialReturns, currencySymbol)
        view.showOddsRange(taxToPay, taxBack, totalTax, currencySymbol)
        // Only if betslip is match combo
        if (betslipType == BETSLIP_TYPE_MATCH_COMBO) {
            view.resetView()
            // Loading is shown again only when match combo notifications are disabled in the
            // server config.
            if (!getCasinoConfiguration().matchComboConfiguration.isMatchComboNotificationsEnabled) {
                view.showLoading()
            }
        }
    }

    private fun getCasinoConfiguration(): CommonSbCasinoConfiguration {

        // The cast throws if serverConfig holds another type.
        return configuration.serverConfig as CommonSbCasinoConfiguration
    }

    /**
     * Returns the sharing url without its query parameters.
     */
    private fun buildShareUrl(data: BetslipBetsharingUrlDto): String {

        // The link is read from the dto's email field.
        return stripQueryParameters(data.email)
    }

    /**
     * Collect all selections ids.
     *
     * @return a list of the selection ids of all parts of the given receipts
     */
    private fun collectSelectionIds(receipts: List<BetslipReceiptDto>): ArrayList<String> {
        val ids = ArrayList<String>()
        receipts.forEach { receipt ->
            receipt.parts?.forEach { part ->
                ids.add(part.selectionId)
            }
        }
        return ids
    }

    /**
     * Update the UI with the bet friends state
     */
    private fun showBetFriendsState() {
        val betFriends = response?.betFriends
        // A null, empty or unrecognised value dismisses; only MANUAL and AUTO get their own view
        // calls.
        if (betFriends.isNullOrEmpty()) {
            view.onDismiss()
        } else if (betFriends == BetslipPlaceResponseDto.MANUAL) {
            view.hideOddsRange()
        } else if (betFriends == BetslipPlaceResponseDto.AUTO) {
            view.clearHighlight()
        } else {
            view.onDismiss()
        }
    }

    private fun addSingleBet(individualReceiptElement: BetslipReceiptDto) {
        val betTitle =
            if (betslipType == BETSLIP_TYPE_MATCH_COMBO) AppUtils.getString(R.string.match_combo___title) else individualReceiptElement.betName
        val avgPrice = individualReceiptElement.amountPerLine
        // Example: potentialReturns 50 over amountPerLine 2 gives a finalReturn of 25.
        val finalReturn = individualReceiptElement.potentialReturns / individualReceiptElement.amountPerLine
        val ticketId = individualReceiptElement.amountPerLine
        val lines = individualReceiptElement.numOfLines
        val betId = individualReceiptElement.betId
        totalPotentialReturns += individualReceiptElement.potentialReturns
        // Adds every line of the receipt, whereas addSelectionBet counts one line per receipt.
        lineCount += individualReceiptElement.numOfLines
        // Adds the full totalAmount, whereas addSelectionBet adds only amountPerLine.
        totalStake += individualReceiptElement.totalAmount
        view.showOddsDetail(betTitle, betId, avgPrice, individualReceiptElement.totalAmount, finalReturn, individualReceiptElement.numOfLines, currencySymbol)
    }

    private fun addSelectionBet(individualReceiptElement: BetslipReceiptDto) {
            // Receipts with null or empty parts are skipped entirely and add nothing to the
            // totals.
            individualReceiptElement.parts?.takeIf { it.isNotEmpty() }?.let {
                val firstPart = it[0]
                // A selection number of 0 shows the name alone; otherwise, for example, 3 and
                // "Over" become "3. Over".
                val betTitle = if (firstPart.selectionNumber == 0) {
                    firstPart.selectionName
                } else {
                    String.format("%s. %s", firstPart.selectionNumber, firstPart.selectionName)
                }
                val stake = individualReceiptElement.amountPerLine
                val price = firstPart.selectionPrice
                val potentialReturns = individualReceiptElement.potentialReturns
                val betId = individualReceiptElement.betId
                totalPotentialReturns += potentialReturns
                lineCount++
                totalStake += stake
                view.showOddsChange(betTitle, betId, stake, price, potentialReturns, currencySymbol)
            }
    }

    private fun showFetchError(error: VolleyError?) {
        view.showError(error)
    }

    private fun showSharingUrl(url: BetslipBetsharingUrlDto) {
        view.highlightOdd(buildShareUrl(url))
    }

    /**
    Removes the query parameters from the url.
     */
    private fun stripQueryParameters(url: String): String {
        var newUrl = url
        try {
            val build = URI(newUrl)
            val queryParams = build.rawQuery
            if (queryParams != null) {
                newUrl = newUrl.replace(queryParams, "")
            }
            val query = build.query
            if (query != null) {
                newUrl = newUrl.replace(query, "")
            }
            // An empty url throws here; like a URISyntaxException from the parse, the exception is
            // logged and the url returns unchanged.
            if (newUrl[newUrl.length - 1] == '?') {
                // This removes every '?' in the string, not only the trailing one.
                newUrl = newUrl.replace("?", "")
            }
        } catch (e: Exception) {
            AppUtils.logException(e)
        }
        return newUrl
    }

    companion object {
        private const val BETSLIP_TYPE_MATCH_COMBO = 2
        private const val BET_TYPE_SINGLE = "SGL"
        private const val BETSLIP_NOTIFICATION_TYPE = 8
    }
}
