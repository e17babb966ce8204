/*
 * A row that only displays a banner title, with no click handling and one string bound per call.
 */
package gr.valdelor.sportsbook.viewholders.virtuals

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R

class BannerViewHolder(view: View) :
    RecyclerView.ViewHolder(view) {

    private val titleView: TextView = view.findViewById(R.id.tv_banner_title)

    fun bindBanner(title: String) {
        titleView.text = title
    }
}
