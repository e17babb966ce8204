/*
 * Shows one expandable terms-and-conditions block with a title bar and an HTML body whose links go
 * to TermsListener. bind sets the text, the expanded state, the title and the style. The toggle
 * only flips its own state and reports it with the row position, so the body opens or closes only
 * when bind is called again with the new isExpanded.
 */
package common.viewholders

import android.os.Build
import android.text.Html
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import common.widgets.LinkTouchHandler

class TermsViewHolder(private val view: View, val internalSateListener: TermsListener) :
    RecyclerView.ViewHolder(view) {

    private var isExpanded = false
    private val titleHolder: View = itemView.findViewById(R.id.ll_title_holder)
    private val title: TextView = itemView.findViewById(R.id.tv_terms_and_conditions_title)
    private val body: TextView = itemView.findViewById(R.id.tv_terms_and_conditions_body)
    /**
     * Selected means collapsed: every place that sets it uses the inverse of isExpanded.
     */
    private val expandCollapseToggle: ImageView = view.findViewById(R.id.iv_expand_collapse_toggle)

    init {
        expandCollapseToggle.isSelected = !isExpanded
        expandCollapseToggle.setOnClickListener { view -> onToggleClick(view) }
        body.isClickable = true
        body.movementMethod = object : LinkTouchHandler() {
            override fun onUrlClicked(url: String) {
                internalSateListener.onLinkClick(url)
            }
        }
    }

    /**
     * Body visibility is left unchanged here; it follows the isExpanded passed to the next bind.
     */
    private fun onToggleClick(view: View) {
        isExpanded = !isExpanded
        view.isSelected = !isExpanded
        internalSateListener.onToggled(isExpanded, adapterPosition)
    }

    private fun collapse() {
        expandCollapseToggle.isSelected = true
        body.visibility = View.GONE
    }

    private fun expand() {
        expandCollapseToggle.isSelected = false
        body.visibility = View.VISIBLE
    }

    private fun applyStyle(colorId: Int, textSize: Float) {
        itemView.setBackgroundColor(AppUtils.getColor(R.color.g900))
        titleHolder.setBackgroundColor(AppUtils.getColor(colorId))
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        body.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
    }

    fun bind(termsText: String?, buttonTitle: String?, isExpanded: Boolean, isButtonTerms: Boolean) {
        // Uses FROM_HTML_MODE_LEGACY on API 24 and later, and the single-argument form before
        // that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            body.text = Html.fromHtml(termsText, Html.FROM_HTML_MODE_LEGACY)
        } else {
            body.text = Html.fromHtml(termsText)
        }
        this.isExpanded = isExpanded
        if (this.isExpanded) {
            expand()
        } else {
            collapse()
        }
        // Button terms always use the fixed localized title and ignore buttonTitle; otherwise an
        // empty or null buttonTitle hides the title bar.
        if (isButtonTerms) {
            titleHolder.visibility = View.VISIBLE
            title.text = AppUtils.getString(R.string.casino_tournament___button_terms_and_conditions)
        } else if(buttonTitle.isNullOrEmpty()){
            titleHolder.visibility = View.GONE
        } else{
            titleHolder.visibility = View.VISIBLE
            title.text = buttonTitle
        }

        // Button terms get a g800 bar and 16sp text, other terms a g600 bar and 12sp text, both on
        // a g900 background.
        if (isButtonTerms) {
            applyStyle(R.color.g800, 16f)
        } else {
            applyStyle(R.color.g600, 12f)
        }
    }

    interface TermsListener {
        fun onLinkClick(url: String)
        fun onToggled(isExpanded: Boolean, position: Int)
    }
}
