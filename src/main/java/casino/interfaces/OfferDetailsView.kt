/*
 * Lifecycle-aware contract for one offer's detail screen. It shows an offer action, bonus texts or
 * category details, and it controls visibility. It also receives the raw offer action to handle.
 */
package casino.interfaces

import androidx.lifecycle.LifecycleObserver
import casino.viewModels.CategoryViewModel
import casino.viewModels.GameViewModel
import casino.viewModels.TextViewModel
import gr.valdelor.sportsbook.models.UnifiedOfferActionDto

interface OfferDetailsView : LifecycleObserver {

    /**
     * offerType is nullable, so an action can be shown without a category.
     */
    fun showOfferAction(game: GameViewModel, offerType: CategoryViewModel?)

    fun showOfferEmpty()

    fun showBonus(texts: TextViewModel)

    fun onClose()

    fun showOfferDetails(category: CategoryViewModel)

    fun setOfferVisible(isVisible: Boolean)

    fun hideOffer()

    /**
     * Takes the raw offer action DTO plus a title, unlike showOfferAction, which takes view
     * models.
     */
    fun handleOfferAction(offerAction: UnifiedOfferActionDto, title: String)
}
