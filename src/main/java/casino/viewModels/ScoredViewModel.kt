/*
 * Title with a rank that reads as -1 when null or omitted.
 */
package casino.viewModels

class ScoredViewModel(
    title: String? = "",
    private val rank: Int? = -1
) : TitledViewModel(title ?: "") {
    fun getRank(): Int = rank ?: -1
}
