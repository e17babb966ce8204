/*
 * Gives callers a DeepLinkHandler without exposing where it comes from.
 */
package gr.valdelor.sportsbook.interfaces

import gr.valdelor.sportsbook.helpers.deeplinks.DeepLinkHandler

interface DeeplinkProvider {
    fun getDeeplinkHandler(): DeepLinkHandler
}
