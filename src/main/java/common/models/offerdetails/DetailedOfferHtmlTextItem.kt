/*
 * A titled HTML text block tagged with an Int type, such as the constants below.
 */
package common.models.offerdetails

class DetailedOfferHtmlTextItem(val type: Int) {
    companion object {
        const val TYPE_HOW_TO_PLAY = 1
        const val TYPE_EXTRA_RULES = 2
        const val TYPE_TNC = 3
    }

    lateinit var title: String
    lateinit var description: String
}
