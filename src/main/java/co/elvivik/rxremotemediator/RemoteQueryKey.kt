/*
 * Pairs a query's parameter hash, taken once, with a cursor, nonce and page number.
 */
package co.elvivik.rxremotemediator

class RemoteQueryKey(queryParameters: Map<String, Any?> = emptyMap(),
                     val cursor: String? = null) {

    val hash: Int = queryParameters.hashCode()
    var nonce: Int = Int.MIN_VALUE
    var pageNumber: Int = -1
}
