/*
 * Declares the footer view contract: it registers link and upcoming-events listeners through
 * ListenerRegistry, binds footer data together with a self-exclusion flag, and adds or removes
 * self-exclusion state and action listeners.
 */
package common.views.footer

import common.models.FooterDto
import common.views.common.ListenerRegistry
import common.views.selfexclusion.interfaces.SelfExclusionView

interface FooterContract : ListenerRegistry<FooterContract.LinkListener, FooterContract.UpcomingEventsListener>{
    interface LinkListener{
        fun openLink(url: String)
        fun openAccountPage(url: String?)
        fun openExternalLink(url: String)
    }

    interface UpcomingEventsListener{
        fun onUpcomingEventsClick()
    }

    fun bindData(dto: FooterDto?, selfExclusionState: Boolean)

    fun addEventListener(selfExclusionListener: SelfExclusionView.StateListener)
    /**
     * The action-listener methods accept null, unlike the state-listener ones.
     */
    fun addDialogListener(selfExclusionHandlerListener: SelfExclusionView.ActionListener?)
    fun removeEventListener(selfExclusionListener: SelfExclusionView.StateListener)
    fun removeDialogListener(selfExclusionHandlerListener: SelfExclusionView.ActionListener?)
}
