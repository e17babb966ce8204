/*
 * Lists the destination kinds that a NavigationModel's type can hold, from sportsbook sections to
 * account pages, plus an UNKNOWN entry.
 */
package gr.valdelor.sportsbook.helpers.deeplinks

enum class NavigationType {
    CALENDAR,
    CASINO,
    VIRTUALS,
    LIVEEVENT,
    LIVEOVERVIEW,
    FANTASY,
    REGISTER,
    UNIFIEDOFFERS,
    GREEKCOUPON,
    FULLCOUPON,
    FRONTRUNNERSCOUPON,
    WINNERS,
    SPECIALS,
    MYBET,
    MASTER,
    MYACCOUNT,
    MISSIONS,
    MISSION,
    EVENT,
    ARTICLE,
    FORGOTPASS,
    UNKNOWN
}
