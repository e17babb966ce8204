/*
 * sportName and sportId only forward to the fields d and i, so each pair shares one value.
 */
package common.models.sportsbook

class SportsTreeDto {

    var sportName: String?
        set(sportName) {
            d = sportName
        }
        get() = d

    var d: String? = null

    var sportId: String?
        set(sportId) {
            i = sportId
        }
        get() = i

    var i: String? = null
}
