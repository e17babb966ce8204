/*
 * Shows a screen of offers: an auto-advancing carousel of top offers, a row of progress-bar
 * indicators, product tabs and a scrolling list, all filled by UnifiedOffersPresenter through the
 * UnifiedOffersView callbacks. onCreateView binds the views and builds the list before the
 * presenter exists, so view listeners reach the presenter only when they later fire. The carousel
 * shares selectedIndex, offerCount and progress across a Timer, a ValueAnimator and the ViewPager2
 * callback. A progress of 200 marks that the user dragged, tapped an indicator or the screen was
 * hidden, and nothing here sets it back. Session changes arrive through java.util.Observer and are
 * forwarded to the presenter.
 */
package common.fragments

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import casino.fragments.BaseCasinoFragment
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.kaizengaming.betano.R
import common.adapters.BetAdCarouselAdapter
import common.adapters.UnifiedOffersAdapter
import common.helpers.AppUtils
import common.helpers.ScrollToTopHelper
import common.helpers.SessionManager
import common.image_processing.ImageLoader
import common.interfaces.OfferActionCallback
import common.interfaces.SubcomponentProvider
import common.interfaces.UnifiedOffersView
import common.models.UnifiedOfferTab
import common.models.UnifiedOffersTabItem
import common.presenters.UnifiedOffersPresenter
import gr.valdelor.sportsbook.interfaces.RemoteApi
import gr.valdelor.sportsbook.models.BetAdUnifiedOfferDto
import gr.valdelor.sportsbook.models.UnifiedOfferActionDto
import gr.valdelor.sportsbook.ui.widgets.BadgeTabLayout
import java.util.Observable
import java.util.Observer
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

/**
 * Acts as the presenter's view and as a SessionManager observer; carousel state is touched on the
 * main thread, since timer ticks are posted there with runOnUiThread.
 */
class UnifiedOffersFragment : BaseCasinoFragment(), UnifiedOffersView, Observer {

    /**
     * Filled in onAttach only when the host activity implements SubcomponentProvider;
     * initPresenter reads it.
     */
    @Inject
    lateinit var networkServiceController: RemoteApi

    @Inject
    lateinit var imageUtils: ImageLoader

    /**
     * Set through setListener; showOfferAction and clearOffers call it, so the host must call
     * setListener before the presenter reports actions.
     */
    private lateinit var unifiedOffersFragmentListener: UnifiedOffersFragmentListener

    private lateinit var offersRefreshLayout: SwipeRefreshLayout
    private lateinit var offersRecyclerView: RecyclerView
    private lateinit var loadingView: View
    private lateinit var offersAdapter: UnifiedOffersAdapter

    private lateinit var topOffersViewPager: ViewPager2
    private lateinit var topAdapter: BetAdCarouselAdapter
    private lateinit var topOffersIndicatorHolder: LinearLayout
    private lateinit var productTabs: BadgeTabLayout
    private lateinit var collapsingToolbar: CollapsingToolbarLayout

    // 0..100 while an indicator animates; 200 once the user has taken control of the carousel
    private var progress: Int = 0
    /**
     * The animator for the indicator currently filling; stopAutoScroll and resetCurrentIndicator
     * cancel it, which also runs its end listener.
     */
    private var progressAnimator: ValueAnimator? = null

    /**
     * Keeps startAutoScroll from scheduling a second timer and makes stopAutoScroll do nothing
     * when no timer runs.
     */
    private var autoScrollActive = false
    /**
     * Indicator index of the shown carousel page, -1 until setupIndicators or the first page
     * selection sets it.
     */
    private var selectedIndex: Int = -1
    /**
     * Number of top offers; onPageSelected maps a page position to an indicator with position %
     * offerCount.
     */
    private var offerCount: Int = 0

    private var autoScrollTimer: Timer? = null

    private lateinit var offersPresenter: OfferActionCallback
    /**
     * Read from the arguments in onCreate and handed to the presenter; stays empty when the
     * argument is absent.
     */
    private var sectionKey: String = ""

