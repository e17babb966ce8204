/*
 * Inflates the banned layout and fills its title and message text views from setBanState, while
 * the close button hands its click to the constructor's closeListener. A true ban flag shows the
 * permanent texts. Otherwise the temporary title and a message are shown, with the timestamp
 * formatted as day/month/year and time and, when count is above zero, count plus one. A negative
 * count leaves whatever texts were already shown.
 */
package common.views.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import common.views.common.BaseListenerView
import gr.valdelor.sportsbook.ViewIds

class BanBannerView(inflater: LayoutInflater, parent: ViewGroup, closeListener: (View) -> Unit) :
    BaseListenerView<Any, Void>(), BanView {

    /**
     * Inflated without attaching to parent, so the caller must add getRootView() to a container
     * itself; a missing close button just gets no listener.
     */
    private val bannedView: View = inflater.inflate(R.layout.banned_view, parent, false).apply {
        findViewById<MaterialButton>(R.id.mb_close_button)?.setOnClickListener { view ->
            onCloseClicked(closeListener, view)
        }
    }
    private fun onCloseClicked(closeListener: (View) -> Unit, view: View) {
        closeListener(view)
    }
    private fun showPermanentBan() {
        // When context is null the safe call yields null, so the text is set to null rather than
        // failing.
        getRootView().findViewById<TextView>(ViewIds.banTitle).text = context?.getString(R.string.amity_chat___permanent_ban_title)
        getRootView().findViewById<TextView>(ViewIds.banMessage).text = context?.getString(R.string.amity_chat___permanent_ban_message)
        }

    private fun showTemporaryBan(time: Long,count: Int) {
        // Returning here skips the title too, so both texts keep their previous values.
        if (count < 0) return

        getRootView().findViewById<TextView>(ViewIds.banTitle).text = context?.getString(R.string.amity_chat___temporary_ban_title)

        // A count of zero uses the single-remaining string, which takes only the formatted date.
        if(count == 0) {
            getRootView().findViewById<TextView>(ViewIds.banMessage).text =
                context?.getString(
                    R.string.amity_chat___temporary_ban_message_one_remains,
                    AppUtils.formatTimestamp(time, "dd/MM/yyyy - HH:mm")
                )
        }
        else {
        // For count 2 the message gets the date and "3", because remainingCount adds one.
        getRootView().findViewById<TextView>(ViewIds.banMessage).text =
            context?.getString(
                R.string.amity_chat___temporary_ban_message_multiple_remains,
                AppUtils.formatTimestamp(time, "dd/MM/yyyy - HH:mm"),
                remainingCount(count).toString()
            )
        }
    }

    override fun getRootView(): View {
        return bannedView
    }
    /**
     * Any false flag goes to the temporary branch, so time and count only matter then.
     */
    override fun setBanState(banned: Boolean, time: Long,count: Int) {
        if (banned) {
            showPermanentBan()
        } else if (!banned) {
            showTemporaryBan(time,count)
        }
    }
    private fun remainingCount(count: Int): Int {
        return count + 1
    }
}
