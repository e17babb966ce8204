/*
 * Title plus min and max bounds, where a null or omitted bound reads as -1.
 */
package casino.viewModels

class RangeViewModel(
    title: String? = "",
    private val min: Int? = -1,
    private val max: Int? = -1
) : TextViewModel(title ?: "")
{
    fun getMin(): Int = min ?: -1
    fun getMax(): Int = max ?: -1
}
