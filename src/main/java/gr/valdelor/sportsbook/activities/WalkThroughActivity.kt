/*
 * Runs a swipeable onboarding pager with Next and Skip controls, and the first page depends on
 * location permission. While location is available but not yet granted, both swipes and Next are
 * blocked on page 0. A permission result with request code 2 that grants access marks the
 * walkthrough as seen, shows Next and moves to page 1. Leaving sets RESULT_CANCELED or
 * RESULT_FIRST_USER so the caller can tell how onboarding ended. A page indicator appears only on
 * the pages between the first and the last.
 */
package gr.valdelor.sportsbook.activities

import android.app.Activity
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.kaizengaming.betano.R
import common.helpers.ListenerHolder
import common.helpers.LocationHelper
import common.helpers.SessionManager
import common.helpers.SiteConfigManager
import common.models.CommonSbCasinoConfiguration
import gr.valdelor.sportsbook.adapters.WalkThroughAdapter
import gr.valdelor.sportsbook.transformers.ParallaxPageTransformer

class WalkThroughActivity : BaseActivity() {

    private lateinit var mAdapter: WalkThroughAdapter
    private lateinit var nextBtn: TextView
    private lateinit var skipBtn: TextView
    private lateinit var mViewPager: ViewPager

    /**
     * Returning true consumes the touch so the pager cannot scroll. This happens only on page 0
     * while location is available and the permission is missing.
     */
    private fun isSwipeBlocked(v: View, event: MotionEvent?): Boolean {
        return mViewPager.currentItem == 0 && (LocationHelper.getInstance().isLocationAvailable() && !LocationHelper.getInstance().hasLocationPermission())
    }

    private fun onNextClicked(v: View) {
        goToNextPage()
    }

    private fun onSkipClicked(v: View) {
        finishOnboarding()
    }

    private fun finishOnboarding() {
        // The result is CANCELED only when leaving from page 0 and either no listener is held or
        // the walkthrough is not marked seen. Any other case, such as Skip on page 2, returns
        // RESULT_FIRST_USER.
        if (mViewPager.currentItem == 0 && (ListenerHolder.getInstance().listener == null || !SessionManager.getInstance().hasSeenWalkthrough(this))) {
            setResult(Activity.RESULT_CANCELED)
        } else {
            setResult(Activity.RESULT_FIRST_USER)
        }
        finish()
    }

    fun goToNextPage() {
        // Uses the same permission gate as swiping, and does nothing on the last page. For
        // example, with 4 pages, Next on page 3 stays put, while Next on page 1 moves to page 2.
        if (mViewPager.currentItem < mAdapter.count - 1 && (!LocationHelper.getInstance().isLocationAvailable() || LocationHelper.getInstance().hasLocationPermission())) {
            mViewPager.setCurrentItem(mViewPager.currentItem + 1, true)
        }
    }

    override fun finish() {
        super.finish()

        // Set after super.finish so the slide-down exit animation replaces the default one.
        overridePendingTransition(R.anim.slide_hold, R.anim.slide_down_out_over_other)
    }

    override fun onBackPressed() {
        // If fragments are present, the default back handling runs. Otherwise back ends onboarding
        // with the same result logic as Skip.
        if (fragmentManager.fragments.isNotEmpty()) {
            super.onBackPressed()
        } else {
            finishOnboarding()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.walkthrough)

        nextBtn = findViewById(R.id.tv_walkthrough_navigation_next)
        skipBtn = findViewById(R.id.tv_walkthrough_navigation_skip)
        mViewPager = findViewById(R.id.vp_container)
        mViewPager.setPageTransformer(true, ParallaxPageTransformer())

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                val pageIndicator = findViewById<View>(R.id.fl_page_indicator_holder)
                // The indicator is hidden on the first and last pages. For example, with 4 pages
                // it shows only on pages 1 and 2.
                if (position != 0 && position != mAdapter.count - 1) {
                    pageIndicator.visibility = View.VISIBLE
                } else {
                    pageIndicator.visibility = View.GONE
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        mViewPager.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent?): Boolean {
                return isSwipeBlocked(v, event)
            }
        })

        // The cast throws ClassCastException if the server config is of another type. The adapter
        // receives the casino flag from this config.
        val serverConfig = SiteConfigManager.getInstance().serverConfig as CommonSbCasinoConfiguration
        // The page listener and goToNextPage both read this lateinit adapter. It is assigned
        // before the pager receives it, so those reads come after initialization.
        mAdapter = WalkThroughAdapter(this, serverConfig.isCasinoAvailable)

        nextBtn.setOnClickListener { v -> onNextClicked(v) }
        skipBtn.setOnClickListener { v -> onSkipClicked(v) }

        mViewPager.adapter = mAdapter
        mAdapter.notifyDataSetChanged()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 2 is handled. If the permission is still missing, nothing changes, so
        // the page-0 gates stay in place.
        if (requestCode == 2) {
            if (LocationHelper.getInstance().hasLocationPermission()) {
                // Marking the walkthrough as seen also changes finishOnboarding on page 0: it now
                // returns RESULT_FIRST_USER when a listener is held.
                SessionManager.getInstance().setWalkthroughSeen(this, true)
                nextBtn.visibility = View.VISIBLE
                if (mViewPager.currentItem == 0) {
                    mViewPager.setCurrentItem(1, true)
                }
            }
        }
    }
}
