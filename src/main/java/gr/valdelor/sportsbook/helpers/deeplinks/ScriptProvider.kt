/*
 * Supplies script text through a callback, or null, and reports whether a cached copy exists.
 */
package gr.valdelor.sportsbook.helpers.deeplinks

interface ScriptProvider {
    fun fetchScript(finishedUpdate: (String?) -> Unit)
    fun hasCachedScript(): Boolean
}
