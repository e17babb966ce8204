/*
 * Success callback for event-id responses: it takes the event nested inside the response data and
 * passes it to the lambda supplied at construction.
 */
package gr.valdelor.sportsbook.controllers

import common.helpers.SuccessCallback
import common.models.BaseResponse

import gr.valdelor.sportsbook.models.EventIdDto
import gr.valdelor.sportsbook.models.events.EventDto

class EventResponseForwarder internal constructor(
    private val callback: (EventDto) -> Unit
) : SuccessCallback<BaseResponse<EventIdDto>>() {

    override fun accept(response: BaseResponse<EventIdDto>) {
        callback(response.data.event)
    }
}
