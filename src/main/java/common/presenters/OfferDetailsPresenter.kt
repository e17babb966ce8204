/*
 * Loads one unified offer by id, turns it into an ordered list of detail rows for OffersView, and
 * acts on the offer's first action when the panel is dismissed. Panel visibility or enablement
 * events start the fetch, and a successful fetch rebuilds the rows and picks selectedAction.
 * onPanelDismissed later either sends that action as a participation request or hands it to the
 * view. The participation result then either updates the action and redisplays it, or hides the
 * offers.
 */
package common.presenters

import casino.models.GameDto

import com.android.volley.VolleyError

import common.helpers.AppUtils
import common.interfaces.OffersView
import common.interfaces.PanelController
import common.models.GenericBooleanDto
import common.models.TermsAndConditionsDto
import common.models.offerdetails.DetailedOfferHeaderItem
import common.models.offerdetails.DetailedOfferHtmlTextItem
import common.models.offerdetails.DetailedOfferTncItem
import common.models.offerdetails.RecyclerDetailedOfferItem

import gr.valdelor.sportsbook.interfaces.RemoteApi
import gr.valdelor.sportsbook.models.BetAdUnifiedOfferDto
import gr.valdelor.sportsbook.models.UnifiedOfferActionDto

class OfferDetailsPresenter(
    private val offerId: String,
    private val networkServiceController: RemoteApi,
    private val view: OffersView,
    isHighlighted: Boolean,
) : PanelController {

    /**
     * The action that onPanelDismissed acts on and that participation success updates; only
     * showOffer sets it.
     */
    private var selectedAction: UnifiedOfferActionDto? = null
    /**
     * One list is reused across fetches: showOffer clears and refills it, and the view receives
     * this same instance each time.
     */
    private val items: MutableList<RecyclerDetailedOfferItem> = ArrayList()

    /**
     * The flag is not read: every call shows loading and fetches the offer again.
     */
    override fun setPanelVisible(visible: Boolean) {
        view.setLoading(true)
        networkServiceController.fetchBetAdOffer(offerId, ::onUnifiedOfferFetchSuccess, ::onUnifiedOfferFetchFailed)
    }

    /**
     * Only the loading indicator depends on enabled; the fetch runs either way.
     */
    override fun setPanelEnabled(enabled: Boolean) {
        if (enabled)
            view.setLoading(true)
        networkServiceController.fetchBetAdOffer(offerId, ::onUnifiedOfferFetchSuccess, ::onUnifiedOfferFetchFailed)
    }

    override fun onPanelDismissed() {
        selectedAction ?: return
        // Type 2 needs metadata and goes to participate; any other type is passed straight to the
        // view.
        if (selectedAction!!.actionType == 2) {
            selectedAction!!.metadata ?: return
            participate(
                offerId,
                selectedAction!!.metadata!!.participateType,
                selectedAction!!.url
            )
        } else {
            view.showActionResult(
                selectedAction!!,
                offerId
            )
        }
    }

    private fun onUnifiedOfferFetchFailed(volleyError: VolleyError?) {
        AppUtils.logEvent("Error", volleyError?.localizedMessage)
        view.setLoading(false)

        // The empty state appears only for an HTTP 404 that carries a network response; any other
        // failure just ends loading.
        val status = volleyError?.networkResponse ?: return
        if (status.statusCode == 404) {
            view.showEmptyState()
        }
    }

    private fun onUnifiedOfferFetchSuccess(betAdUnifiedOfferResponse: BetAdUnifiedOfferDto?) {
        view.setLoading(false)

        if (betAdUnifiedOfferResponse == null) {
            view.showEmptyState()
            return
        }

        showOffer(betAdUnifiedOfferResponse)
    }

    /**
     * Rows come out in a fixed order: header, how-to-play text, games, extra rules, terms, similar
     * offers. For example, an offer with no games and empty extra rules yields at most four rows:
     * header, how-to-play, terms and similar offers.
     */
    private fun populateItems(offer: BetAdUnifiedOfferDto) {
        addHeaderItem(offer.imageURL, offer.title, offer.subTitle)
        addHtmlItem(offer.howToPlay, 1)
        if (!offer.gamesHolder.games.isEmpty())
            addGamesItem(offer.gamesHolder.title, offer.gamesHolder.games)

        if (offer.extraRules.isNotEmpty())
            addHtmlItem(offer.extraRules, 2)

        if (!offer.termsConditions.description.isEmpty())
            addTncItem(offer.termsConditions)

        if (!offer.similarOffersHolder.offers.isEmpty())
            addSimilarOffersItem(offer.similarOffersHolder.title, offer.similarOffersHolder.offers)
    }

    private fun addGamesItem(title: String, games: List<GameDto>) {
        val gamesItem = RecyclerDetailedOfferItem(3)
        gamesItem.gamesHolder.title = title
        gamesItem.gamesHolder.games.clear()
        gamesItem.gamesHolder.games.addAll(games)
        items.add(gamesItem)
    }

    private fun addHeaderItem(url: String, title: String, subtitle: String) {
        val headerItemContainer = RecyclerDetailedOfferItem(1)
        val headerItem = DetailedOfferHeaderItem().apply {
            imgUrl = url
            this.title = title
            this.subtitle = subtitle
        }
        headerItemContainer.headerItem = headerItem
        items.add(headerItemContainer)
    }

    private fun addHtmlItem(text: String, itemType: Int) {
        // Empty text adds no row, so callers need not check. The container type stays 2, while the
        // itemType value is what tells how-to-play (1) apart from extra rules (2).
        if (text.isEmpty()) return
        val htmlItemContainer = RecyclerDetailedOfferItem(2)
        val htmlItem = DetailedOfferHtmlTextItem(itemType).apply {
            description = text
        }
        htmlItemContainer.textItem = htmlItem
        items.add(htmlItemContainer)
    }

    private fun addSimilarOffersItem(title: String, offers: List<BetAdUnifiedOfferDto>) {
        val similarOffersItem = RecyclerDetailedOfferItem(6)
        similarOffersItem.similarOffersHolder.title = title
        similarOffersItem.similarOffersHolder.offers.clear()
        similarOffersItem.similarOffersHolder.offers.addAll(offers)
        items.add(similarOffersItem)
    }

    private fun addTncItem(tnc: TermsAndConditionsDto) {
        val tncContainerItem = RecyclerDetailedOfferItem(4)
        val tncItem = DetailedOfferTncItem().apply {
            isExpanded = false
            this.tnc = DetailedOfferHtmlTextItem(3).apply {
                description = tnc.description
                title = tnc.title
            }
        }

        tncContainerItem.tnc = tncItem
        items.add(tncContainerItem)
    }

    /**
     * When actions exist, selectedAction becomes actions[0] if nothing was selected or the current
     * action is not type 4. It becomes null if the current action is type 4 or if there are no
     * actions. For example, a first fetch with actions [type 2] selects that action, and a later
     * fetch made while a type 4 action is held clears the selection.
     */
    private fun showOffer(offer: BetAdUnifiedOfferDto) {
        // Keep the first action unless the current one is of type 4
        selectedAction =
            if (!offer.actions.isNullOrEmpty() && (selectedAction == null || selectedAction!!.actionType != 4)) offer.actions[0] else null

        items.clear()
        populateItems(offer)
        view.showOfferItems(items)
        // The view gets the first action only when isSupportedAction accepts its type; otherwise
        // it gets null, even if selectedAction is set.
        val actionToShow: UnifiedOfferActionDto? =
            if (offer.actions.isNotEmpty() && isSupportedAction(offer.actions[0]))
                offer.actions[0]
            else
                null
        view.showOfferDetails(actionToShow)
    }

    private fun isSupportedAction(dto: UnifiedOfferActionDto?): Boolean {
        if (dto == null) return false
        return when (dto.actionType) {
            2, 3, 5, 6, 7, 8, 9, 10, 11, 12, 13, 16, 17, 18 -> true
            else -> false
        }
    }

    private fun participate(id: String, participantType: Int, url: String) {
        // A participant type of -1, an empty url or an empty id skips the request. Otherwise one
        // trailing slash is stripped, so "a/b/" becomes "a/b".
        if (participantType == -1 || url.isEmpty() || id.isEmpty()) return
        networkServiceController.fetchBonusFlag(
            id,
            participantType,
            url.removeSuffix("/"),
            ::onOfferParticipationSuccess,
            ::onOfferParticipationError
        )
    }

    private fun onOfferParticipationError(volleyError: VolleyError) {
        AppUtils.logEvent("Error", volleyError.localizedMessage)
        view.hideOffers()
    }

    private fun onOfferParticipationSuccess(genericBooleanDto: GenericBooleanDto) {
        // A false result hides the offers; a true result marks selectedAction as enabled and shows
        // it again.
        if (!genericBooleanDto.result) {
            view.hideOffers()
            return
        }
        selectedAction!!.changeEnablementStatus(genericBooleanDto.result)
        view.showOfferDetails(selectedAction)
    }
}
