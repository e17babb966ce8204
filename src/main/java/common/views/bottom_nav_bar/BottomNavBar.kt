/*
 * Builds and animates a bottom navigation bar. A Builder collects the inflater, container, tab
 * items, chip views, listeners and motion settings. The constructor copies them and, 150 ms later,
 * inflates one view per TabItem into the container. Each tab view starts shifted by
 * translationOffset and is slid to zero one after another, with 50 ms gaps; after that the chip,
 * if shown, slides in and the enter listener fires. Hiding runs the same chain in mirror order
 * back to the offset. The integer state tracks the phase: 0 before the first build, 3 while
 * sliding in, 1 once shown, 4 while sliding out and 2 once hidden.
 */
package common.views.bottom_nav_bar

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.kaizengaming.betano.R
import common.helpers.AppManager
import common.helpers.AppUtils
import common.helpers.ViewAnimator
import common.models.CommonSbCasinoConfiguration
import gr.valdelor.sportsbook.models.MainTabModel
import kotlin.math.max

class BottomNavBar(builder: Builder) : BottomNavBarControl {

    private val layoutInflater: LayoutInflater
    private val tabsContainer: LinearLayout
    /**
     * Source items in display order; rebuildTabs creates one tab per entry, so an empty list
     * yields no tabs but still runs the reveal and the enter callback.
     */
    private val tabItems: List<TabItem>
    /**
     * tabs and tabViews are filled together by createTabModel, so one index addresses a tab's
     * model and its view; both stay empty until the deferred first rebuild runs.
     */
    private var tabs = mutableListOf<MainTabModel>()
    private var tabViews = mutableListOf<View>()

    private var tabClickedListener: BottomNavBarControl.TabClickedListener?
    private var selectedIndex: Int
    private val visibilityCondition: () -> Boolean
    private val chipButton: ImageView?
    private val chipContainer: View?

    private var viewsInitializedListener: BottomNavBarControl.ViewsInitializedListener?
    private var enterAnimationFinishedListener: BottomNavBarControl.EnterAnimationFinishedListener?
    private var exitAnimationFinishedListener: BottomNavBarControl.ExitAnimationFinishedListener?

    private val direction: Int //1 by default, 2 when reversed

    /**
     * Distance each tab is parked from its resting place: the builder's delay for direction 1, its
     * negation otherwise; e.g. delay 800 parks tabs at translationX -800, or +800 when reversed.
     */
    private val translationOffset: Int
    private val animatedView: View?
    private val startValue: Int //In
    private val endValue: Int //Out
    private val animateChip: Boolean
    /**
     * Written by the slide helpers and by the ends of both chains; isIdle, restore and
     * resetAnimation branch on it.
     */
    private var state = 0

    /**
     * True once the first rebuild has produced at least one tab view and moved state off 0; an
     * empty tab list keeps this false even after the reveal has finished.
     */
    override fun isInitialized(): Boolean {
        return state != 0 && !(tabViews?.isEmpty() ?: true)
    }

    init {
        this.layoutInflater = builder.layoutInflater
        this.tabsContainer = builder.mLayout
        this.tabItems = builder.tabsIn
        this.selectedIndex = builder.selectedIndex
        this.visibilityCondition = builder.visibilityCondition
        this.chipButton = builder.chipButton
        this.chipContainer = builder.chipContainer

        this.viewsInitializedListener = builder.viewsInitializedListener
        this.enterAnimationFinishedListener = builder.enterAnimationFinishedListener
        this.exitAnimationFinishedListener = builder.exitAnimationFinishedListener
        this.tabClickedListener = builder.tabClickedListener

        this.direction = builder.direction
        this.translationOffset = if (builder.direction == 1) builder.delay else -builder.delay
        this.animatedView = builder.animatedView
        this.startValue = builder.startValue
        this.endValue = builder.endValue
        this.animateChip = builder.animateChip
        // Throws when the builder was not given a product
        builder.product

        chipButton?.setImageDrawable(builder.chipDrawable)

        // The first build is posted 150 ms later on the container's queue; until it runs, the tab
        // lists are empty and state stays 0.
        tabsContainer.postDelayed({
            rebuildTabs()
        }, 150)
    }


