/*
 * Single-method contract for handling a deep link, given an optional callback.
 */
package gr.valdelor.sportsbook.helpers.deeplinks

interface DeepLinkHandler {
    fun handle(onFinish: Runnable?)
}
