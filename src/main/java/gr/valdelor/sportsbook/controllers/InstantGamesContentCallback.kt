/*
 * Takes an instant games content response and passes its data payload unchanged to the function
 * supplied at construction, dropping the response wrapper.
 */
package gr.valdelor.sportsbook.controllers

import common.helpers.SuccessCallback
import common.models.BaseResponse
import gr.valdelor.sportsbook.models.instantgames.InstantGamesContentDto

class InstantGamesContentCallback(private val callback: (InstantGamesContentDto) -> Unit) : SuccessCallback<BaseResponse<InstantGamesContentDto>>() {

    override fun accept(t: BaseResponse<InstantGamesContentDto>) {
        val instantGamesContentDto = t.data
        callback.invoke(instantGamesContentDto)
    }
}
