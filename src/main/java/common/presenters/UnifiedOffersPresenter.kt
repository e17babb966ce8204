/*
 * Loads unified offers through the remote API, keeps only the displayable ones and drives a view
 * made of a top-offer carousel and a row of tabs. A full load clears the three lists, fetches,
 * then fills tabs, the carousel and the tab strip in that order. A refresh with an unchanged login
 * state only patches the carousel in place. The current tab key and the login flag persist between
 * calls: the key picks which tab is reselected after a load and which tab is redrawn after a
 * participation reply. Participation requests go out only for logged-in users on type 2 actions,
 * and a positive reply marks the first action of each matching carousel and tab offer.
 */
package common.presenters

import com.android.volley.VolleyError
import common.helpers.AppUtils
import common.interfaces.OfferActionCallback
import common.interfaces.UnifiedOffersView
import common.models.GenericBooleanDto
import common.models.UnifiedOfferTab
import common.models.UnifiedOffersDto
import common.models.UnifiedOffersHolderDto
import common.models.UnifiedOffersTabItem
import gr.valdelor.sportsbook.interfaces.RemoteApi
import gr.valdelor.sportsbook.models.BetAdUnifiedOfferDto
import gr.valdelor.sportsbook.models.UnifiedOfferActionDto

/**
 * key holds the selected tab's key and loggedIn the last login state seen; both change as the
 * presenter runs.
 */
