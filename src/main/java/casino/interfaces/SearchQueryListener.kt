/*
 * Receives search text through two callbacks, onSearch and onQuerySubmit, each carrying the query
 * string.
 */
package casino.interfaces

interface SearchQueryListener {

    fun onSearch(query: String)

    fun onQuerySubmit(query: String)
}
