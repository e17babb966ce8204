/*
 * Asks the sportsbook API for multibet ranges, a multibet forecast or a swapped selection, and
 * passes each result to every registered BetMentorListener. Each call builds a fresh SportsbookApi
 * and returns at once, and results arrive later through callbacks. A listener must therefore be
 * added before a request is made in order to hear about it.
 */
package common.operation.betmentor

import com.android.volley.VolleyError

import common.helpers.SuccessCallback
import common.models.BaseResponse
import common.operation.common.ListenerRegistry

import gr.valdelor.sportsbook.controllers.SportsbookApi
import gr.valdelor.sportsbook.models.MultibetDto
import gr.valdelor.sportsbook.models.MultibetRangesDto

class BetMentorOperation : ListenerRegistry<BetMentorOperation.BetMentorListener>() {

    interface BetMentorListener {
        fun onRangesLoaded(data: MultibetRangesDto)
        fun onMultibetLoaded(multibetDto: MultibetDto)
        fun onMultibetFailed()
        fun onReplaced(multibetDto: MultibetDto, position: Int)
        fun onReplaceFailed(error: VolleyError, position: Int)
    }

    /**
     * Only success reaches listeners: the error callback is null, so a failed ranges request
     * notifies nobody.
     */
    fun fetchMultibetRanges() {
        SportsbookApi<MultibetRangesDto>().getMultibetRanges(object : SuccessCallback<BaseResponse<MultibetRangesDto>>() {
            override fun accept(t: BaseResponse<MultibetRangesDto>) {
                for (listener in getListeners()) {
                    listener.onRangesLoaded(t.data)
                }
            }
        }, null)
    }

    /**
     * The three bounds go to the forecast request unchanged; on error, listeners get
     * onMultibetFailed with no error details.
     */
    fun fetchMultibet(num: Float, min: Float, max: Float) {
        SportsbookApi<MultibetDto>().getMultibetForecast(num, min, max, object : SuccessCallback<BaseResponse<MultibetDto>>() {
            override fun accept(t: BaseResponse<MultibetDto>) {
                for (listener in getListeners()) {
                    listener.onMultibetLoaded(t.data)
                }
            }
        }, object : SuccessCallback<VolleyError>() {
            override fun accept(error: VolleyError) {
                for (listener in getListeners()) {
                    listener.onMultibetFailed()
                }
            }
        })
    }

    /**
     * Position is not sent to the server. The callbacks capture it and hand it back with the
     * result or the VolleyError, so a listener can tell which row the replacement was for.
     */
    fun replaceMultibetSelection(encodedPayloadPrediction: String, encodedPayloadReplacement: String, position: Int) {
        SportsbookApi<MultibetDto>().changeMultibetBets(
            encodedPayloadPrediction,
            encodedPayloadReplacement,
            object : SuccessCallback<BaseResponse<MultibetDto>>() {
                override fun accept(t: BaseResponse<MultibetDto>) {
                    for (listener in getListeners()) {
                        listener.onReplaced(t.data, position)
                    }
                }
            },
            object : SuccessCallback<VolleyError>() {
                override fun accept(t: VolleyError) {
                    for (listener in getListeners()) {
                        listener.onReplaceFailed(t, position)
                    }
                }
            }
        )
    }
}
