/*
 * Kinds of row a typed list item can be; market rows report SELECTION.
 */
package gr.valdelor.sportsbook.viewModels

enum class ItemType {
    TITLE,
    SELECTION,
    SHOW_ALL,
    TABLE_INFO
}
