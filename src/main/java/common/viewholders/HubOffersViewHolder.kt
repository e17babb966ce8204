/*
 * Shows a hub offers row: bind sets its title, and tapping its button reports that title back to
 * the listener. bind also picks white or g900 for the hub title and conditions texts. The main
 * title's color is never changed here.
 */
package common.viewholders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R
import common.helpers.AppUtils

class HubOffersViewHolder(view: View, private val listener: OfferTitleClickListener): RecyclerView.ViewHolder(view) {

    private val button: View = view.findViewById(R.id.ll_unified_offers_button)
    private val title: TextView = view.findViewById(R.id.tv_title)
    private val hubTitle: TextView = view.findViewById(R.id.tv_hub_offers_title)
    private val conditions: TextView = view.findViewById(R.id.tv_hub_offers_conditions)


    init {
        button.setOnClickListener(::onButtonClick)
    }


    private fun onButtonClick(v: View) {
        // Reads the text on screen at tap time, so the value passed is whatever the latest bind
        // set.
        listener.onTitleClick(title.text.toString())
    }

    fun bind(titleText: String, showWhite: Boolean) {
        title.text = titleText
        // Both branches set the color of both texts, so a recycled row never keeps the color from
        // an earlier bind.
        if(showWhite) {
            hubTitle.setTextColor(AppUtils.getColor(R.color.white))
            conditions.setTextColor(AppUtils.getColor(R.color.white))
        }
        else {
            hubTitle.setTextColor(AppUtils.getColor(R.color.g900))
            conditions.setTextColor(AppUtils.getColor(R.color.g900))
        }
    }

    interface OfferTitleClickListener {
        fun onTitleClick(title: String)
    }
}
