package common.views.eeep

import common.models.FooterDto
import common.views.common.ListenerRegistry
import common.views.footer.FooterContract

/**
 * View contract for the EEEP footer section.
 */
interface EeepSectionView : ListenerRegistry<FooterContract.LinkListener, Void?> {
    /**
     * Hides the section for null data or an empty about-us list. showFooterArticles gates the
     * article links.
     */
    fun bindFooter(data: FooterDto?, showFooterArticles: Boolean)
}
