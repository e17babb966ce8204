/*
 * Base for text models whose null title reads as empty.
 */
package casino.viewModels

abstract class TextViewModel(
    private val title: String?,
) {
    fun getTitle(): String = title ?: ""
}
