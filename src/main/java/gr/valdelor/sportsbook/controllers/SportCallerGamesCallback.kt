/*
 * Passes the data of a sport caller games response to the stored function; a null response yields
 * null, so the function accepts null.
 */
package gr.valdelor.sportsbook.controllers

import common.helpers.SuccessCallback
import common.models.BaseResponse
import gr.valdelor.sportsbook.models.SportCallerGamesDto

class SportCallerGamesCallback(private val callback: (SportCallerGamesDto?) -> Unit) : SuccessCallback<BaseResponse<SportCallerGamesDto>?>() {

    override fun accept(response: BaseResponse<SportCallerGamesDto>?) {
        callback.invoke(response?.data)
    }
}
