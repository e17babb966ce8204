/*
 * Listener that receives a string value paired with an integer index.
 */
package gr.valdelor.sportsbook.interfaces

interface IndexedTextListener {
    fun onIndexedText(index: Int, value: String)
}
