/*
 * Holds the paging state of one remote query: its parameters, their hash, the next and previous
 * cursors, primary keys, page number and a nonce.
 */
package co.elvivik.rxremotemediator

open class PageToken(
    queryParameters: Map<String, Any?> = emptyMap(),
    primaryKeys: List<String> = emptyList(),
    next: String? = null,
    previous: String? = null,
    pageNumber: Int = -1
) {

    var queryParameters: Map<String, Any?> = queryParameters

    var nonce: Int = Int.MIN_VALUE

    var primaryKeys: List<String> = primaryKeys

    /**
     * Computed once from the constructor argument; reassigning queryParameters later does not
     * update it.
     */
    var hash = queryParameters.hashCode()

    /**
     * Next page token
     */
    var next: String? = next

    /**
     * Previous page token, if any
     */
    var previous: String? = previous

    var pageNumber = pageNumber
}
