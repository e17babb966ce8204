/*
 * Shows one special competition as a row of icon tabs above a pager that the user cannot swipe,
 * and each tab page is a child fragment. The Factory stores the type, subdomain and name in the
 * arguments and sets the page name, icon and position. onViewCreated then builds the view model,
 * observes its tab list and fetches tabs for the subdomain. Each tab list it receives goes through
 * setupTabs, which filters it and rebuilds the adapter and tabs when needed, then links tab
 * selection to the pager and to analytics. TabAdapter picks a child fragment from each tab's
 * sportId and passes child load errors back here, where the first tab is selected again and the
 * server errors are shown in a toast.
 */
package gr.valdelor.sportsbook.fragments

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.android.volley.VolleyError
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import common.helpers.ParamsCallback
import common.helpers.specialCompetition.SpecialCompetitionEvents
import common.interfaces.SubcomponentProvider as DiActivityComponent
import common.models.BaseResponse
import gr.valdelor.sportsbook.helpers.SportsIconHelper
import gr.valdelor.sportsbook.interfaces.RemoteApi
import gr.valdelor.sportsbook.models.SportsTreeDto
import gr.valdelor.sportsbook.viewModels.SportsTabsViewModel
import gr.valdelor.sportsbook.viewModels.factories.SportsTabsViewModelFactory
import javax.inject.Inject

class SpecialCompetitionFragment : SportsbookBaseFragment() {

    /**
     * Injected in onAttach. It must be set before onViewCreated passes it to the view-model
     * factory.
     */
    @Inject lateinit var networkServiceController: RemoteApi
    /**
     * Receives one top-navigation event each time a tab is selected after the tabs are built.
     */
    @Inject lateinit var analyticsEngine: ParamsCallback

    /**
     * Set only when the arguments contain the subdomain key, and also passed to every child
     * fragment through TabAdapter.
     */
    private lateinit var subdomain: String
    /**
     * Replaced on each rebuild in setupTabs. Its itemCount is compared with the size of the next
     * filtered list to decide whether to rebuild.
     */
    private lateinit var tabAdapter: TabAdapter
    private lateinit var tabLayout: TabLayout
    private lateinit var tabPager: ViewPager2
    private lateinit var specialCompetitionViewModel: SportsTabsViewModel