class UnifiedOffersPresenter(
    private val networkServiceController: RemoteApi,
    private val view: UnifiedOffersView,
    private var key: String,
    private var loggedIn: Boolean

) : OfferActionCallback {

    companion object {
        /**
         * Key of the overview item, which buildTabItems puts at position 0 of the tab strip.
         */
        private const val KEY_OVERVIEW = "overview"
    }

    /**
     * Tab strip items: the overview item, then one item per entry of tabs in the same order;
     * filled only when there are two or more tabs.
     */
    private val tabItems = mutableListOf<UnifiedOffersTabItem>()
    private val topOffers = mutableListOf<BetAdUnifiedOfferDto>()
    /**
     * Tabs left after filtering, each with at least one displayable offer; applyUnifiedOffers
     * appends to it.
     */
    private val tabs = mutableListOf<UnifiedOfferTab>()
    /**
     * Limit from the last full load, passed along whenever the overview is shown.
     */
    private var offersLimit: Int = 0

    override fun setOfferEnabled(loggedIn: Boolean) {
            view.setLoading(true)
            networkServiceController.fetchUnifiedOffers(::onUnifiedOffersFetchSuccess,::onUnifiedOffersFetchFailed)
    }

    override fun setOfferRefreshing(loggedIn: Boolean) {

        // A changed login state triggers a full reload instead of a carousel patch.
        if (loggedIn != this.loggedIn) {
            setOfferLoading(loggedIn)
            return
        }

        // With an empty carousel there is nothing to patch in place; the fetch below updates only
        // topOffers.
        if (topOffers.isEmpty()) return
            networkServiceController.fetchUnifiedOffers(::onChangedDataFetched,::onUnifiedOffersFetchFailed)

    }

    override fun setOfferLoading(loggedIn: Boolean) {

        // Stored before the reload so onOfferAction checks the new state.
        this.loggedIn = loggedIn
        view.showRetry()
        view.setLoading(true)
        onOfferRetry()
    }

    override fun onOfferRetry() {
        // remove stale offers, refetch offers
        view.showRetry()
        // Cleared because applyUnifiedOffers and renderTabs append to these lists; without it a
        // reload would duplicate tabs and items.
        tabItems.clear()
        topOffers.clear()
        tabs.clear()
        networkServiceController.fetchUnifiedOffers(::onUnifiedOffersFetchSuccess,::onUnifiedOffersFetchFailed)
    }

    private fun onUnifiedOffersFetchSuccess(holder: UnifiedOffersHolderDto) {

        view.setLoading(false)
        applyUnifiedOffers(holder)
    }

    private fun onUnifiedOffersFetchFailed(error: VolleyError) {
        // On failure the lists stay as they were, which after onOfferRetry means empty.
        AppUtils.logEvent("Error", error.localizedMessage)
        view.setLoading(false)
    }

    private fun onChangedDataFetched(holder: UnifiedOffersHolderDto) {
        // Only the carousel is refreshed; tabs and the tab strip are left untouched.
        updateTopOffers(holder.unifiedOffers.topOffers)
    }

    private fun onOfferParticipationSuccess(result: GenericBooleanDto) {
        // Only a true result reaches the marking below, so the first action is always set to true
        // there.
        if (!result.result) { // failure
            view.hideOffers()
            return
        }

        // The carousel and the rows hold their own copies of the offer: each copy is marked and
        // shown again (the offer may be in the carousel, the rows or both).
        val index = topOffers.indexOfFirst { it.offerId == result.offerId }
        if (index >= 0) {
            topOffers[index].actions[0].changeEnablementStatus(result.result)
            view.onBetAdClicked(topOffers[index], index)
        }
        tabs.flatMap { it.offers }.filter { it.offerId == result.offerId }
            .forEach { it.actions[0].changeEnablementStatus(result.result) }
        // The overview redraws all tabs; any other key redraws only that tab's offers, and nothing
        // happens if the key matches no tab.
        if (key == KEY_OVERVIEW) view.showOfferTabs(tabs, offersLimit)
        else tabs.find { it.key == key }?.let { view.appendBetAdOffers(it.offers) }
    }

    private fun onOfferParticipationError(error: VolleyError) {
        AppUtils.logEvent("Error", error.localizedMessage)
        view.hideOffers()
    }

    private fun participate(offerId: String, participateType: Int, url: String) {

        // A type of -1 or an empty url or id sends nothing and makes no view call; the leading
        // slash is stripped from the url before sending.
        if (participateType != -1 && url.isNotEmpty() && offerId.isNotEmpty()) {
            networkServiceController.fetchBonusFlag(offerId, participateType, url.removePrefix("/"), ::onOfferParticipationSuccess,::onOfferParticipationError)
        }
    }

    override fun onOfferAction(action: UnifiedOfferActionDto, offerId: String) {
        // Type 2 is the participation action; every other type goes to the view. Without metadata
        // a type 2 action does nothing.
        if (action.actionType == 2) {
                val metadata = action.metadata ?: return

                if (loggedIn) {
                    participate(offerId, metadata.participateType, action.url)
                } else {
                    view.clearOffers()
                }

        } else {
            view.showOfferAction(action, offerId)
        }
    }

    override fun onTabSelected(index: Int) {

        // Position 0 is the overview; position n maps to tabs[n - 1], the order buildTabItems
        // used. Example: with tabs [a, b], position 2 selects b.
        if (index == 0) {
            key = KEY_OVERVIEW
            view.showOfferTabs(tabs, offersLimit)
        } else {
            val tabIndex = index - 1

            // Out-of-range positions are ignored and key is left unchanged.
            if (tabIndex < 0 || tabIndex > tabs.size - 1) return

            key = tabs[tabIndex].key

            if (key.isEmpty()) return

            val tab = tabs.find { it.key == key }
            view.appendBetAdOffers(tab?.offers ?: listOf())

        }
    }

    private fun applyUnifiedOffers(unifiedOffers: UnifiedOffersHolderDto) {
        // Order matters: renderTabs reads the filtered tabs, so copyDisplayableTabs must run
        // first.
        offersLimit = unifiedOffers.unifiedOffers.offersLimit
        copyDisplayableTabs(unifiedOffers.unifiedOffers.tabs, tabs)
        renderTopOffers(unifiedOffers.unifiedOffers.topOffers)
        renderTabs(unifiedOffers.unifiedOffers)
    }

    private fun copyDisplayableOffers(
        source: List<BetAdUnifiedOfferDto>,
        target: MutableList<BetAdUnifiedOfferDto>) {
        // Appends without clearing; the caller clears target first.
        source.forEach { if (isOfferDisplayable(it)) target.add(it) }
    }

    /**
     * Keeps each tab with its displayable offers and drops tabs left with none. Example: a tab of
     * three offers where one has an action of type 20 is kept with two; a tab whose offers all
     * fail is dropped.
     */
    private fun copyDisplayableTabs(source: List<UnifiedOfferTab>, target: MutableList<UnifiedOfferTab>) {
        for (sourceItem in source) {
            val tabOffers = arrayListOf<BetAdUnifiedOfferDto>()
            sourceItem.offers.forEach { if (isOfferDisplayable(it)) tabOffers.add(it) }
            if (tabOffers.isNotEmpty()) {
                target.add(
                        UnifiedOfferTab(
                                sourceItem.name,
                                sourceItem.description,
                                sourceItem.key,
                                tabOffers))
            }
        }
    }

    // an offer is shown only if every action type is a known one
    private fun isOfferDisplayable(offer: BetAdUnifiedOfferDto): Boolean {
        // An offer with no actions passes, since all is true on an empty list.
        return offer.actions.all { it.actionType in 1..18 }
    }

    /**
     * True for null, zero or one tab, the cases renderTabs handles without building tab items.
     */
    private fun isEmptyOrSingleTab(tabs: List<UnifiedOfferTab>?) = tabs.isNullOrEmpty() || tabs.size == 1

    private fun createOverviewTabItem(holder: UnifiedOffersDto): UnifiedOffersTabItem {
        return UnifiedOffersTabItem(holder.name, KEY_OVERVIEW)
    }

    /**
     * The overview item comes first, so item i + 1 stands for tabs[i].
     */
    private fun buildTabItems(holder: UnifiedOffersDto, tabs: List<UnifiedOfferTab>): ArrayList<UnifiedOffersTabItem> {
        val list = ArrayList<UnifiedOffersTabItem>()
        list.add(createOverviewTabItem(holder))
        tabs.forEach {
            list.add(UnifiedOffersTabItem(it.name, it.key))
        }
        return list
    }

    private fun renderTopOffers(offers: List<BetAdUnifiedOfferDto>?) {
        // With no offers in the reply, the carousel keeps its current list and is shown again.
        if (offers.isNullOrEmpty()) {
            view.showBetAdOffers(topOffers)
            return
        }
        topOffers.clear()
        copyDisplayableOffers(offers, topOffers)
        view.showBetAdOffers(topOffers)
    }

    /**
     * If the count of displayable offers changed, the list is replaced; otherwise offers are
     * matched by position, not by id. Example: 3 shown and a reply of 4 where one fails the filter
     * leaves 3, so the 3 are patched in place.
     */
    private fun updateTopOffers(offers: List<BetAdUnifiedOfferDto>) {

        val displayableOffers = offers.filter { isOfferDisplayable(it) }
        if (topOffers.size != displayableOffers.size) {
            topOffers.clear()
            topOffers.addAll(displayableOffers)
            view.showBetAdOffers(topOffers)
            return
        }

        topOffers.forEachIndexed { index, betAdUnifiedOfferDto ->

            updateOfferActions(betAdUnifiedOfferDto, displayableOffers[index], index)
        }
    }

    private fun updateOfferActions(existedOffer: BetAdUnifiedOfferDto, newOffer: BetAdUnifiedOfferDto, index: Int) {

        // A different action count replaces the offer outright and redraws that position.
        if (existedOffer.actions.size != newOffer.actions.size) {
            topOffers[index] = newOffer
            view.onBetAdClicked(newOffer, index)
            return
        }

        existedOffer.actions.forEachIndexed { iter, betAdUnifiedOfferActionDto ->
            val newAction = newOffer.actions[iter]
            // Only enablement is compared; each differing action updates in place and triggers its
            // own redraw, so one offer can be redrawn more than once.
            if (betAdUnifiedOfferActionDto.isEnabled != newAction.isEnabled) {
                betAdUnifiedOfferActionDto.changeEnablementStatus(newAction.isEnabled)
                view.onBetAdClicked(existedOffer, index)
            }
        }
    }

    private fun renderTabs(holder: UnifiedOffersDto) {
        // With zero tabs nothing is drawn; with one tab its key becomes current and its offers are
        // shown directly.
        if (isEmptyOrSingleTab(tabs)) {
            if (tabs.isEmpty()) return

            key = tabs[0].key

            if (key.isEmpty()) return

            // tabItems is not built in this branch, so the view gets the list as it stands, with
            // -1 as the selection.
            view.showTabItems(tabItems, -1)
            val tab = tabs.find { it.key == key }
            view.appendBetAdOffers(tab?.offers ?: listOf())
            return
        }
        tabItems.addAll(buildTabItems(holder, tabs))

        var tabIndex = 0
        // Reselects the saved tab after a reload. A key no longer present gives indexOfFirst -1,
        // so position 0, the overview. Example: tabs [a, b, c] and key b give position 2.
        if (key.isNotEmpty() && key != KEY_OVERVIEW) {
            // The position is looked up in the filtered tabs, from which tabItems was built; the
            // +1 skips the overview item at position 0.
            tabIndex = tabs.indexOfFirst { it.key == key } + 1
        }
        view.showTabItems(tabItems, tabIndex)
    }
}
