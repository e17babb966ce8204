/*
 * Runs JavaScript on one QuickJs instance, created on first evaluate and reused until close
 * releases it.
 */
package gr.valdelor.sportsbook.helpers.deeplinks

import app.cash.quickjs.QuickJs

class QuickJsEngine : ScriptEngine {
    private var quickJs: QuickJs? = null

    override fun evaluate(script: String): Any? {
        // After close, the next evaluate creates a fresh instance.
        if (quickJs == null) {
            quickJs = QuickJs.create()
        }
        return quickJs!!.evaluate(script)
    }

    override fun close() {
        quickJs?.close()
        quickJs = null
    }
}