    override fun selectTab(index: Int) {
        // Checked against the built tabs rather than tabItems, so calls made before the deferred
        // build are logged and dropped.
        if (index < 0 || index > tabs.lastIndex) {
            AppUtils.logEvent("Error", "Tried to select tab out of bounds")
            return
        }
        // The old selection is cleared before the new one is stored and highlighted; selecting the
        // current index deactivates and reactivates the same tab.
        deactivateTab(tabs[selectedIndex])
        selectedIndex = index
        activateTab(tabs[index])
    }

    override fun setBadgeCount(index: Int, count: Int) {
        val tab = tabs.getOrNull(index) ?: return

        // A count of zero or below hides the badge but leaves badgeNumber at its last positive
        // value.
        if (count > 0) {
            tab.badgeIcon.visibility = View.VISIBLE
            tab.badgeNumber = count
            tab.badgeIcon.text = count.toString()
        } else {
            tab.badgeIcon.visibility = View.GONE
        }
    }

    override fun show() {
        hide(null)
    }

    /**
     * Only acts mid-hide (state 4). Removing every pending callback from each tab view's handler
     * cuts the posted animateTabsOut chain. The remaining tabs never slide out, and hideTabs is
     * not reached, so neither its end runnable nor the exit listener runs. The bar is then
     * revealed from wherever the tabs stand.
     */
    override fun resetAnimation() {
        if (state == 4) {
            tabViews.forEach { it.handler.removeCallbacksAndMessages(null) }
            revealTabs()
        }
    }

    override fun hide(end: Runnable?) {
        // When the server configuration has isCasinoInBrowser set, nothing animates and state is
        // untouched: end runs at once and the exit listener is told whether one was given.
        if ((AppManager.getInstance().serverConfig as CommonSbCasinoConfiguration).isCasinoInBrowser) {
            end?.run()
            exitAnimationFinishedListener?.onExitAnimationFinished(end != null)
            return
        }
        state = 4
        // Direction 1 hides tabs in container order and reveals them reversed, so the first tab
        // out is the last back in; direction 2 swaps both orders.
        val tabViews = if (direction == 1) tabViews.toMutableList() else tabViews.toMutableList().reversed()
        animateTabsOut(tabViews, end)
    }

    /**
     * True for states 0, 3 and 4, false once the bar has settled shown (1) or hidden (2).
     */
    override fun isIdle(): Boolean {
        return state != 1 && state != 2
    }

    override fun restore() {
        // State 2 is always revealed again, and so is state 1 when any tab or the shown chip is
        // off its resting translation. A hide in progress is cancelled and reversed through
        // resetAnimation. States 0 and 3 are left alone.
        if (state == 2 || (state == 1 && !areTabsVisible())) {
            AppUtils.logEvent("Debug", "Restoring bottom nav bar")
            revealTabs()
        } else if (state == 4) {
            AppUtils.logEvent("Debug", "Restoring bottom nav bar")
            resetAnimation()
        }
    }

    fun getTabs(): List<MainTabModel> = tabs


    /**
     * Ends the exit chain: it starts the chip's hide, runs end, then notifies the exit listener at
     * once or after progressiveDelay ms; hasCallback records whether an end runnable was supplied.
     */
    private fun hideTabs(progressiveDelay: Long, end: Runnable?) {
        hideChip()

        val hasCallback = end != null
        end?.run()

        if (progressiveDelay == 0L) {
            exitAnimationFinishedListener?.onExitAnimationFinished(hasCallback)
        } else {
            Handler().postDelayed({
                exitAnimationFinishedListener?.onExitAnimationFinished(hasCallback)
            }, progressiveDelay)
        }
        state = 2
    }

