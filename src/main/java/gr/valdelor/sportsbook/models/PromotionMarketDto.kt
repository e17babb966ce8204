/*
 * Holds one promotion market read from JSON, exposing only the first combo selection and first
 * regular selection, and an empty subtitle list when none arrived. initModelMap fills the
 * inherited mModelMap, then asks each nested BaseModelDto to build its own map.
 */
package gr.valdelor.sportsbook.models

import com.google.gson.annotations.SerializedName
import common.helpers.AppUtils
import common.models.BaseModelDto

data class PromotionMarketDto(
    val title : String? = null,

    @SerializedName("subtitle")
    val _subtitle : List<PromoMarketDetailsDto>? = null,

    val type : Int = 0,

    @SerializedName("mcsl")
    private val _matchComboSelections: ArrayList<MatchComboSelectionDto>? = null,

    @SerializedName("sl")
    private val _selections: ArrayList<SelectionDto>? = null

) : BaseModelDto() {

    /**
     * Null when the list is absent or empty; later elements are never exposed.
     */
    val matchComboSelection: MatchComboSelectionDto?
        get() {
            return _matchComboSelections?.firstOrNull()

        }

    val regularSelection: SelectionDto?
        get() {
            return _selections?.firstOrNull()
        }

    val subtitle: List<PromoMarketDetailsDto>
        get() {
            return _subtitle ?: ArrayList()
        }

    override fun initModelMap() {
        try {
            AppUtils.copyFieldsToMap(mModelMap, this)

            for (entry in mModelMap.entries) {

                entry.value?.let {
                    // Only direct BaseModelDto values and ArrayList elements recurse; other
                    // collections and plain values fall to the empty branch.
                    when (it) {
                        is BaseModelDto -> it.initModelMap()
                        is ArrayList<*> -> it.forEach { item ->
                            (item as? BaseModelDto)?.initModelMap()
                        }
                        else -> {}
                    }

                }
            }
        }
        catch (e: Exception) {
            // Failures are logged and swallowed, so mModelMap may stay partly filled.
            AppUtils.logException(e)
        }
    }
}
