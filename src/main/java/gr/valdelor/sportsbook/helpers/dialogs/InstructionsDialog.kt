/*
 * Base for the mission dialogs: setupListeners wires a close button and an instructions label
 * inside a given root view. Tapping the label asks MissionManager for the mission's article URL.
 * On success the label is hidden and the URL is loaded into a WebView. The surrounding scroll view
 * is then scrolled to its end, and after that the WebView is made visible.
 */
package gr.valdelor.sportsbook.helpers.dialogs

import android.app.Activity
import android.view.View
import android.webkit.WebView
import com.kaizengaming.betano.R
import common.helpers.AnimatedDialog
import common.helpers.AppUtils
import common.helpers.SuccessCallback
import common.helpers.ViewAnimator
import common.widgets.BaseWebViewClient
import gr.valdelor.sportsbook.activities.BaseActivity
import gr.valdelor.sportsbook.helpers.MissionManager

open class InstructionsDialog(private val activity: Activity, theme: Int) : AnimatedDialog(activity, theme, R.style.CustomPopupDialogAnimation) {

    /**
     * Subclasses override this with a narrower activity type. setupListeners always goes through
     * it and casts the result to BaseActivity for the fetch.
     */
    open fun getActivity() : Activity {
        return activity
    }

    fun setupListeners(root : View, missionId : Int) {
        root.findViewById<View>(R.id.mission_dialog_close_button).setOnClickListener { dismiss() }
        val height = AppUtils.getScreenSize(getActivity())
        root.findViewById<View>(R.id.mission_dialog_instructions_tv).setOnClickListener {
            // The scroll cap is two fifths of the second screen-size entry, in integer math, so
            // 2000 gives 4000 / 5 = 800.
            val scrollViewMaxHeight = height[1] * 2 / 5

            MissionManager.fetchMissionArticleUrl(
                (getActivity() as BaseActivity), missionId,
                object : SuccessCallback<String>() {
                    override fun accept(url: String) {
                        root.findViewById<View>(R.id.mission_dialog_instructions_tv).visibility = View.GONE
                        val wvMissionInfo = root.findViewById<WebView>(R.id.wv_mission_info)
                        wvMissionInfo.webViewClient = BaseWebViewClient()
                        val urlString = if(AppUtils.isNonEmptyString(url)) url else "-"
                        AppUtils.logEvent("Webview","About to load url: $urlString")
                        wvMissionInfo.loadUrl(url)
                        ViewAnimator.scrollToEnd(
                            root.findViewById(R.id.wv_mission_sv),
                            scrollViewMaxHeight,
                            { showWebView(wvMissionInfo) })
                    }
                    private fun showWebView(wvMissionInfo : WebView) {
                        wvMissionInfo.visibility = View.VISIBLE
                    }
                })
        }
    }
}