    private fun activateTab(tabModel: MainTabModel) {
        ViewAnimator.animateSelected(tabModel.iconImageView)
        tabModel.iconImageView.isSelected = true
        tabModel.nameTextView.isSelected = true
    }

    /**
     * Discards any existing tab views and models and inflates fresh ones, marking selectedIndex as
     * selected. It then reports the views before starting the reveal. removeAllViewsInLayout
     * removes children without requesting layout; the addView calls that follow do request it.
     */
    private fun rebuildTabs(){
        tabsContainer.removeAllViewsInLayout()

        tabs.clear()
        tabViews.clear()
        updateChipVisibility()

        // With an empty tabItems this is -1 and the loop is skipped.
        val length = tabItems.size - 1

        if(length >= 0){
            for(index in 0..length){
                addTabView(index, selectedIndex)
            }
        }

        viewsInitializedListener?.onViewsInitialized()
        revealTabs()
    }

    /**
     * Every tab starts parked at -translationOffset so revealTabs can slide it to 0. On click, the
     * listener is notified before selectTab changes selectedIndex, then the label found through
     * tabs by index plays the click animation.
     */
    private fun bindTab(tabModel: MainTabModel, selected: Boolean, index: Int) {
        tabModel.nameTextView.text = tabModel.tabName
        tabModel.iconImageView.setImageDrawable(tabModel.iconActive)
        tabModel.iconImageView.isSelected = selected
        tabModel.nameTextView.isSelected = selected
        tabModel.tabView.translationX = -translationOffset.toFloat()

        if (selected) {
            ViewAnimator.animateSelected(tabModel.iconImageView)
        }

        tabModel.tabView.setOnClickListener {
            tabClickedListener?.onTabClicked(index)
            selectTab(index)
            ViewAnimator.animateClick(tabs[index].nameTextView, 100, 0)
        }
    }


    /**
     * Plays animatedView from endValue back to startValue over 500 ms, the reverse of hideChip;
     * with animateChip false or no animatedView, nothing moves.
     */
    private fun showChip() {
        animatedView?.let {
            if (animateChip) {
                ViewAnimator.animateBetween(it, 500, endValue, startValue)
            }
        }
    }

    private fun hideChip() {
        animatedView?.let {
            if (animateChip) {
                ViewAnimator.animateBetween(it, 500, startValue, endValue)
            }
        }
    }

    /**
     * Restarts the enter chain from the tabs' current positions; rebuildTabs, restore and
     * resetAnimation all call it.
     */
    fun revealTabs() {
        state = 3
        showChip()
        val tabViews = if (direction == 1) tabViews.toMutableList().reversed() else tabViews.toMutableList()
        animateTabsIn(tabViews)
    }

    /**
     * Recursive enter chain on a private copy of the list. Each step slides the head tab and posts
     * the rest on that tab's view after 50 ms, or after 200 ms, the slide length, when it was the
     * last tab. With three tabs, slides start at 0, 50 and 100 ms, and the empty-list step runs at
     * 300 ms.
     */
    private fun animateTabsIn(tabViews: List<View>) {
        // Final step: the chip slides in only when visibilityCondition holds and a chip button
        // exists. The enter listener follows 100 ms later, or 200 ms with the chip: 400 or 500 ms
        // in the three-tab example.
        if (tabViews.isEmpty()) {
            var hasChip = false
            if (visibilityCondition() && chipButton != null) {
                animateChipIn()
                hasChip = true
            }
            scheduleEnterFinished(if (!hasChip) 100L else 200L)
            return
        }

        state = 3

        val tabViews = tabViews.toMutableList()

        val firstView = tabViews.removeAt(0)
        slideTabIn(firstView)
        firstView.postDelayed({ animateTabsIn(tabViews) }, if (tabViews.isEmpty()) 200L else 50L)
    }

