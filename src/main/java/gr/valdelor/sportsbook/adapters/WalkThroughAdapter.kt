/*
 * Builds the onboarding pages for a ViewPager: four pages, or five when extraPage is set. Each
 * page is inflated on demand in instantiateItem, added to the container and returned as its own
 * key, so destroyItem removes that same view and isViewFromObject compares by identity. The first
 * page's button either advances to the next page or asks for location permission. The last page's
 * button sets a result and finishes the activity.
 */
package gr.valdelor.sportsbook.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.google.android.material.snackbar.Snackbar
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import common.helpers.LocationHelper
import common.helpers.SessionManager
import common.widgets.ClickableFrameLayout
import gr.valdelor.sportsbook.activities.WalkThroughActivity

class WalkThroughAdapter(val activity: WalkThroughActivity, private val extraPage: Boolean) : PagerAdapter() {

    override fun destroyItem(container: ViewGroup, position: Int, anyOject: Any) {
        // The cast holds because instantiateItem returns the page view itself as the key.
        container.removeView(anyOject as View)
    }

    /**
     * The branches below test count != 5 rather than extraPage, so they agree only while count is
     * 5 exactly when extraPage is true.
     */
    override fun getCount(): Int = if (extraPage) 5 else 4

    override fun isViewFromObject(view: View, anyObject: Any): Boolean = view === anyObject

    // With the extra page, the casino page is shown at position 1 and the following pages shift by one.
    override fun instantiateItem(container: ViewGroup, position: Int): Any =
            when (position) {
                // Each branch yields the page view, which is added to the container after the
                // when; any position outside 0..4 gets an empty View.
                0 -> {
                    val view = LayoutInflater.from(container.context).inflate(R.layout.walkthrough_location, container, false)
                    val layout = view.findViewById<ClickableFrameLayout>(R.id.btn_walkthrough_location_cta)

                    // There is nothing to ask for when permission is already held or location is
                    // unavailable, so the walkthrough is marked seen and the button just moves on.
                    if(LocationHelper.getInstance().hasLocationPermission() || !LocationHelper.getInstance().isLocationAvailable()){
                        SessionManager.getInstance().setWalkthroughSeen(activity, true)
                        layout.findViewById<TextView>(R.id.tv_walkthrough_location).text = AppUtils.getString(R.string.walkthrough___next)
                        layout.setOnClickListener {
                            activity.goToNextPage()
                        }
                    } else {
                        layout.setOnClickListener {
                            // Permission is checked again at click time because it may have been
                            // granted after the page was built; in that case a snackbar appears
                            // instead of a second request.
                            if (!LocationHelper.getInstance().hasLocationPermission()) {
                                activity.requestLocationPermission()
                            } else {
                                Snackbar.make(it, R.string.notification_permission_already_granted, Snackbar.LENGTH_LONG).show()
                            }
                        }
                    }
                    view
                }
                1 -> {
                    // For example, with extraPage false count is 4 and position 1 shows my_live,
                    // while with extraPage true it shows casino.
                    val layoutId = if (count != 5) {
                        R.layout.walkthrough_my_live
                    } else {
                        R.layout.walkthrough_casino
                    }
                    LayoutInflater.from(container.context).inflate(layoutId, container, false)
                }
                2 -> {
                    val layoutId = if (count != 5) {
                        R.layout.walkthrough_speedbet
                    } else {
                        R.layout.walkthrough_my_live
                    }
                    LayoutInflater.from(container.context).inflate(layoutId, container, false)
                }
                3 -> {
                    val layoutId = if (count != 5) {
                        R.layout.walkthrough_more
                    } else {
                        R.layout.walkthrough_speedbet
                    }
                    val view = LayoutInflater.from(container.context).inflate(layoutId, container, false)
                    // The "more" page closes the walkthrough, but in four-page mode only; in
                    // five-page mode position 3 is speedbet and gets no listener.
                    if (count != 5) {
                        val layout = view.findViewById<ClickableFrameLayout>(R.id.btn_walkthrough_more_cta)
                        layout.setOnClickListener {
                            // Result code 1 is set before finish so that it reaches the caller.
                            activity.setResult(1)
                            activity.finish()
                        }
                    }
                    view
                }
                4 -> {
                    // This position exists only in five-page mode, where the "more" page has moved
                    // to the end.
                    val view = LayoutInflater.from(container.context).inflate(R.layout.walkthrough_more, container, false)
                    val layout = view.findViewById<ClickableFrameLayout>(R.id.btn_walkthrough_more_cta)
                    layout.setOnClickListener {
                        activity.setResult(1)
                        activity.finish()

                    }
                    view
                }
                else -> View(activity)
            }.also { container.addView(it) }
}