    /**
     * Fills one indicator bar from 0 to 100 over the part of the delay that remains: with progress
     * 25 the run lasts 8000 * (1 - 0.25) = 6000 ms, though the bar still starts from 0. With
     * progress 200 the bar is simply shown full.
     */
    private fun startProgressAnimation(bar: ProgressBar?) {
        if (bar == null) return
        if (progress == 200) {
            bar.progress = 100
            return
        }
        progressAnimator = ValueAnimator.ofInt(0, 100).also {
            it.setTarget(bar)
            it.duration = (AUTO_SCROLL_DELAY * (1 - (progress / 100f))).toLong()
            // Each frame is copied into progress so a paused fill can resume with a shorter run.
            it.addUpdateListener { animation ->
                progress = animation.animatedValue as Int
                bar.progress = animation.animatedValue as Int
            }
            it.addListener(object : Animator.AnimatorListener {
                // Android calls this after a cancel as well as on completion. A finished run (99
                // or more) resets progress to 0, a cancelled run keeps its partial value for the
                // next duration, and the bar is cleared either way.
                override fun onAnimationEnd(animation: Animator) {
                    if (progress == 200) return
                    progress =
                        if ((animation as ValueAnimator).animatedValue as Int >= 99) 0 else animation.animatedValue as Int
                    bar.progress = 0
                }

                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        progressAnimator?.start()
    }

    /**
     * Cancels the timer and the running animation; a cancelled java.util.Timer cannot schedule
     * again, which is why startAutoScroll builds a new one each time.
     */
    private fun stopAutoScroll() {
        if (!autoScrollActive) return
        autoScrollActive = false
        autoScrollTimer?.cancel()
        autoScrollTimer?.purge()
        progressAnimator?.cancel()
    }

    /**
     * Resumes the carousel after start or a data load. With progress 200 it only moves the pager
     * to the selected page, or to page 0 when the last page is selected; otherwise it restarts the
     * current indicator from zero and starts the timer.
     */
    private fun restoreCarousel() {
        if (progress == 200) {
            if (this::topAdapter.isInitialized) {
                topOffersViewPager.setCurrentItem(if (selectedIndex != topAdapter.itemCount - 1) selectedIndex else 0, true)
            }
        } else {
            if (selectedIndex > -1) {
                progress = 0
                startProgressAnimation(topOffersIndicatorHolder.getChildAt(selectedIndex) as ProgressBar?)
            }
            startAutoScroll()
        }
    }

    /**
     * The TimerTask runs on the timer's own thread, so the page change is posted to the UI thread;
     * the first tick comes one full AUTO_SCROLL_DELAY after starting and then repeats at that
     * period.
     */
    private fun startAutoScroll() {
        if (autoScrollActive) return
        autoScrollActive = true
        autoScrollTimer = Timer()
        autoScrollTimer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                activity?.runOnUiThread {
                    if (this@UnifiedOffersFragment::topOffersViewPager.isInitialized &&
                        this@UnifiedOffersFragment::topAdapter.isInitialized &&
                        selectedIndex != -1
                    ) {
                        // Advances one page, or goes to page 0 when selectedIndex equals
                        // offerCount; the page callback then updates selectedIndex and the
                        // indicators.
                        topOffersViewPager.setCurrentItem(
                            if (selectedIndex == offerCount) 0 else selectedIndex + 1,
                            true
                        )
                    }
                }
            }
        }, AUTO_SCROLL_DELAY.toLong(), AUTO_SCROLL_DELAY.toLong())
    }

    /**
     * Setting progress to 200 before the jump makes the page-selection callback show that
     * indicator full at once instead of animating it.
     */
    private fun setIndicatorClickListener(view: View, i: Int) {
        view.setOnClickListener {
            stopAutoScroll()
            progress = 200
            topOffersViewPager.setCurrentItem(i, true)
        }
    }

    /**
     * Indicators appear only for two or more offers. Existing indicator views are reused and only
     * missing ones inflated: with 3 present and 5 needed, indices 3 and 4 are added. Extra
     * indicators are not removed here; only showRetry clears them.
     */
    private fun setupIndicators(indicatorCount: Int) {
        if (indicatorCount < 2) {
            topOffersIndicatorHolder.visibility = View.GONE
            return
        }
        topOffersIndicatorHolder.visibility = View.VISIBLE
        // Selection restarts at the first offer whenever indicators are shown.
        selectedIndex = 0
        val end = topOffersIndicatorHolder.childCount
        if (end < indicatorCount) {
            for (i in end until indicatorCount) {
                LayoutInflater.from(topOffersIndicatorHolder.context)
                    .inflate(R.layout.row_top_offer_indicator, topOffersIndicatorHolder, true)
                setIndicatorClickListener(topOffersIndicatorHolder.getChildAt(i), i)
            }
        }
    }

