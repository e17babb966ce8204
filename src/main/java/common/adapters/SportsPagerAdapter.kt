/*
 * Supplies the pages for a ViewPager2. Page 0 is a `HotFragment`, and each later page is a
 * `LeagueFragment` for `sports[position - 1]`. Callbacks from every page are forwarded to one
 * `SportsPagerListener`, and several of them are renamed on the way. The listeners are attached
 * only when `createFragment` builds a page.
 */
package common.adapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import gr.valdelor.sportsbook.fragments.HotFragment
import gr.valdelor.sportsbook.fragments.LeagueFragment
import gr.valdelor.sportsbook.fragments.SportsbookBaseFragment
import gr.valdelor.sportsbook.models.SportsTreeDto
import gr.valdelor.sportsbook.models.UnifiedOfferActionDto

class SportsPagerAdapter(
    fragment: SportsbookBaseFragment,
    private var sports: ArrayList<SportsTreeDto>,
    val listener: SportsPagerListener
) : FragmentStateAdapter(fragment) {

    /**
     * The extra page is the hot page, so an empty sports list still gives one page.
     */
    override fun getItemCount() = sports.size + 1

    override fun createFragment(position: Int): Fragment {
        if (position == 0) {
            val hotFragment = HotFragment.newInstance()
            hotFragment.setOfferListener(object : HotFragment.OfferActionListener {
                override fun onOfferSelected(unifiedOfferAction: UnifiedOfferActionDto, offerId: String) {
                    listener.onOfferAction(unifiedOfferAction, offerId)
                }

                // A cleared offer on the hot page is reported to the listener as a refresh
                // request.
                override fun onOfferCleared() {
                    listener.onRefreshRequested()
                }

                // An option picked on the hot page is reported in the same way as a league picked
                // on a sport page.
                override fun onOptionSelected(id: String?, name: String?, favourite: Boolean) {
                    listener.onSportSelected(id, name, favourite)
                }

                // An updated list on the hot page is reported to the listener as a search request.
                override fun onListUpdated() {
                    listener.onSearchRequested()
                }
            })
            hotFragment.setDestroyListener(object : HotFragment.ViewDestroyListener {
                override fun onHotViewDestroyed() {
                }
            })
            return hotFragment
        }
        else {
            // Page numbers are shifted by one for the hot page, so page 1 shows `sports[0]`.
            val sport = sports[position - 1]
            val leagueFragment = LeagueFragment.newInstanceForSport(sport.sportId, sport.sportName)
            leagueFragment.setLeagueListener(object : LeagueFragment.LeagueListener {
                override fun onLeagueSelected(sportId: String?, sportName: String?, isFavorite: Boolean) {
                    listener.onSportSelected(sportId, sportName, isFavorite)
                }

                override fun onLeaguesEmpty() {
                }
            })
            leagueFragment.setVisibilityListener(object : LeagueFragment.PickerVisibilityListener {
                // A change in picker visibility is passed on as the listener's favourite-changed
                // flag.
                override fun onPickerVisibilityChanged(isActivity: Boolean) {
                    listener.onFavouriteChanged(isActivity)
                }
            })
            return leagueFragment
        }
    }

    /**
     * One callback set collects events from both kinds of page, so the host handles them without
     * knowing which fragment sent them.
     */
    interface SportsPagerListener {
        fun onOfferAction(unifiedOfferAction: UnifiedOfferActionDto, offerId: String)
        fun onRefreshRequested()
        fun onSearchRequested()
        fun onFavouriteChanged(isFavourite: Boolean)
        fun onSportSelected(id: String?,name:String?, favourite: Boolean)
    }
}
