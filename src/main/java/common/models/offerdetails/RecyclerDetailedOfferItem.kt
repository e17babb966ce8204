/*
 * One list row tagged by type. The header, text and tnc holders start null, while the games and
 * similar-offers holders start empty but present.
 */
package common.models.offerdetails

class RecyclerDetailedOfferItem constructor(val type: Int) {

    var headerItem: DetailedOfferHeaderItem? = null
    var textItem: DetailedOfferHtmlTextItem? = null
    var tnc: DetailedOfferTncItem? = null
    var gamesHolder: DetailedOfferGamesItem = DetailedOfferGamesItem()
    var similarOffersHolder: DetailedOfferSimilarOffersItem = DetailedOfferSimilarOffersItem()
}
