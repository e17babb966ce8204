/*
 * Bet ad variant describing a unified offer, with Gson mapping short JSON keys onto nullable
 * private fields. Construction may replace the ad type and image inherited from BetAdDto. Every
 * public getter swaps null for an empty string, false, an empty list or a newly built empty
 * holder. initModelMap turns the object into a field map through AppUtils and then asks each
 * nested BaseModelDto, directly or inside an ArrayList, to build its own map.
 */
package gr.valdelor.sportsbook.models

import com.google.gson.annotations.SerializedName
import common.helpers.AppUtils
import common.models.BaseModelDto
import common.models.TermsAndConditionsDto
import common.models.UnifiedOfferCasinoGamesHolderDto
import common.models.UnifiedOfferSimilarOffersHolderDto

class BetAdUnifiedOfferDto(betAdType: Int? = -1, image: String? = "",
                           @SerializedName("i") private val _offerId: String? = "",
                           @SerializedName("l") private val _isCasinoLive: Boolean? = false,
                           @SerializedName("t") private val _title: String? = "",
                           @SerializedName("st") private val _subTitle: String? = "",
                           @SerializedName("a") private val _actions: List<UnifiedOfferActionDto>? = emptyList(),
                           @SerializedName("fb") private val _howToPlay: String? = "",
                           @SerializedName("er") private val _extraRules: String? = "",
                           @SerializedName("ptg") private val _gamesHolder: UnifiedOfferCasinoGamesHolderDto? = null,
                           @SerializedName("tc") private val _termsConditions: TermsAndConditionsDto? = null,
                           @SerializedName("so") private val _similarOffersHolder: UnifiedOfferSimilarOffersHolderDto? = null,
                           @SerializedName("hg") private val _hideGradient: Boolean? = false) : BetAdDto() {

    init {
        //if we got a bet ad type from outside and the current ad type isn't -1, set it as the new adtype
        val betAdTypeNotMinusOne = -1
        // The incoming type replaces the current one only when betAdType is non-null and the base
        // currently reports something other than -1. For example, a base value of 3 with an
        // argument of 5 gives 5, while a base value of -1 stays -1 whatever is passed.
        if (betAdType != null && getBetAdType() != betAdTypeNotMinusOne) {
            setBetAdType(betAdType)
        }
        // A null or empty image leaves the inherited URL untouched.
        if (image != null && image.isNotEmpty()) {
            setImageURL(image)
        }
    }

    val actions: List<UnifiedOfferActionDto>
        get() = _actions ?: emptyList()

    override fun getBetAdType(): Int = super.getBetAdType()

    val extraRules: String
        get() = _extraRules ?: ""

    /**
     * When the field is null, each read builds a new empty holder, so two reads do not return the
     * same instance.
     */
    val gamesHolder: UnifiedOfferCasinoGamesHolderDto
        get() = _gamesHolder ?: UnifiedOfferCasinoGamesHolderDto(_title = "", _games = emptyList())

    val hideGradient: Boolean
        get() = _hideGradient ?: false

    val howToPlay: String
        get() = _howToPlay ?: ""

    /**
     * Turns a null URL from the base class into an empty string.
     */
    override fun getImageURL(): String = super.getImageURL() ?: ""

    val offerId: String
        get() = _offerId ?: ""

    val similarOffersHolder: UnifiedOfferSimilarOffersHolderDto
        get() = _similarOffersHolder ?: UnifiedOfferSimilarOffersHolderDto(_title = "", _offers = emptyList())

    val subTitle: String
        get() = _subTitle ?: ""

    val termsConditions: TermsAndConditionsDto
        get() = _termsConditions ?: TermsAndConditionsDto()

    val title: String
        get() = _title ?: ""

    val isCasinoLive: Boolean
        get() = _isCasinoLive ?: false

    override fun initModelMap() {
        // Makes sure mModelMap is non-null even if toFieldMap throws before its result is
        // assigned.
        if (mModelMap == null) {
            mModelMap = HashMap()
        }
        try {
            mModelMap = AppUtils.toFieldMap(this)
            // Nested models get their own maps. Only ArrayList values are walked, one level deep,
            // and items in them that are not models are skipped.
            for (entry in mModelMap.entries) {
                val value = entry.value
                if (value != null && value is BaseModelDto) {
                    (value as BaseModelDto).initModelMap()
                } else if (value is ArrayList<*>) {
                    for (item in value as ArrayList<*>) {
                        if (item is BaseModelDto) {
                            item.initModelMap()
                        }
                    }
                }
            }

        } catch (e: Exception) {
            // Any failure is logged and swallowed, so the map may be left only partly processed.
            AppUtils.logException(e)
        }

    }
}
