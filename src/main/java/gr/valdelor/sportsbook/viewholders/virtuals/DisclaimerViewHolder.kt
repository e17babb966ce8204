/*
 * A row showing a disclaimer title and body text, with no click handling.
 */
package gr.valdelor.sportsbook.viewholders.virtuals

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R

class DisclaimerViewHolder(view: View) :
    RecyclerView.ViewHolder(view) {

    private val titleView: TextView = view.findViewById(R.id.tv_disclaimer_title)
    private val contentView: TextView = view.findViewById(R.id.tv_disclaimer_content)

    fun bindDisclaimer(title: String, content: String) {
        titleView.text = title
        // Only the exact "<br />" spelling becomes a newline, and any other tag or form such as
        // "<br>" stays as literal text.
        contentView.text = content.replace("<br />", "\n")
    }
}
