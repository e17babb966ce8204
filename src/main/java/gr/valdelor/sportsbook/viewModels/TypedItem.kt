/*
 * Lets list items expose their kind as an ItemType enum value.
 */
package gr.valdelor.sportsbook.viewModels

interface TypedItem {
    val type: Enum<ItemType>
}
