/*
 * Shows the Play in-app review flow at most once per install, and only when the Play Store
 * installed the app. The asked flag is loaded from preferences at construction and saved just
 * before the flow is launched. If requestReviewFlow fails, the flag stays unset and a later call
 * can try again.
 */
package common.helpers

import android.app.Activity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.tasks.Task

class ReviewPrompter(private val reviewManager: ReviewManager, private val installerPackage: String?) {

    private var alreadyAsked: Boolean

    init {
        this.alreadyAsked = PreferenceUtils.getBoolean(ALREADY_ASKED_FOR_REVIEW, false)
    }

    fun requestReview(activity: Activity) {
        // The installer must be exactly the Play Store package; a null or empty installer returns
        // here.
        if (!AppUtils.isNonEmptyString(installerPackage) || installerPackage != "com.android.vending") return
        if (alreadyAsked) return
        val inAppReview: Task<ReviewInfo> = reviewManager.requestReviewFlow()
        inAppReview.addOnCompleteListener { request: Task<ReviewInfo> ->
            if (request.isSuccessful) {
                val reviewInfo: ReviewInfo = request.result
                launchReview(activity, reviewInfo)
            } else {
                AppUtils.logException(request.exception)
            }
        }
    }

    private fun launchReview(activity: Activity, reviewInfo: ReviewInfo) {
        // The flag is set before launching, so the review counts as asked whether or not the user
        // finishes it or any dialog appears.
        markAsked()
        reviewManager.launchReviewFlow(activity, reviewInfo)
    }

    private fun markAsked() {
        alreadyAsked = true
        PreferenceUtils.putBoolean(ALREADY_ASKED_FOR_REVIEW, true)
    }

    companion object {
        private const val ALREADY_ASKED_FOR_REVIEW = "alreadyAskedForReview"
    }
}
