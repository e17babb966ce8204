/*
 * Builds the legal section: it inflates a layout with two containers and fills them with a
 * self-exclusion view and an about-us view made by ViewFactory. Footer data and link listeners go
 * to the about-us view. Self-exclusion state goes through the optional SelfExclusionViewModel,
 * which is attached to its view on each update. Listener and handler registration is passed
 * straight to the self-exclusion view, and null arguments are ignored.
 */
package common.views.legal

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.kaizengaming.betano.R
import common.dependencyinjection.ViewFactory
import common.image_processing.ImageLoader
import common.models.FooterDto
import common.views.eeep.EeepSectionView
import common.views.footer.FooterContract
import common.views.selfexclusion.interfaces.SelfExclusionView
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel
import gr.valdelor.sportsbook.ViewIds

class LegalView(
    private val inflater: LayoutInflater,
    parent: ViewGroup,
    imageUtils: ImageLoader,
    private val selfExclusionViewModel: SelfExclusionViewModel?,
    private val viewFactory: ViewFactory
) : LegalViewBase() {
    private val rootView: View = inflater.inflate(R.layout.legal_layout, parent, false)
    private val panicButtonContainer: FrameLayout
    private val aboutUsContainer: FrameLayout
    private val selfExclusionPresenter: SelfExclusionView
    private val aboutUsPresenter: EeepSectionView

    /**
     * Each child view is created with its container passed to the factory, then added to that
     * container.
     */
    init {
        panicButtonContainer = rootView.findViewById(R.id.panic_button_container)
        aboutUsContainer = rootView.findViewById(R.id.about_us_container)
        selfExclusionPresenter = viewFactory.createSelfExclusionView(panicButtonContainer)
        aboutUsPresenter = viewFactory.createEeepView(aboutUsContainer, imageUtils)
        panicButtonContainer.addView(selfExclusionPresenter.getRootView())
        aboutUsContainer.addView(aboutUsPresenter.getRootView())
    }

    private fun updateFooter(footer: FooterDto?, showMoreData: Boolean) {
        aboutUsPresenter.bindFooter(footer, showMoreData)
    }

    /**
     * Attaches the view on every call before pushing state; null counts as not excluded, and with
     * no view model nothing happens.
     */
    private fun updateSelfExclusion(isSelfExcluded: Boolean?) {
        selfExclusionViewModel?.attachView(selfExclusionPresenter)
        selfExclusionViewModel?.updateViewState(isSelfExcluded ?: false)
    }

    override fun getRootView(): View = rootView

    override fun populateAboutUsData(footer: FooterDto?, showMoreData: Boolean) {
        updateFooter(footer, showMoreData)
    }

    override fun setSelfExclusionState(isSelfExcluded: Boolean?) {
        updateSelfExclusion(isSelfExcluded)
    }

    /**
     * A null listener is ignored; a non-null one is added to the about-us view's listeners.
     */
    override fun onFooterItemSelected(linkListener: FooterContract.LinkListener?) {
        if (linkListener != null) {
            aboutUsPresenter.addListener(linkListener)
        }
    }

    override fun setBackgroundRes(backgroundRes: Int) {
        rootView.findViewById<LinearLayout>(ViewIds.legalContainer)
            .setBackgroundResource(backgroundRes)
    }

    override fun addSelfExclusionListener(listener: SelfExclusionView.StateListener?) {
        if (listener != null) {
            selfExclusionPresenter.setStateListener(listener)
        }
    }

    override fun addSelfExclusionHandler(handler: SelfExclusionView.ActionListener?) {
        if (handler != null) {
            selfExclusionPresenter.addListener(handler)
        }
    }

    /**
     * Passes null to setStateListener for any non-null argument, without checking that it is the
     * listener set by addSelfExclusionListener.
     */
    override fun removeSelfExclusionListener(listener: SelfExclusionView.StateListener?) {
        if (listener != null) {
            selfExclusionPresenter.setStateListener(null)
        }
    }

    override fun removeSelfExclusionHandler(handler: SelfExclusionView.ActionListener?) {
        if (handler != null) {
            selfExclusionPresenter.removeListener(handler)
        }
    }
}
