/*
 * Passes non-null strings to the function; a null string is dropped without a call.
 */
package gr.valdelor.sportsbook.controllers

import common.helpers.SuccessCallback

class StringLambdaCallback(private val callback: (String) -> Unit) : SuccessCallback<String?>() {

    override fun accept(s: String?) {
        s?.let {
            callback.invoke(it)
        }
    }
}