    /**
     * An empty list hides the carousel and leaves any earlier adapter in place; otherwise a new
     * adapter is built on each call, and its actions go to the presenter.
     */
    private fun setupTopOffers(bets: List<BetAdUnifiedOfferDto>) {
        if (bets.isEmpty()) {
            topOffersViewPager.visibility = View.GONE
            return
        }
        topOffersViewPager.visibility = View.VISIBLE
        topAdapter = BetAdCarouselAdapter(imageUtils, object : BetAdCarouselAdapter.BetAdActionListener {
            override fun onOfferAction(actionDto: UnifiedOfferActionDto, offerId: String) {
                offersPresenter.onOfferAction(actionDto, offerId)
            }
        })

        topAdapter.setOffers(bets)

        topOffersViewPager.adapter = topAdapter
    }

    /**
     * Needs networkServiceController injected and sectionKey read, so it runs after onAttach and
     * onCreate; the login state is sampled once here.
     */
    private fun initPresenter() {
        offersPresenter = UnifiedOffersPresenter(networkServiceController, this, sectionKey, SessionManager.getInstance().isLoggedIn)
        offersPresenter.setOfferEnabled(true)
    }

    /**
     * Skipped entirely when the activity is gone or finishing, in which case the list gets no
     * adapter.
     */
    private fun setupOffersList() {
        if (activity == null || activity!!.isFinishing) {
            return
        }
        offersRecyclerView.layoutManager = LinearLayoutManager(activity)
        offersAdapter = UnifiedOffersAdapter(imageUtils)
        offersAdapter.setListener(object : UnifiedOffersAdapter.UnifiedOffersListener {
            override fun onOfferAction(actionDto: UnifiedOfferActionDto, offerId: String) {
                offersPresenter.onOfferAction(actionDto, offerId)
            }

            override fun onCategoryToggled(position: Int) {
                // Category positions are one behind their tab positions
                val temp = position + 1
                // Category 0 selects tab 1, and the range check drops positions past the last tab:
                // position 4 with 5 tabs maps to 5 and is ignored.
                if (temp in 0..productTabs.tabCount - 1) {
                    productTabs.getTabAt(temp)?.select()
                }
            }
        })
        offersRecyclerView.adapter = offersAdapter
    }

