package co.elvivik.rxremotemediator

import io.reactivex.Completable
import io.reactivex.Maybe

/**
 * Tokens are keyed by the hashCode of the query parameter map plus a nonce, so maps with equal
 * entries share tokens.
 */
interface PageTokenStore {

    /**
     * @param listQueryParams: query param map that defines the query in the remote source
     * @param nonce: nonce of the query
     */
    fun getQueryToken(listQueryParams: Map<String, Any?>, nonce: Int): Maybe<PageToken> = getLastQueryToken(listQueryParams.hashCode(), nonce)
            .filter { it.next != null }

    fun getLastQueryToken(hash: Int, nonce: Int): Maybe<PageToken>

    /**
     * @param listQueryParams: query param map that defines the query in the remote source
     * @param nonce: nonce of the query
     * @param page: page number
     */
    fun deleteQueryTokens(page: Int, listQueryParams: Map<String, Any?>, nonce: Int) = deleteTokens(page, listQueryParams.hashCode(), nonce)


    fun deleteTokens(page: Int, hashedListQueryParams: Int, nonce: Int): Completable

    /**
     * @param listQueryParams: query param map that defines the query in the remote source
     * @param nonce: nonce of the query
     * @param page: page number
     */
    fun deleteQueryTokensByPage(page: Int, listQueryParams: Map<String, Any?>, nonce: Int) = deleteTokensByPage(page, listQueryParams.hashCode(), nonce)

    fun deleteTokensByPage(page: Int, hashedListQueryParams: Int, nonce: Int): Completable

    /**
     * @param page: page number
     * @param hashedListQueryParams: hash code of the query param map
     */
    fun getTokenByPageNumber(page: Int, hashedListQueryParams: Int, nonce: Int): Maybe<PageToken>

    /**
     * @param token: entity to be inserted
     */
    fun insertToken(token: PageToken): Completable


    fun insertQueryKeys(keys: List<RemoteQueryKey>): Completable


    // Next token of the page before, or else the previous token of the page after.
    fun getNextKey(pageNumber: Int, listQueryParams: Map<String, Any?>, nonce: Int): Maybe<String> {
        // Neighbouring pages are used: for page 3, the next token of page 2 is tried first, then
        // the previous token of page 4.
        return getTokenByPageNumber(pageNumber - 1, listQueryParams.hashCode(), nonce)
                .filter { it.next != null }
                .map<String> { it.next }
                .switchIfEmpty(
                        getTokenByPageNumber(pageNumber + 1, listQueryParams.hashCode(), nonce)
                                .filter { it.previous != null }
                                .map<String> { it.previous }
                )
    }

}
