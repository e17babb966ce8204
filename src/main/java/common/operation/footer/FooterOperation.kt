/*
 * Loads the footer through SportsbookApi and shares it with FooterCache, the registered listeners
 * and an optional one-off callback. getFooter answers from the cache when it can, while
 * refreshFooter always refetches for a given sport.
 */
package common.operation.footer

import com.android.volley.VolleyError

import common.helpers.SuccessCallback
import common.models.BaseResponse
import common.models.FooterDto
import common.operation.common.ListenerRegistry

import gr.valdelor.sportsbook.controllers.SportsbookApi

class FooterOperation(private val controller: SportsbookApi<FooterDto>) :
    ListenerRegistry<FooterOperation.FooterListener>() {

    interface FooterListener {
        fun onFooterLoaded(footerDto: FooterDto)
    }

    private fun fetchFooter(sportId: Int, eeepCallback: SuccessCallback<FooterDto>?) {
        controller.getFooter(object : SuccessCallback<BaseResponse<FooterDto>>() {
            override fun accept(response: BaseResponse<FooterDto>) {
                for (listener in this@FooterOperation.getListeners()) {
                    listener.onFooterLoaded(response.data)
                }
                // Listeners are told first, then the cache is replaced, then the one-off callback
                // runs. A getFooter call made from inside a listener therefore still sees the
                // previous cached footer.
                FooterCache.setFooter(response.data)
                eeepCallback?.accept(response.data)
            }
        }, FooterErrorCallback(), sportId)
    }

    fun getFooter(eeepCallback: SuccessCallback<FooterDto>) {
        val cachedFooter = FooterCache.getFooter()
        if (cachedFooter != null) {
            eeepCallback.accept(cachedFooter)
        } else {
            // With nothing cached, the request uses sportId -1; if it fails, eeepCallback is never
            // called.
            fetchFooter(-1, eeepCallback)
        }
    }

    fun refreshFooter(sportId: Int) {
        fetchFooter(sportId, null)
    }

    class FooterErrorCallback: SuccessCallback<VolleyError?>() {
        override fun accept(error: VolleyError?) {
            error?.localizedMessage
        }
    }
}