    /**
     * Same stepping as animateTabsIn but toward the parked offset; end is carried through every
     * step and handed to hideTabs only when the list runs out.
     */
    private fun animateTabsOut(tabViews: List<View>, end: Runnable?) {
        if (tabViews.isEmpty()) {
            hideTabs(0L, end)
            return
        }

        state = 4

        val tabViews = tabViews.toMutableList()
        val firstView = tabViews.removeAt(0)
        slideTabOut(firstView)
        firstView.postDelayed({ animateTabsOut(tabViews, end) }, if (tabViews.isEmpty()) 200L else 50L)
    }

    /**
     * The inflated view gets the item's tabId as its view id and is added to the container only
     * after createTabModel has appended it to both lists.
     */
    private fun addTabView(index: Int, selected: Int) {
        val tabItem = tabItems.getOrNull(index) ?: return
        val tab = layoutInflater.inflate(R.layout.bottom_navigation_bar_item, tabsContainer, false)
        tab.id = tabItem.tabId

        val tabModel = createTabModel(tab, tabItem)
        bindTab(tabModel, selected == index, index)

        tabsContainer.addView(tab)
    }

    /**
     * findViewById results are cast to non-null types, so a layout lacking any of the three ids
     * throws here.
     */
    private fun createTabModel(tabView: View, tabItem: TabItem): MainTabModel {
        tabViews.add(tabView)
        tabs.add(
            MainTabModel(
                tabItem.title, tabItem.icon,
                tabView.findViewById<View>(R.id.bottom_navigation_bar_item_text) as TextView,
                tabView.findViewById<View>(R.id.bottom_navigation_bar_item_icon) as ImageView,
                tabView,
                tabView.findViewById<View>(R.id.bottom_navigation_bar_item_badge) as TextView
            )
        )
        return tabs.last()
    }

    /**
     * Visible means every tab rests at translationX 0 and, when the chip is shown, the chip button
     * does too; an empty tab list passes the tab check.
     */
    private fun areTabsVisible(): Boolean {
        for (t in tabViews) {
            if (t.translationX != 0f) {
                return false
            }
        }

        if (visibilityCondition() && chipButton != null) {
            return chipButton.translationX == 0f
        }

        return true
    }

    /**
     * Visibility is applied before the 100 ms slide to translationX 0 and again when it ends, so
     * visibilityCondition is read at both points.
     */
    private fun animateChipIn() {
        updateChipVisibility()
        if (chipButton != null) {
            val chipAnimator = ObjectAnimator.ofFloat(chipButton, "translationX", 0f)
            chipAnimator.duration = 100
            chipAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    updateChipVisibility()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            chipAnimator.start()
        }
    }

    /**
     * Both slide helpers run for 200 ms and set state themselves as well as through their callers.
     */
    private fun slideTabIn(v: View) {
        state = 3
        val transition = ObjectAnimator.ofFloat(v, "translationX", 0f)
        transition.duration = 200
        transition.start()
    }

    private fun slideTabOut(v: View) {
        state = 4
        val transition = ObjectAnimator.ofFloat(v, "translationX", -translationOffset.toFloat())
        transition.duration = 200
        transition.start()
    }

    private fun deactivateTab(tabModel: MainTabModel) {
        ViewAnimator.animateDeselected(tabModel.iconImageView)
        tabModel.iconImageView.isSelected = false
        tabModel.nameTextView.isSelected = false
    }

    /**
     * Reads visibilityCondition on every call, so its result can change between builds and chip
     * slides; the container and button are shown or removed from layout together.
     */
    private fun updateChipVisibility() {
        if (visibilityCondition()) {
            chipContainer?.visibility = View.VISIBLE
            chipButton?.visibility = View.VISIBLE
        } else {
            chipContainer?.visibility = View.GONE
            chipButton?.visibility = View.GONE
        }
    }

