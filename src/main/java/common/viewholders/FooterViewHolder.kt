/*
 * Binds the footer legal view in a list row. loadFooter wires the self-exclusion handler and link
 * listener onto legalView and fetches footer data through FooterOperation only when none is held
 * yet; stop re-adds the self-exclusion handler.
 */
package common.viewholders

import androidx.recyclerview.widget.RecyclerView
import common.helpers.SuccessCallback
import common.models.FooterDto
import common.operation.footer.FooterOperation
import common.views.footer.FooterContract
import common.views.legal.LegalViewBase
import common.views.selfexclusion.interfaces.SelfExclusionView

class FooterViewHolder @JvmOverloads constructor(
    val legalView: LegalViewBase,
    private var footer: FooterDto?,
    private val fetchFooterOperation: FooterOperation,
    private val showLegal: Boolean,
    private val selfExclusionListener: SelfExclusionView.ActionListener?,
    private val footerListener: FooterContract.LinkListener? = null
) : RecyclerView.ViewHolder(legalView.getRootView()) {

    fun loadFooter() {
        // load footer
        fetchFooterOperation.addListener(object : FooterOperation.FooterListener {
            override fun onFooterLoaded(response: FooterDto) {
                footer = response
            }
        })
        // load self exclusion
        if (showLegal) {
            // The self-exclusion handler is added here, for the footer being shown; stop() adds it
            // too, so a footer shown again without a new bind keeps it.
            legalView.addSelfExclusionHandler(selfExclusionListener)
            legalView.setSelfExclusionState(showLegal)
        }

        legalView.onFooterItemSelected(footerListener)

        // A footer passed to the constructor or stored by an earlier load skips the fetch, so
        // legalView is populated only by this callback.
        if (footer == null) {
            fetchFooterOperation.getFooter(object : SuccessCallback<FooterDto>() {
                override fun accept(r: FooterDto) {
                    this@FooterViewHolder.footer = r
                    // The second argument is true only when a link listener was given.
                    this@FooterViewHolder.legalView.populateAboutUsData(r, footerListener != null)

                }
            })
        }

    }

    fun stop() {
        legalView.addSelfExclusionHandler(selfExclusionListener)
    }
}
