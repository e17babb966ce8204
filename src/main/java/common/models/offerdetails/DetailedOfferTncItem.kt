/*
 * Pairs a terms text item with its expanded state, which starts collapsed.
 */
package common.models.offerdetails

class DetailedOfferTncItem {
    lateinit var tnc: DetailedOfferHtmlTextItem
    var isExpanded: Boolean = false
}
