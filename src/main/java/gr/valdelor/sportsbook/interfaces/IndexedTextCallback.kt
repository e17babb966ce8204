/*
 * Callback that receives a text value together with its index.
 */
package gr.valdelor.sportsbook.interfaces

interface IndexedTextCallback {
    fun onIndexedText(index: Int, text: String)
}
