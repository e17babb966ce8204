/*
 * Tracks virtual sports data for one screen through SignalR. A title change fetches the virtuals
 * for that title over the API and subscribes to the returned subKey as a tag subscription. Pushed
 * updates are forwarded to the registered listener, and one virtual event at a time can be
 * subscribed by key. currentSubKey and subscribedEventKey record what is held, so it can be
 * released later through scheduleRelease; onHide releases both.
 */
package gr.valdelor.sportsbook.helpers

import common.helpers.AppUtils
import common.helpers.SuccessCallback
import common.models.BaseResponse
import com.android.volley.VolleyError
import common.views.virtuals.VirtualsCallback
import gr.valdelor.sportsbook.controllers.SportsbookApi
import gr.valdelor.sportsbook.models.VirtualsDto
import gr.valdelor.sportsbook.models.events.VirtualEventDto
import gr.valdelor.sportsbook.signalR.SignalRClient
import gr.valdelor.sportsbook.signalR.SignalRDataStore

class VirtualSportsManager : SignalRDataStore.VirtualsListener, VirtualsCallback,
    SignalRDataStore.VirtualEventListener {
    /**
     * Last fetched response, kept only until the next pushed update uses its subKey.
     */
    private var virtualsDto: VirtualsDto? = null
    private var listener: VirtualSportsListener? = null
    private val liveDataHelper = SignalRClient.getInstance().subscriptionManager
    private var currentSubKey: String? = ""
    private var subscribedEventKey: String = ""

    private var previousVirtualsDto: VirtualsDto? = null

    override fun onVirtualEventChanged(dto: VirtualEventDto?) {
        listener?.onEvent(dto)
    }

    override fun onBetSelected(listener: VirtualSportsListener) {
        this.listener = listener
    }

    override fun onTitleChanged(title: String) {
        SportsbookApi<VirtualsDto>().getVirtuals(title, object : SuccessCallback<BaseResponse<VirtualsDto>>() { override fun accept(response: BaseResponse<VirtualsDto>) {
            run {
                virtualsDto = response.getData()
                // Resubscribes only when the subKey changes. After onFavoriteChanged clears
                // currentSubKey, the next fetch with a non-empty subKey subscribes again.
                if (currentSubKey != virtualsDto?.subKey) {
                    currentSubKey = virtualsDto?.subKey
                    resubscribe()
                }
                virtualsDto?.let {
                    listener?.onVirtualsReady(it, true)
                }
            }
        } }, object : SuccessCallback<VolleyError>() { override fun accept(error: VolleyError?) {
            // On a failed request the subscription falls back to the FOOT key.
            currentSubKey = "FOOT"
            resubscribe()
        } })
    }

    override fun onHide() {
        liveDataHelper.removeVirtualsListener(this)
        // onFavoriteChanged also releases the event subscription and clears subscribedEventKey, so
        // the next call finds an empty key and returns at once.
        onFavoriteChanged(true) //Used to release tag subscription
        onStatusChanged(subscribedEventKey) //Used to release virtual event
    }

    override fun onVirtualsChanged(dto: VirtualsDto?, ready: Boolean) {
        if(dto == null) return
        // A pushed update without a subKey takes the one from the last fetch, and virtualsDto is
        // then cleared. Only the first update after a fetch gets that key; later ones get an empty
        // string.
        if(dto.subKey.isNullOrEmpty()) dto.subKey = virtualsDto?.subKey ?: ""
        previousVirtualsDto = dto
        listener?.onVirtualsReady(dto, ready)
        virtualsDto = null
    }

    override fun onFavoriteChanged(favorite: Boolean) {
        AppUtils.logEvent("SignalR", "Virtual Sports UnSubscribe $currentSubKey")
        SignalRClient.getInstance().scheduleRelease(6, null, currentSubKey, favorite)
        if (subscribedEventKey.isNotEmpty()) {
            onStatusChanged(subscribedEventKey) //Used to release virtual event
        }
        currentSubKey = ""
    }

    override fun onSubtitleChanged(key: String) {
        // Only one event is held at a time: further keys are ignored until onStatusChanged
        // releases the current one.
        if (subscribedEventKey.isNotEmpty()) return
        AppUtils.logEvent("SignalR", "Virtual Event Subscribe $key")
        liveDataHelper.addVirtualEventListener(this)
        subscribedEventKey = key
        SignalRClient.getInstance().setVirtualEvent(key).ensureConnected()
    }

    override fun onStatusChanged(key: String) {
        // An empty key means no event is held, so there is nothing to release.
        if (key.isEmpty()) return
        liveDataHelper.removeVirtualEventListener(this)
        SignalRClient.getInstance().scheduleRelease(7, key, null, false)
        subscribedEventKey = ""
    }

    fun resubscribe() {
        liveDataHelper.addVirtualsListener(this)
        subscribeSubKey(currentSubKey)
    }

    fun subscribeSubKey(subKey: String?) {
        currentSubKey = subKey
        AppUtils.logEvent("SignalR", "Virtual Sports Subscribe $subKey")
        SignalRClient.getInstance().setTagSubscription(subKey).ensureConnected()
    }

    interface VirtualSportsListener {
        fun onVirtualsReady(virtualsDto: VirtualsDto?, ready: Boolean)
        fun onEvent(dto: VirtualEventDto?)
    }
}
