/*
 * Base holding a title that defaults to empty and reads as empty when null.
 */
package casino.viewModels

abstract class TitledViewModel(
    private val title: String? = "",
) {
    fun getTitle(): String = title ?: ""
}