    /**
     * Wires each view and listener; the lambdas touch offersPresenter only when they fire, which
     * comes after initPresenter has run in onCreateView.
     */
    private fun bindViews(view: View) {
        offersRecyclerView = view.findViewById(R.id.rv_offers)
        offersRefreshLayout = view.findViewById(R.id.srl_refresh)
        loadingView = view.findViewById(R.id.view_loading)

        // Pull-to-refresh clears the carousel timing and asks the presenter to reload;
        // setLoading(false) later turns the spinner off.
        offersRefreshLayout.setOnRefreshListener {
            offersRefreshLayout.isRefreshing = true
            resetProgressState()
            offersPresenter.onOfferRetry()
        }

        topOffersViewPager = view.findViewById(R.id.vp_top_offers)
        topOffersViewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        topOffersViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // The user dragging the carousel takes over from auto-scrolling
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    stopAutoScroll()
                    progress = 200
                }
            }

            // Moves the highlight only while the current index points at an existing indicator;
            // before that it just records the index. Positions wrap by offerCount: page 7 with 5
            // offers lights indicator 2.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (selectedIndex >= 0 && selectedIndex < topOffersIndicatorHolder.childCount) {
                    // Stops when the target child is missing or is not an indicator bar, since
                    // getChildAt gives null for an index out of range.
                    if (topOffersIndicatorHolder.getChildAt(position % offerCount) !is ProgressBar) return
                    resetCurrentIndicator()
                    selectedIndex = position % offerCount
                    startProgressAnimation(topOffersIndicatorHolder.getChildAt(position % offerCount) as ProgressBar)
                } else selectedIndex = position % offerCount
            }
        })
        topOffersIndicatorHolder = view.findViewById(R.id.ll_indicators)
        productTabs = view.findViewById(R.id.btl_offer_tabs)
        productTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // The tab position goes to the presenter first, then the title is bolded; a null tab
            // counts as position 0.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                offersPresenter.onTabSelected(tab?.position ?: 0)
                val title = tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)
                title?.setTypeface(title.typeface, Typeface.BOLD)
            }

            // A null typeface resets the title to the default face, so the bold style is not
            // carried over.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.setTypeface(
                    null, Typeface.NORMAL
                )
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        collapsingToolbar = view.findViewById(R.id.ctl_unified_offers)
    }

    /**
     * Keeps the value 200 so that mode survives stop and refresh; any other progress restarts from
     * zero.
     */
    private fun resetProgressState() {
        if (progress != 200) progress = 0
        stopAutoScroll()
    }

    /**
     * Clears the bar of the indicator being left and cancels its animation before the next one
     * starts.
     */
    private fun resetCurrentIndicator() {
        if (selectedIndex < 0 || selectedIndex >= topOffersIndicatorHolder.childCount) return
        val currentIndicator: ProgressBar? = topOffersIndicatorHolder.getChildAt(selectedIndex) as ProgressBar
        currentIndicator?.progress = 0
        progressAnimator?.cancel()
    }

    private fun onConnectionStateChanged(newState: Boolean) {
        offersPresenter.setOfferLoading(newState)
    }

    /**
     * The adapter and indicators are built before offerCount changes, and restoreCarousel then
     * starts the animation and the timer against the new count.
     */
    override fun showBetAdOffers(topOffers: List<BetAdUnifiedOfferDto>) {
        setupTopOffers(topOffers)
        setupIndicators(topOffers.size)
        offerCount = topOffers.size
        restoreCarousel()
    }

    override fun showOfferAction(actionDto: UnifiedOfferActionDto, offerId: String) {
        unifiedOffersFragmentListener.onOfferAction(actionDto, offerId)
    }

    override fun appendBetAdOffers(offers: List<BetAdUnifiedOfferDto>) {
        offersAdapter.setProductOffers(offers)
    }

    override fun onBetAdClicked(offer: BetAdUnifiedOfferDto, position: Int) {
        topAdapter.updateOffer(offer, position)
    }

    /**
     * When the presenter clears the offers, the host is told to leave this screen.
     */
    override fun clearOffers() {
        unifiedOffersFragmentListener.onBack()
    }

    /**
     * Shows only a participation error toast; the views stay as they are.
     */
    override fun hideOffers() {
        AppUtils.showToastForApp(AppUtils.getString(R.string.unified_offers___participation_error))
    }

    override fun showOfferTabs(productsOffers: List<UnifiedOfferTab>, selectedTab: Int) {
        offersAdapter.setOverviewOffers(productsOffers, selectedTab)
    }

    interface UnifiedOffersFragmentListener {
        fun onOfferAction(actionDto: UnifiedOfferActionDto, offerId: String)

        fun onBack()
    }

    fun setListener(listener: UnifiedOffersFragmentListener) {
        this.unifiedOffersFragmentListener = listener
    }

    /**
     * Injection runs here so the injected fields exist before onCreateView builds the presenter.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (getActivity() as? SubcomponentProvider)?.subcomponent?.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = getArguments()
        if (args != null) {
            if (args.containsKey(KEY_SECTION_KEY)) {
                sectionKey = args.getString(KEY_SECTION_KEY) ?: ""
            }
        }
    }

    /**
     * Views and list come first, then the observer, then the presenter.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_unified_offers, container, false)

        bindViews(view)
        setupOffersList()

        ScrollToTopHelper(offersRecyclerView, view as ViewGroup, AppUtils.getScreenSize(getActivity())[1], null, null)

        SessionManager.getInstance().addObserver(this)

        initPresenter()
        return view
    }

    /**
     * Pairs with the registration in onCreateView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        SessionManager.getInstance().deleteObserver(this)
    }

    /**
     * Being shown again restarts the selected indicator (an index of -1 finds no child and does
     * nothing) and registers the observer again; java.util.Observable ignores a repeated add.
     * Being hidden sets progress to 200, so auto-scrolling stays off afterwards.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isHidden) {
            startProgressAnimation(topOffersIndicatorHolder.getChildAt(selectedIndex) as ProgressBar?)
            if (this::topAdapter.isInitialized) {
                topOffersViewPager.setCurrentItem(if (selectedIndex == topAdapter.itemCount - 1) 0 else selectedIndex, true)
            }
            // Attach the observer again
            SessionManager.getInstance().addObserver(this)
            offersPresenter.setOfferRefreshing(SessionManager.getInstance().isLoggedIn)
        } else {
            progress = 200
            stopAutoScroll()
            //Detach the observer
            SessionManager.getInstance().deleteObserver(this)
        }
    }

    /**
     * Carousel timing follows the visible lifetime: it resumes here and is stopped in onStop.
     */
    override fun onStart() {
        super.onStart()
        restoreCarousel()
    }

    override fun onStop() {
        super.onStop()
        resetProgressState()
    }

    /**
     * Hides the tab row for fewer than two tabs, and also collapses the toolbar when the carousel
     * is hidden. Only tabs beyond the current count are added, so a second call with the same list
     * adds none. More than four tabs scroll; four or fewer share the width.
     */
    override fun showTabItems(tabs: List<UnifiedOffersTabItem>, selectedTab: Int) {
        if (tabs.size < 2) {
            productTabs.visibility = View.GONE
            if(topOffersViewPager.visibility == View.GONE) collapsingToolbar.visibility = View.GONE
            return
        }
        productTabs.clearBuilders()
        productTabs.visibility = View.VISIBLE
        productTabs.tabMode = if (tabs.size > 4) TabLayout.MODE_SCROLLABLE else TabLayout.MODE_FIXED
        val startTab = productTabs.tabCount
        val endTab = tabs.size
        if (startTab < endTab) {
            for (i in startTab until endTab) {
                val newTab = productTabs.newTab()
                productTabs.addTab(newTab, false)
                productTabs.newTab(i, R.layout.tab_badge_right_of_text)
                    .setTitle(tabs[i].name).hideBadge().hideVirtualLive().apply()
            }
        }

        // When the tab is not already selected, this fires onTabSelected, which reports the
        // position back to the presenter.
        productTabs.getTabAt(selectedTab)?.select()
    }

    /**
     * Loading shows the spinner view and hides both the list and the toolbar; finishing also ends
     * a pull-to-refresh.
     */
    override fun setLoading(loading: Boolean) {
        if (!loading) {
            if (offersRefreshLayout.isRefreshing) offersRefreshLayout.isRefreshing = false
        }
        loadingView.visibility = if (loading) View.VISIBLE else View.GONE
        offersRecyclerView.visibility = if (loading) View.GONE else View.VISIBLE
        collapsingToolbar.visibility = if (loading) View.GONE else View.VISIBLE
    }

    /**
     * Only Boolean payloads from SessionManager are acted on; anything else is ignored.
     */
    override fun update(observable: Observable?, data: Any?) {
        if (observable !is SessionManager) return
        if (data is Boolean) {
            onConnectionStateChanged(data)
        }
    }

    /**
     * Empties tabs, indicators and list so the next load rebuilds them from zero, since
     * showTabItems and setupIndicators only add what is missing.
     */
    override fun showRetry() {
        productTabs.removeAllTabs()
        topOffersIndicatorHolder.removeAllViews()
        offersAdapter.run {
            clearItems()
            notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * Milliseconds, used both as the Timer period and as the full length of one indicator
         * fill.
         */
        private const val AUTO_SCROLL_DELAY = 8000
        private const val KEY_SECTION_KEY = "section_key"

        /**
         * The section key travels in the arguments, so onCreate reads it back, also after the
         * system recreates the fragment.
         */
        fun newInstance(sectionKey: String): UnifiedOffersFragment =
            UnifiedOffersFragment().also { fragment ->
                fragment.arguments = Bundle().also { bundle ->
                    bundle.putString(KEY_SECTION_KEY, sectionKey)
                }
            }
    }
}
