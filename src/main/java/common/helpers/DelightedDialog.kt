/*
 * Shows a one-question score survey at the top of the screen and sends the answer. The user taps a
 * score, the rating row hides, and a comment may be typed. Submit copies both into the response
 * object and posts it. A chain of animation callbacks then replaces the question with a thanks
 * view, plays its Lottie animation and dismisses the dialog 2 seconds later. The companion writes
 * the response's throttling value to default shared preferences when the dialog is created and
 * reads it back as a Date.
 */
package common.helpers

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.kaizengaming.betano.R
import common.controllers.AccountController
import common.models.DelightedResponseDto
import gr.valdelor.sportsbook.ViewIds
import java.util.Date

class DelightedDialog(val activity: Activity, themeResId: Int, val response: DelightedResponseDto) :
    Dialog(activity, themeResId) {
    /**
     * Index of the tapped child in the scores layout, which is also the score sent. -1 means
     * nothing is chosen yet and is sent as is if the user submits without tapping.
     */
    private var selectedScore = -1
    private val dismissDelayMs = 2000L

    /**
     * Starts the closing chain: the first step's hide callback shows the thanks step, whose show
     * callback plays the animation, which schedules the dismiss.
     */
    private fun hideFirstStep() {
        val callback = {
            showThanksStep()
        }
        ViewAnimator.animateVisibility(this.findViewById<RelativeLayout>(ViewIds.delightedFirstStepLayout), false, null, callback)
    }

    private fun showThanksStep() {
        val callback = {
            playThanksAnimation()
        }
        ViewAnimator.animateVisibility(this.findViewById<RelativeLayout>(ViewIds.delightedThanksLayout), true, null, callback)
    }

    private fun playThanksAnimation() {
        val lottie = this.findViewById<View>(ViewIds.delightedThanksAnimation) as LottieAnimationView
        lottie.playAnimation()
        Handler().postDelayed({
            dismissDialog()
        }, dismissDelayMs)
    }

    private fun dismissDialog() {
        this.dismiss()
    }

    private fun onCloseClick(v: View) {
        this.dismiss()
    }

    /**
     * Score and comment are written into the shared response before it is sent with null
     * callbacks. The outcome of the send is not observed, and the thanks step starts at once.
     */
    private fun onSubmitClick(v: View) {
        AppUtils.hideKeyboard(this.activity)
        this.findViewById<Button>(ViewIds.delightedSubmitButton).isEnabled = false
        response.comment = this.findViewById<EditText>(ViewIds.delightedCommentInput).text.toString()
        response.score = selectedScore
        val accountController = AccountController<DelightedResponseDto>()
        accountController.submitDelightedFeedback(response, null, null)
        hideFirstStep()
    }

    /**
     * Treats the keyboard Done action as a submit tap and reports it handled; other actions return
     * false and keep their default behaviour.
     */
    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        var handled = false
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            findViewById<Button>(ViewIds.delightedSubmitButton).performClick()
            handled = true
        }
        return handled
    }

    private fun onDismissClick(v: View) {
        this.dismiss()
    }

    /**
     * Each child's index is its score, so the layout's child order defines the scale: the first
     * child gives 0 and the fourth gives 3.
     */
    private fun setupRatingButtons() {
        val ratingLayout = this.findViewById<LinearLayout>(ViewIds.delightedScoresLayout)
        val childCount = ratingLayout.childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                ratingLayout.getChildAt(i)?.setOnClickListener {view ->  onRatingSelected(i, view)}
            }
        }
    }

    private fun onRatingSelected(position: Int, view: View) {
        // A previous choice is restyled back to gray, and only the first choice schedules hiding
        // the rating row after 200 ms. The lookup casts to TextView, so every child of the scores
        // layout must be one.
        if (selectedScore != -1) {
            val selectedView: TextView =
                (this.findViewById<LinearLayout>(ViewIds.delightedScoresLayout).getChildAt(selectedScore)) as TextView
            selectedView.setTextColor(AppUtils.getColor(R.color.delighted_gray))
            selectedView.isSelected = false
        } else {
            Handler().postDelayed({
                hideRatingLayout()
            }, 200)
        }

        val textView = view as TextView
        textView.setTextColor(Color.WHITE)
        textView.isSelected = true
        selectedScore = position

        // The hint shows the chosen score: position 3 fills the string's argument with "3".
        this.findViewById<EditText>(ViewIds.delightedCommentInput).hint =
            activity.getString(R.string.delighted___why_did_you_pick, position.toString())
    }

    private fun hideRatingLayout() {
        val layout: RelativeLayout = this.findViewById(ViewIds.delightedRatingLayout)
        ViewAnimator.hide(layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to come before setContentView, or Dialog throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(true)
        window?.setGravity(Gravity.TOP)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.delighted_dialog)
        // Saving here records the throttling value as soon as the dialog is created, whether or
        // not the user answers.
        saveThrottlingPeriod(activity, response.throttlingPeriod.toLong())

        this.findViewById<TextView>(ViewIds.delightedQuestionText).text = response.question

        this.findViewById<ImageView>(ViewIds.delightedCloseButton).setOnClickListener(::onCloseClick)
        this.findViewById<Button>(ViewIds.delightedSubmitButton).setOnClickListener(::onSubmitClick)
        this.findViewById<EditText>(ViewIds.delightedCommentInput).setOnEditorActionListener(::onEditorAction)
        this.findViewById<RelativeLayout>(ViewIds.delightedThanksLayout).setOnClickListener(::onDismissClick)
        setupRatingButtons()
    }

    companion object {
        private fun readThrottlingPeriod(context: Context): Long {
            return PreferenceManager.getDefaultSharedPreferences(context)
                .getLong("delighted_throttling_period", 0)
        }

        // The stored value is in seconds
        fun getThrottlingDate(context: Context): Date? {
            val timestamp = readThrottlingPeriod(context)
            // 0 is the default for a missing key and yields null. Otherwise the stored seconds
            // become milliseconds, so 90 gives Date(90000).
            return if (timestamp != 0L) Date(timestamp * 1000) else null
        }

        fun saveThrottlingPeriod(context: Context, timestamp: Long) {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            val editor = sharedPreferences.edit()
            editor.putLong("delighted_throttling_period", timestamp)
            editor.apply()
        }
    }
}
