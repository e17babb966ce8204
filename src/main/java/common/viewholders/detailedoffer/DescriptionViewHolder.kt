/*
 * Shows an offer description as HTML in a TextView, and passes the URL of any tapped link to an
 * OnLinkClickListener through a LinkTouchHandler subclass. The link handling is installed once in
 * init, so it carries over when the row is bound again. bind shows or hides a fixed extra-rules
 * heading by type and parses the description with Html.fromHtml.
 */
package common.viewholders.detailedoffer

import android.os.Build
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import common.widgets.LinkTouchHandler

class DescriptionViewHolder(view: View, listener: OnLinkClickListener): RecyclerView.ViewHolder(view) {

    private val root: View = view
    private val title: TextView = view.findViewById(R.id.tv_title)
    private val description: TextView = view.findViewById(R.id.tv_description)


    init {
        // The TextView is made clickable and given the custom movement method so that taps on
        // links in the parsed HTML reach LinkClickHandler.
        description.isClickable = true
        description.movementMethod = LinkClickHandler(listener)
    }


    fun bind(type: Int, desc: String) {

        // type 2 carries the extra rules description
        if(type == 2) {
            title.visibility = View.VISIBLE
            title.text = AppUtils.getString(R.string.unified_offers___extra_rules)
        } else {
            title.visibility = View.GONE
        }

        // On API 24 and above, FROM_HTML_MODE_LEGACY keeps the same parsing as the one-argument
        // fromHtml used below that level.
        description.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(desc, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(desc)
        }
    }

    private class LinkClickHandler(private val listener: OnLinkClickListener) : LinkTouchHandler() {
        override fun onUrlClicked(url: String) {
            listener.onLinkClick(url)
        }
    }

    interface OnLinkClickListener {
        fun onLinkClick(url: String)
    }
}
