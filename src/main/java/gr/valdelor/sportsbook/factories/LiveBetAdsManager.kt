/*
 * Holds promotional bet ads for one listener at a time. Lists pushed by the SignalR subscription
 * replace the current ads, go straight to the listener and clear the fallback list. On subscribe,
 * ads come from the SignalR data store or else the fallback list; only when both are empty is a
 * bet-of-the-day request sent, and its results fill the fallback list. The listener is never
 * handed an empty list.
 */
package gr.valdelor.sportsbook.factories

import com.android.volley.VolleyError

import common.helpers.AppUtils
import common.helpers.SuccessCallback
import common.models.BaseResponse

import gr.valdelor.sportsbook.controllers.SportsbookApi
import gr.valdelor.sportsbook.models.BetAdDto
import gr.valdelor.sportsbook.models.BetOfDaysHolderDto
import gr.valdelor.sportsbook.models.SignalRBaseResponse
import gr.valdelor.sportsbook.signalR.SignalRClient
import gr.valdelor.sportsbook.signalR.SignalRDataStore

class LiveBetAdsManager private constructor() {

    private var betAds: List<BetAdDto> = mutableListOf()
    private var fallbackBetAds = mutableListOf<BetAdDto>()

    private var listener: OnLiveBetAdsListener? = null

    /**
     * Registered once, since the constructor is private and only the companion instance is ever
     * created.
     */
    init {
        SignalRClient.getInstance().subscriptionManager.setPromoBetAdsListener { response ->
            betAds = response
            notifyListener(response)
            fallbackBetAds.clear()
        }
    }

    companion object {
        val instance: LiveBetAdsManager = LiveBetAdsManager()
    }

    /**
     * Reloads betAds from the data store first, so stored ads win over the last push; the fallback
     * list is used only when the store is empty, and null means nothing is available.
     */
    private fun loadCachedBetAds(): List<BetAdDto>? {
        betAds = SignalRDataStore.getInstance().promoBetAds
        if (betAds.isNotEmpty()) return betAds
        return if (fallbackBetAds.isNotEmpty()) fallbackBetAds else null
    }

    private fun notifyListener(response: List<BetAdDto>?) {
        if (!response.isNullOrEmpty()) {
            listener?.onBetAdsChanged(response)
        }
    }

    fun clearListener() {
        listener = null
    }

    fun subscribe(listener: OnLiveBetAdsListener) {
        this.listener = listener

        if (AppUtils.isNotEmpty(loadCachedBetAds())) {
            notifyListener(loadCachedBetAds())
        } else {
            SportsbookApi<SignalRBaseResponse<BetOfDaysHolderDto>>().getSpecialCompetitionBetOfDay(
                object : SuccessCallback<BaseResponse<SignalRBaseResponse<BetOfDaysHolderDto>>>() {
                    override fun accept(t: BaseResponse<SignalRBaseResponse<BetOfDaysHolderDto>>) {
                        val betOfDays = t.data.r!!.bod
                        if (betOfDays.isNullOrEmpty()) {
                            return
                        }
                        fallbackBetAds.addAll(betOfDays)
                        // Fallback ads are delivered only if no pushed or stored ads have arrived
                        // by the time the response comes back.
                        if (betAds.isEmpty()) this@LiveBetAdsManager.listener?.onBetAdsChanged(fallbackBetAds)
                    }
                },
                object : SuccessCallback<VolleyError>() {
                    override fun accept(t: VolleyError?) {
                        // A failed request leaves no fallback ads behind.
                        fallbackBetAds.clear()
                    }
                }
            )
        }
    }

    interface OnLiveBetAdsListener {
        fun onBetAdsChanged(betAds: List<BetAdDto>)
    }
}
