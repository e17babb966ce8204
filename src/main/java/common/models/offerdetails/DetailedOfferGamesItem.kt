/*
 * A titled game list; title must be assigned before it is read.
 */
package common.models.offerdetails

import casino.models.GameDto

class DetailedOfferGamesItem {
    lateinit var title: String
    var games: MutableList<GameDto> = mutableListOf()
}
