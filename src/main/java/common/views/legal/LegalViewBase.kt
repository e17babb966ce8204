/*
 * Abstract API for the legal section view: footer data, background, self-exclusion state, and
 * self-exclusion listeners and handlers.
 */
package common.views.legal

import common.models.FooterDto
import common.views.common.BaseView
import common.views.footer.FooterContract
import common.views.selfexclusion.interfaces.SelfExclusionView

abstract class LegalViewBase : BaseView() {
    /**
     * Overrides use this default, so populateAboutUsData(footer) on a LegalView passes
     * showMoreData = true to the about-us view.
     */
    abstract fun populateAboutUsData(footer: FooterDto?, showMoreData: Boolean = true)
    abstract fun setSelfExclusionState(isSelfExcluded: Boolean?)
    abstract fun onFooterItemSelected(linkListener: FooterContract.LinkListener?)
    abstract fun setBackgroundRes(backgroundRes: Int)
    abstract fun addSelfExclusionListener(listener: SelfExclusionView.StateListener?)
    abstract fun addSelfExclusionHandler(handler: SelfExclusionView.ActionListener?)
    abstract fun removeSelfExclusionListener(listener: SelfExclusionView.StateListener?)
    abstract fun removeSelfExclusionHandler(handler: SelfExclusionView.ActionListener?)
}
