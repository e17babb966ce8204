/*
 * Shows a mission's rules as HTML text and passes the URL of any tapped link to the rulesClicked
 * callback.
 */
package gr.valdelor.sportsbook.adapters

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import common.helpers.AppUtils
import common.widgets.LinkTouchHandler

import gr.valdelor.sportsbook.ViewIds
import gr.valdelor.sportsbook.models.MissionDetailsRulesModel

class MissionRulesViewHolder( itemView: View, private val rulesClicked: (String) -> Unit) : RecyclerView.ViewHolder(itemView) {

    fun bind(model: MissionDetailsRulesModel) {
    val rulesView = itemView.findViewById<TextView>(ViewIds.rules_text)
        // Null rules become an empty string, which leaves the text blank.
        rulesView.text = AppUtils.fromHtml(model.rulesHtml ?: run { "" })

        rulesView.movementMethod = object: LinkTouchHandler() {
            override fun onUrlClicked(url: String) {
               rulesClicked.invoke(url)
            }
        }
    }
}