    override fun becomeVisible() {
        super.becomeVisible()

        // The tracker is only started while the fragment is attached to an activity.
        if (activity != null) {
            AppUtils.initAnalyticsTracker("Fragment name", "Special")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Injection happens only when the host activity provides the subcomponent. onViewCreated
        // and tab selection both read the injected fields, so the host must implement it.
        if (activity is DiActivityComponent) {
            (activity as DiActivityComponent).subcomponent.inject(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root =
            inflater.inflate(R.layout.fragment_special_competition, container, false)

        tabLayout = root.findViewById(R.id.tl_tabs)
        tabPager = root.findViewById(R.id.vp_special_pages)

        // Swiping is turned off, so the page changes only through tab selection and the tab and
        // page stay in step.
        tabPager.isUserInputEnabled = false

        // Back or enter handling returns true when it moved to the first tab and false when that
        // tab was already selected. For example, with tab 2 selected it selects tab 0 and returns
        // true.
        enterAction = setEnterAction@{
            return@setEnterAction selectFirstTab()
        }

        return root
    }

    private fun selectFirstTab(): Boolean {
        if (tabLayout.selectedTabPosition != 0) {
            tabLayout.selectTab(tabLayout.getTabAt(0))
            return true
        } else {
            return false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The provider is scoped to this fragment, so the same view model and its fetched tabs
        // survive a configuration change.
        specialCompetitionViewModel =
            ViewModelProvider(this, SportsTabsViewModelFactory(networkServiceController))[SportsTabsViewModel::class.java]

        // Without a subdomain argument no observer is added and nothing is fetched, so the tab row
        // stays empty.
        arguments?.getString("special_competition_subdomain")?.let {
            subdomain = it

            // The view is the lifecycle owner, so updates stop once the view is destroyed.
            specialCompetitionViewModel.tabsObservable.observe(
                viewLifecycleOwner,
                { sections ->
                    setupTabs(subdomain, sections)
                }
            )

            // The fetch runs after the observer is registered, and its result arrives through
            // tabsObservable into setupTabs.
            specialCompetitionViewModel.fetchTabs(subdomain)
        }
    }

    // Creates a tab view with the corresponding name
    private fun createTabView(
        tabText: String,
        tabIcon: Drawable?
    ): View {
        // The view is inflated without a parent, so its size is set explicitly: 64dp wide,
        // converted to pixels, and full height.
        val tabView = View.inflate(context, R.layout.tab_special_competition, null)

        tabView.layoutParams = ViewGroup.LayoutParams(
            AppUtils.toPx(64),
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        val title: TextView = tabView.findViewById(R.id.tv_tab_title)
        val tabIconView: ImageView = tabView.findViewById(R.id.tab_icon)

        title.text = tabText
        tabIconView.setImageDrawable(tabIcon)

        return tabView
    }

    private fun setupTabs(
        subdomain: String,
        sports: List<SportsTreeDto>
    ) {
        // From here on, every position used for tabs, pages and analytics indexes this filtered
        // list, not the raw list passed in.
        val splitSportsMap = SportsIconHelper
            .filterSportsTree(sports)

        // Tabs are rebuilt when the filtered list size differs from the current adapter count or
        // the pager has no current adapter, so a same-sized list keeps the existing tabs and pages.
        if (this::tabAdapter.isInitialized && splitSportsMap.size == tabAdapter.itemCount &&
            tabPager.adapter === tabAdapter
        ) {
            // We already have the correct number of tabs, skip creation
            return
        }

        // When a child reports an error, the first tab is selected again and any errors decoded
        // from the response body are shown. A null error gives a null network response to decode.
        tabAdapter =
            TabAdapter(
                this,
                splitSportsMap,
                subdomain,
                object : TabAdapter.OnTabErrorListener {
                    override fun onError(error: VolleyError?) {
                        selectFirstTab()
                        showResponseErrors(decodeResponseBody(error?.networkResponse))
                    }
                }
            )
        // The old listener indexes the previous list, so it is removed before the tabs are cleared
        // and added again.
        tabLayout.clearOnTabSelectedListeners()
        tabLayout.removeAllTabs()

        // The first pass adds tabs with plain text. The loop further down replaces each tab's view
        // with a custom one that has an icon.
        splitSportsMap.forEach { sport ->
            tabLayout.newTab().apply {
                text = sport.sportName
            }.let {
                tabLayout.addTab(it)
            }
        }

        // The adapter is attached after the tabs exist, so tab positions match page positions.
        tabPager.adapter = tabAdapter

        // The listener is registered after the tabs are added. The automatic selection of the
        // first added tab therefore sends no analytics, and only later selections do.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The page jumps without animation, and nothing happens when the pager is already
                // on that page.
                if (tab!!.position != tabPager.currentItem) {
                    tabPager.setCurrentItem(tab.position, false)
                }
                splitSportsMap[tab.position].also { dto ->
                    analyticsEngine.accept(
                        SpecialCompetitionEvents.topNavigationEvent(dto.sportId, dto.path)
                    )
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        splitSportsMap.indices.forEach { currentPosition ->
            tabLayout.getTabAt(currentPosition)?.apply {
                // Custom View
                val txt = splitSportsMap[currentPosition].sportName
                // The drawable is null when the fragment has no context, and setImageDrawable then
                // leaves the icon empty.
                val drawable = context?.let {
                    SportsIconHelper.getTabDrawable(
                        it,
                        splitSportsMap[currentPosition].sportId
                    )
                }

                this@apply.customView = createTabView(
                    txt,
                    drawable
                )
            }
        }
    }

    /**
     * Placeholder page for any sportId that TabAdapter does not recognise.
     */
    class EmptyTabFragment : Fragment() {
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {

            val root =
                inflater.inflate(
                    R.layout.fragment_offers,
                    container,
                    false
                )
            return root
        }

    }

    /**
     * FragmentStateAdapter creates each page lazily by position from the filtered list. That list
     * is fixed for this adapter's lifetime, so new data needs a new adapter.
     */
    class TabAdapter(
        fragment: SportsbookBaseFragment,
        private val tabs: List<SportsTreeDto>,
        private val subdomain: String,
        private val errorListener: OnTabErrorListener?
    ) : FragmentStateAdapter(fragment) {

        override fun getItemCount(): Int = tabs.size

        override fun createFragment(position: Int): Fragment {
            // The page type is chosen from the sportId. For example, "group-c" gives a group
            // fragment and "foo" gives an EmptyTabFragment. Only the offers, specials and group
            // pages pass their errors back.
            when (tabs[position].sportId) {
                "hot" -> {
                    return SpecialCompetitionHotFragment.create(subdomain, tabs[position].sportId)
                }
                "matches" -> {
                    return SpecialCompetitionMatchesFragment.newInstance(subdomain, tabs[position].sportId)
                }
                "offers" -> {
                    return SpecialCompetitionOffersFragment.create(subdomain, tabs[position].sportId)
                        .apply {
                            // Wraps the offers fragment's error callback so its errors reach the
                            // adapter-level listener set by setupTabs.
                            this.errorListener = object :
                                SpecialCompetitionOffersFragment.OffersErrorListener {
                                override fun onError(error: VolleyError) {
                                    this@TabAdapter.errorListener?.onError(error)
                                }
                            }
                        }
                }
                "players" -> {
                    return SpecialCompetitionPlayersFragment.newInstance(subdomain, tabs[position].sportId)
                }
                "teams" -> {
                    return SpecialCompetitionTeamsFragment.create(subdomain, tabs[position].sportId)
                }
                "specials" -> {
                    return SpecialCompetitionSpecialsFragment.create(subdomain, tabs[position].sportId)
                        .apply {
                            setErrorListener(object :
                                SpecialCompetitionSpecialsFragment.SpecialsTabListener {
                                    override fun onError(error: VolleyError?) {
                                        errorListener?.onError(error)
                                    }
                                })
                        }
                }
                "group-a", "group-b", "group-c", "group-d", "group-e", "group-f" -> {
                    return SpecialCompetitionGroupFragment.newInstance(subdomain, tabs[position].sportId)
                        .apply {
                            setErrorListener(object :
                                SpecialCompetitionGroupFragment.GroupTabListener {
                                override fun onError(error: VolleyError) {
                                    errorListener?.onError(error)
                                }
                            })
                        }
                }
                else -> {
                    return EmptyTabFragment().apply {
                        // Receives an empty argument bundle, unlike the other pages, which get the
                        // subdomain and sportId.
                        arguments = Bundle()
                    }
                }
            }
        }

        public fun getErrorListener(): OnTabErrorListener? {
            return errorListener
        }

        interface OnTabErrorListener {
            fun onError(volleyError: VolleyError?)
        }
    }

    /**
     * The body is parsed as BaseResponse. Null, unparsable or error-free bodies show nothing.
     * Errors are joined with no separator, so the list ["A","B"] becomes the toast "AB".
     */
    private fun showResponseErrors(json: String?) {
        var result: BaseResponse<*>?
        try {
            result = Gson().fromJson(json, BaseResponse::class.java)
            if (result == null) return
        } catch (e: Exception) {
            return
        }
        val errorsList = result.errorsList
        if (!errorsList.isNullOrEmpty()) {
            val stringBuilder = StringBuilder()
            for (e in errorsList) {
                stringBuilder.append(e)
            }
            AppUtils.showToastForApp(stringBuilder.toString())
        }
    }

    companion object Factory {

        fun newInstance(
            type: Int,
            subDomain: String,
            name: String?
        ): SpecialCompetitionFragment {
            val f = SpecialCompetitionFragment()

            // The display name and icon are set on the instance itself, before the arguments
            // bundle is stored.
            f.pageName = f.getDisplayName(type, name)
            f.icon = f.getCompetitionIcon(type)
            f.position = R.id.sb_tab_special_competition

            Bundle().apply {
                putInt("special_competition_type", type)
                putString("special_competition_subdomain", subDomain)
                putString("special_competition_display_name", name)
                f.arguments = this
            }
            return f
        }
    }

    private fun getCompetitionIcon(type: Int): Drawable? {
        return when (type) {
            // Only type 1 has an icon, and every other type returns null.
            1 -> AppUtils.getVectorDrawable(R.drawable.euro_logo)
            else -> null
        }
    }

    private fun getDisplayName(
        type: Int,
        name: String?
    ): String {
        // A null or blank name falls back to a name chosen by type. For example, type 1 with name
        // " " gives "Euro", and type 2 with null gives "".
        return if (name.isNullOrBlank()) {
            when (type) {
                1 -> "Euro"
                else -> ""
            }
        } else {
            name
        }
    }

}
