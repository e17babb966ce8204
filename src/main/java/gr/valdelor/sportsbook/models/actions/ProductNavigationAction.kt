/*
 * Describes a navigation action to one sportsbook product area, optionally carrying a data string,
 * and sets the inherited type to 23 on construction.
 */
package gr.valdelor.sportsbook.models.actions

class ProductNavigationAction @JvmOverloads constructor(val productComponent: ProductComponent, val data: String? = null) : Action() {
    init {
        type = 23
    }

    val isSportsBookAction: Boolean = true

    enum class ProductComponent {
        FANTASY,
        VIRTUALS_HOMEPAGE,
        LIVE_OVERVIEW,
        PREEVENT_OVERVIEW,
        SHOW_EVENT,
        SPECIAL_COMPETITION,
        SPORT_CALLER,
        VIRTUAL_SPORTS,
        INSTANT_GAMES
    }
}
