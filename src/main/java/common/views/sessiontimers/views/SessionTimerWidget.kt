/*
 * Writes session timer state into views found inside a given container. The container holds a
 * login line with a label and an HH:MM:SS time, plus a logout label, time text and icon that are
 * shown only while less than an hour remains. Under ten minutes a separate icon drawable is used.
 * showSessionInfo stores the label that later countdown ticks put in front of the time.
 */
package common.views.sessiontimers.views

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import common.views.common.BaseListenerView
import common.views.sessiontimers.interfaces.SessionTimerView
import java.util.concurrent.TimeUnit

class SessionTimerWidget(private val container: ViewGroup) : BaseListenerView<Void?, Void?>(), SessionTimerView {
    private val rootView: ViewGroup = container
    private val loginTimeText: TextView = container.findViewById(R.id.tv_login_time)
    private val logoutInText: TextView = container.findViewById(R.id.tv_logout_in)
    private val timeText: TextView = container.findViewById(R.id.tv_time)
    private val progressIcon: ImageView = container.findViewById(R.id.pb_static)
    private var loginText: String = ""

    // Above 59 seconds: minutes rounded up with ', otherwise seconds with "
    private fun formatRemaining(remainingTimeInMillis: Long): String {
        val remainingUnit = TimeUnit.MILLISECONDS.toSeconds(remainingTimeInMillis)
        // Example: 150000 ms is 150 s, and 150 / 60 + 1 = 3, shown as 3'. 59000 ms is not above
        // the threshold, so it shows 59".
        val timeValue = if (remainingTimeInMillis > TimeUnit.SECONDS.toMillis(59)) (remainingUnit / TimeUnit.MINUTES.toSeconds(1)) + 1 else remainingUnit
        val unit = if (remainingTimeInMillis > TimeUnit.SECONDS.toMillis(59)) "'" else "\""
        return java.lang.String.format("%s%s", timeValue, unit)
    }

    override fun getRootView(): ViewGroup {
        return rootView
    }

    fun showTenMinuteIcon() {
        progressIcon.setImageDrawable(AppUtils.getDrawable(R.drawable.bg_session_timer_logout_ten_min))
    }

    override fun showRemainingTime(remainingTimeInMillis: Long) {
        // -2 and any value of an hour or more hide the label, time and icon, and the old time text
        // stays as it was.
        if(isOverOneHour(remainingTimeInMillis) || remainingTimeInMillis == -2L) {
            setTimerVisible(false)
            return
        }
        setTimerVisible(true)
        // Once the icon is replaced, no method in this class sets a different drawable.
        if(isWithinTenMinutes(remainingTimeInMillis)){
            showTenMinuteIcon()
        }
        timeText.text = formatRemaining(remainingTimeInMillis)
    }

    override fun setTimerVisible(isVisible: Boolean) {
        val visible = if (isVisible) View.VISIBLE else View.GONE
        logoutInText.visibility = visible
        timeText.visibility = visible
        progressIcon.visibility = visible
    }

    /**
     * Hours are not wrapped, while minutes and seconds are taken mod 60. Example: 3725000 ms gives
     * "label: 01:02:05". The label is empty until showSessionInfo has run.
     */
    override fun showLogoutCountdown(remainingTimeInMillis: Long) {
        val minutes = TimeUnit.MILLISECONDS.toMinutes(remainingTimeInMillis)
        loginTimeText.text = String.format(
                "%s: %02d:%02d:%02d",
                loginText,
                TimeUnit.MILLISECONDS.toHours(remainingTimeInMillis),
                minutes % 60,
                TimeUnit.MILLISECONDS.toSeconds(remainingTimeInMillis) % 60
        )
    }

    @SuppressLint("SetTextI18n")
    override fun showSessionInfo(loginText: String, logoutText: String, isSpecialIcon: Boolean) {
        // Shows the container again after hide(). The login text is only stored here and appears
        // on the next countdown tick.
        container.visibility = View.VISIBLE
        logoutInText.text = logoutText
        this.loginText = loginText
        if(isSpecialIcon) {
            showTenMinuteIcon()
        }
    }

    override fun hide() {
        // Hides the container itself, so setTimerVisible(true) shows nothing until showSessionInfo
        // makes the container visible again.
        container.visibility = View.GONE
    }

    private fun isWithinTenMinutes(remainingTimeInMillis: Long): Boolean {
        // The limit is strictly under 600000 ms, so exactly ten minutes keeps the regular icon.
        return remainingTimeInMillis < 10 * 60 * 1000
    }

    private fun isOverOneHour(remainingTimeInMillis: Long): Boolean {
        // 3600000 ms and above are hidden. 3599999 ms still shows, as 60'.
        return remainingTimeInMillis >= 60 * 60 * 1000
    }

}
