/*
 * Holds a non-null tab name and key, with no Gson mapping.
 */
package common.models

data class UnifiedOffersTabItem(
    val name: String,
    val key: String
)
