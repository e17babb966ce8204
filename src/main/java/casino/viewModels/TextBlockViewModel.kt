/*
 * Title, body and footer texts, each reading as empty when null.
 */
package casino.viewModels

class TextBlockViewModel(
    title: String? = "",
    private val body: String? = "",
    private val footer: String? = ""
) : TextViewModel(title ?: "") {

    fun getFooter(): String = footer ?: ""
    fun getBody(): String = body ?: ""
}