    /**
     * State 1 is set at once, while the enter listener fires only after progressiveDelay ms, so
     * isIdle turns false before the listener is called.
     */
    private fun scheduleEnterFinished(progressiveDelay: Long) {
        Handler().postDelayed({
            enterAnimationFinishedListener?.onEnterAnimationFinished()
        }, progressiveDelay)
        state = 1
    }

    companion object


    /**
     * Settings are read once when build constructs the bar, so changing the Builder afterwards
     * does not affect that bar.
     */
    data class Builder(val layoutInflater: LayoutInflater, val mLayout: LinearLayout, val tabsIn: List<TabItem>) {

        lateinit var product: String

        var selectedIndex: Int = 0
        /**
         * Becomes translationOffset, the translationX distance at which tabs are parked; defaults
         * to 5000.
         */
        var delay = (5 * 1000)

        /**
         * Defaults to showing the chip; withVisibilityCondition(null) keeps this default.
         */
        var visibilityCondition: () -> Boolean = { true }

        var chipButton: ImageView? = null
        var chipDrawable: Drawable? = null
        var chipContainer: View? = null

        /**
         * reverse sets 2; any value other than 1 gives the reversed orders and a negated offset.
         */
        var direction: Int = 1

        var animatedView: View? = null
        /**
         * Both default to -1 and are used only when animateChip is true and animatedView is set;
         * no with-method sets them, so they are assigned directly.
         */
        var startValue = -1
        var endValue = -1

        var animateChip = false

        var tabClickedListener: BottomNavBarControl.TabClickedListener? = null
        var viewsInitializedListener: BottomNavBarControl.ViewsInitializedListener? = null
        var enterAnimationFinishedListener: BottomNavBarControl.EnterAnimationFinishedListener? = null
        var exitAnimationFinishedListener: BottomNavBarControl.ExitAnimationFinishedListener? = null

        fun build(): BottomNavBar {
            return BottomNavBar(this)
        }

        /**
         * The bar's constructor applies chipDrawable to chipButton.
         */
        fun withChip(chipDrawable: Drawable, chipButton: ImageView, chipContainer: View): Builder {
            this.chipDrawable = chipDrawable
            this.chipButton = chipButton
            this.chipContainer = chipContainer
            return this
        }

        fun withProduct(product: String): Builder {
            this.product = product
            return this
        }

        fun withSelectedIndex(selectedIndex: Int): Builder {
            this.selectedIndex = selectedIndex
            return this
        }

        fun withVisibilityCondition(visibilityCondition: (() -> Boolean)?): Builder {
            visibilityCondition?.let { this.visibilityCondition = it }
            return this
        }

        fun withTabClickedListener(tabClickedListener: BottomNavBarControl.TabClickedListener): Builder {
            this.tabClickedListener = tabClickedListener
            return this
        }

        fun withViewsInitializedListener(viewsInitializedListener: BottomNavBarControl.ViewsInitializedListener): Builder {
            this.viewsInitializedListener = viewsInitializedListener
            return this
        }

        fun withEnterAnimationFinishedListener(enterAnimationFinishedListener: BottomNavBarControl.EnterAnimationFinishedListener): Builder {
            this.enterAnimationFinishedListener = enterAnimationFinishedListener
            return this
        }

        fun withExitAnimationFinishedListener(exitAnimationFinishedListener: BottomNavBarControl.ExitAnimationFinishedListener): Builder {
            this.exitAnimationFinishedListener = exitAnimationFinishedListener
            return this
        }

        fun reverse(): Builder {
            this.direction = 2
            return this
        }

        /**
         * Keeps the larger value; e.g. withDelay(300, 800) sets delay 800, so tabs park at -800,
         * or +800 when reversed.
         */
        fun withDelay(itemDelay: Int, menuDelay: Int): Builder {
            this.delay = max(itemDelay, menuDelay)
            return this
        }
    }

}
