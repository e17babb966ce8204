/*
 * Pairs a customer id with the limit settings for a request.
 */
package gr.valdelor.sportsbook.models

data class RequestLimitsContainerDto(
    var customerId: Int,
    var limitTypes: LimitsDto?,
)
