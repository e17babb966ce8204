/*
 * Evaluates script text and returns its result; close releases the engine.
 */
package gr.valdelor.sportsbook.helpers.deeplinks

interface ScriptEngine {
    fun evaluate(script: String): Any?
    fun close()
}
