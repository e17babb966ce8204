/*
 * Shows a special-competition team or player screen: a header with images, a jersey number, a
 * title and up to three info pairs, a two-column statistics table, and a list of market blocks.
 * newInstance stores the request arguments, and onAttach injects the dependencies. onCreateView
 * finds the views and defers the app-bar listener to a later message. onViewCreated builds the
 * view model, observes its team-player data and starts the fetch. Each emission passes through
 * bindTeamPlayer, which swaps the loader for the content and rebinds the statistics and markets. A
 * swipe-to-refresh triggers the same fetch again.
 */
package gr.valdelor.sportsbook.fragments

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import common.helpers.ParamsCallback
import common.image_processing.ImageLoader
import common.interfaces.SubcomponentProvider as DiActivityComponent
import gr.valdelor.sportsbook.adapters.LeagueEventsAdapter
import gr.valdelor.sportsbook.helpers.SportsIconHelper
import gr.valdelor.sportsbook.interfaces.RemoteApi
import gr.valdelor.sportsbook.models.LeagueBlockDto
import gr.valdelor.sportsbook.models.LeagueIdDto
import gr.valdelor.sportsbook.models.SportDto
import gr.valdelor.sportsbook.models.specialCompetition.SpecialCompetitionDetailedTeamPlayerDto
import gr.valdelor.sportsbook.models.specialCompetition.SpecialCompetitionHeaderDto
import gr.valdelor.sportsbook.models.specialCompetition.SpecialCompetitionImageDto
import gr.valdelor.sportsbook.models.specialCompetition.SpecialCompetitionStatisticsDto
import gr.valdelor.sportsbook.models.specialCompetition.SpecialCompetitionStatsCategoryDto
import gr.valdelor.sportsbook.viewModels.TeamPlayerViewModel
import gr.valdelor.sportsbook.viewModels.factories.TeamPlayerViewModelFactory

class TeamPlayerFragment : SportsbookBaseFragment() {
    /**
     * Measured in pixels from 16 via AppUtils.toPx. The app-bar listener leaves the header in
     * place until the bar has collapsed by more than this many pixels.
     */
    private val scrollThreshold = AppUtils.toPx(16)

    /**
     * This and the next two fields are set only by the injection in onAttach. If the activity is
     * not a DiActivityComponent they stay uninitialized, and the first read in onViewCreated or
     * setupMarketsAdapter throws UninitializedPropertyAccessException.
     */
    lateinit var networkServiceController: RemoteApi

    lateinit var imageUtils: ImageLoader

    lateinit var analyticsEngine: ParamsCallback

    /**
     * bindTeamPlayer toggles this view and content, so the loader shows until the first emission
     * arrives.
     */
    private lateinit var loader: View
    private lateinit var content: View

    /**
     * The offset listener translates and scales topHeaderViewParent and counter-scales
     * topHeaderView inside it.
     */
    private lateinit var headerHolder: AppBarLayout
    private lateinit var topHeaderViewParent: View
    private lateinit var topHeaderView: View

    private lateinit var topHeaderPrimaryImage: ImageView
    private lateinit var topHeaderSecondaryImage: ImageView
    private lateinit var topHeaderJerseyNumber: TextView
    private lateinit var topHeaderTitle: TextView
    private lateinit var topHeaderSubtitle: TextView
    private lateinit var topHeaderTopInfoTitleFirst: TextView
    private lateinit var topHeaderTopInfoSubtitleFirst: TextView
    private lateinit var topHeaderTopInfoTitleSecond: TextView
    private lateinit var topHeaderTopInfoSubtitleSecond: TextView
    private lateinit var topHeaderTopInfoTitleThird: TextView
    private lateinit var topHeaderTopInfoSubtitleThird: TextView

    /**
     * Its first child is the column-titles row, followed by one inflated row per statistics
     * category, so row i lives at child index i + 1.
     */
    private lateinit var detailedStatsView: ViewGroup

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    private lateinit var teamPlayerViewModel: TeamPlayerViewModel

    private lateinit var marketsRecyclerView: RecyclerView

    /**
     * Injection happens here so the injected fields exist before onCreateView and onViewCreated
     * use them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (activity is DiActivityComponent) {
            (activity as DiActivityComponent).subcomponent.inject(this)
        }
    }

    /**
     * teamPlayerViewModel is not assigned yet at this point, so the refresh listener only reads it
     * later, when a swipe happens after onViewCreated has run.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_special_competition_teamplayer, container, false)

        marketsRecyclerView = view.findViewById(R.id.rv_markets)
        marketsRecyclerView.layoutManager = LinearLayoutManager(activity)

        swipeRefreshLayout = view.findViewById(R.id.srl_refresh)
        swipeRefreshLayout.setOnRefreshListener {
            teamPlayerViewModel.fetchTeamPlayer()
        }

        headerHolder = view.findViewById(R.id.abl_header_holder)

        loader = view.findViewById(R.id.loader)
        content = view.findViewById(R.id.ncl_content)

        topHeaderViewParent = view.findViewById(R.id.fl_top_header_holder)
        topHeaderView = view.findViewById(R.id.cl_top_header_holder)
        // Attaching inside post defers the offset listener until after the current layout pass, so
        // the measured app-bar height it divides by has been set.
        topHeaderView.post {
            topHeaderView.width
            topHeaderView.x
            attachAppBarListener()
        }

        detailedStatsView = view.findViewById(R.id.ll_detailed_stats_holder)

        // The header widgets are looked up under topHeaderView only, not the whole fragment
        // layout.
        bindViews(topHeaderView)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The provider is scoped to this fragment, and the factory hands the injected RemoteApi to
        // the view model.
        teamPlayerViewModel = ViewModelProvider(this, TeamPlayerViewModelFactory(networkServiceController)).get(TeamPlayerViewModel::class.java)

        val teamPlayerObserver = Observer<SpecialCompetitionDetailedTeamPlayerDto> { teamPlayer ->
            bindTeamPlayer(teamPlayer)
        }

        // Observing with viewLifecycleOwner stops callbacks once the view is destroyed. This
        // matters because bindTeamPlayer touches view fields.
        teamPlayerViewModel.getTeamPlayer().observe(viewLifecycleOwner, teamPlayerObserver)

        val arguments = arguments
        // Without arguments no request parameters are set and nothing is fetched, so the loader is
        // never replaced.
        if (arguments == null) return

        // The keys match those written in newInstance. Missing values fall back to "" and -1.
        val subDomain = arguments.getString("special_competition_subdomain", "")
        val participantType = arguments.getInt("participant_type", -1)
        val participantId = arguments.getString("participant_id", "")

        teamPlayerViewModel.setRequestParams(subDomain, participantType, participantId)

        teamPlayerViewModel.fetchTeamPlayer()
    }

    /**
     * This runs for every emission, both the first load and each refresh. The first two checks end
     * the refresh spinner and the loader, so later emissions leave those views unchanged.
     */
    private fun bindTeamPlayer(teamPlayer: SpecialCompetitionDetailedTeamPlayerDto) {
        // if it's on swipe to refresh, stop showing the loader
        if (swipeRefreshLayout.isRefreshing)
            swipeRefreshLayout.isRefreshing = false

        if (loader.visibility == View.VISIBLE)
            loader.visibility = View.GONE

        if (content.visibility == View.GONE)
            content.visibility = View.VISIBLE

        bindStatistics(teamPlayer.getStatistics())

        // When blocks are empty or the sport is null, no adapter is set, and any adapter from an
        // earlier emission stays attached.
        if (teamPlayer.getBlocks().isNotEmpty() && teamPlayer.getSport() != null)
            setupMarketsAdapter(teamPlayer.getBlocks(), teamPlayer.getSport()!!)
    }

    /**
     * A new adapter is built on every call and replaces the previous one, so the list is rebuilt
     * from scratch on each refresh.
     */
    private fun setupMarketsAdapter(markets: List<LeagueBlockDto>, sport: SportDto) {
        val adapter = LeagueEventsAdapter(context, 7, imageUtils, analyticsEngine)
        // An expanded market opens its URL in a web view through the activity component's
        // sportsbook flow.
        adapter.setMarketExpandListener { url -> component.getSportsBookFlow().openWebView(url, "", true) }

        val dto = LeagueIdDto()
        dto.leagueBlocks = markets as ArrayList<LeagueBlockDto>
        dto.setAvailableSports(sport)

        // If the sport carries no sportId, "FOOT" is passed instead.
        adapter.setLeague(dto, dto.availableSport.sportId ?: "FOOT")

        // The listener forwards matchId, selectionId and isLive to requestPage. The sportId
        // argument is not passed on.
        adapter.setBetSelectedListener { matchId, sportId, selectionId, isLive -> requestPage(matchId, selectionId, isLive) }

        marketsRecyclerView.adapter = adapter
    }

    /**
     * verticalOffset is 0 when the app bar is fully expanded and grows more negative as it
     * collapses.
     */
    private fun attachAppBarListener() {
        // Scales the top header up while the app bar is stretched and keeps it pinned while collapsing
        headerHolder.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset < -scrollThreshold) {
                // This translation cancels the collapse beyond the threshold. For example, with a
                // 48 px threshold and an offset of -100, translationY = -(-100 + 48) = 52, so the
                // header moves down 52 px while the bar scrolls up.
                topHeaderViewParent.translationY = -(verticalOffset + scrollThreshold).toFloat()
            } else {
                topHeaderViewParent.translationY = 0f
            }

            // scale = h / (h + offset). With h = 600 and offset = -30 this gives 600 / 570 ≈
            // 1.053, and at offset 0 it is exactly 1. If h + offset reaches 0, the float division
            // yields Infinity, which the clamps below absorb.
            var scale = appBarLayout.measuredHeight / (appBarLayout.measuredHeight + verticalOffset.toFloat())

            val anim1: ObjectAnimator
            val anim2: ObjectAnimator
            val anim3: ObjectAnimator
            val anim4: ObjectAnimator

            // The parent grows up to a cap of 1.06, and the inner view shrinks by the mirrored
            // amount down to a floor of 0.94. At 1.053 the parent becomes 1.053 and the child
            // 0.947. At offset -60 the scale is 1.111, so the parent is clamped to 1.06 and the
            // child, at 0.889, is raised to 0.94.
            if (scale > 1) {
                anim1 = ObjectAnimator.ofFloat(topHeaderViewParent, "scaleX", if (scale > 1.06f) 1.06f else scale)
                anim2 = ObjectAnimator.ofFloat(topHeaderViewParent, "scaleY", if (scale > 1.06f) 1.06f else scale)
                // Mirroring around 1 turns 1.053 into 0.947, which roughly cancels the parent's
                // growth for the content.
                scale = 2 - scale
                anim3 = ObjectAnimator.ofFloat(topHeaderView, "scaleX", if (scale <0.94f) 0.94f else scale)
                anim4 = ObjectAnimator.ofFloat(topHeaderView, "scaleY", if (scale <0.94f) 0.94f else scale)
            } else {
                // With no collapse, or an offset that makes scale ≤ 1, both views are reset to
                // their natural size.
                anim1 = ObjectAnimator.ofFloat(topHeaderViewParent, "scaleX", 1f)
                anim2 = ObjectAnimator.ofFloat(topHeaderViewParent, "scaleY", 1f)
                anim3 = ObjectAnimator.ofFloat(topHeaderView, "scaleX", 1f)
                anim4 = ObjectAnimator.ofFloat(topHeaderView, "scaleY", 1f)
            }

            // A new AnimatorSet is created on every offset callback.
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(anim1, anim2, anim3, anim4)
            animatorSet.interpolator = FastOutSlowInInterpolator()
            // A zero duration makes each set jump to its end values when started, so the scales
            // follow the scroll with no lag.
            animatorSet.duration = 0
            animatorSet.start()
        })
    }

    private fun bindViews(root: View) {
        topHeaderPrimaryImage = root.findViewById(R.id.iv_teamplayer)
        topHeaderSecondaryImage = root.findViewById(R.id.iv_team_flag)
        topHeaderJerseyNumber = root.findViewById(R.id.tv_number)
        topHeaderTitle = root.findViewById(R.id.tv_title)
        topHeaderSubtitle = root.findViewById(R.id.tv_subtitle)
        topHeaderTopInfoTitleFirst = root.findViewById(R.id.tv_first_info_title)
        topHeaderTopInfoSubtitleFirst = root.findViewById(R.id.tv_first_info_subtitle)
        topHeaderTopInfoTitleSecond = root.findViewById(R.id.tv_sec_info_title)
        topHeaderTopInfoSubtitleSecond = root.findViewById(R.id.tv_sec_info_subtitle)
        topHeaderTopInfoTitleThird = root.findViewById(R.id.tv_third_info_title)
        topHeaderTopInfoSubtitleThird = root.findViewById(R.id.tv_third_info_subtitle)
    }

    /**
     * An empty string hides the number view instead of showing an empty badge.
     */
    private fun setJerseyNumber(info: String) {
        if (info.isEmpty()) {
            topHeaderJerseyNumber.visibility = View.GONE
        } else {
            topHeaderJerseyNumber.visibility = View.VISIBLE
            topHeaderJerseyNumber.text = info
        }
    }

    /**
     * The header is bound first, then the column titles, then the rows. The rows reuse views added
     * on earlier bindings.
     */
    private fun bindStatistics(statistics: SpecialCompetitionStatisticsDto) {
        bindHeader(statistics.header)
        bindColumnTitles(statistics.columnTitles)
        bindDetailedStats(statistics.rows)
    }

    /**
     * This returns early while the fragment has no context, because the image lookups need one.
     * Both the primary image and the secondary image rely on this check.
     */
    private fun bindHeader(header: SpecialCompetitionHeaderDto) {
        if (context == null)
            return

        // The image comes from SportsIconHelper using the primary image's id and type. The same
        // image's info field supplies the jersey number.
        topHeaderPrimaryImage.setImageDrawable(SportsIconHelper.getFlagDrawable(context!!, header.getPrimaryImage().getId(), header.getPrimaryImage().getType()))
        bindSecondaryImage(header.getSecondaryImage())
        setJerseyNumber(header.getPrimaryImage().getInfo())
        topHeaderTitle.text = header.getTitle()
        topHeaderSubtitle.text = header.getSubtitle()

        // With no information, the three info pairs keep whatever text they already had.
        if (header.getInformation().isEmpty()) {
            return
        }
        // The description is placed in the upper "title" view and the title in the "subtitle"
        // view. Entries beyond the third are ignored, and pairs with no entry keep their earlier
        // text.
        setHeaderInfo(topHeaderTopInfoTitleFirst, topHeaderTopInfoSubtitleFirst,
                      header.getInformation()[0].getDescription(), header.getInformation()[0].getTitle())
        if (header.getInformation().size > 1)
            setHeaderInfo(topHeaderTopInfoTitleSecond, topHeaderTopInfoSubtitleSecond,
                          header.getInformation()[1].getDescription(), header.getInformation()[1].getTitle())
        if (header.getInformation().size > 2)
            setHeaderInfo(topHeaderTopInfoTitleThird, topHeaderTopInfoSubtitleThird,
                          header.getInformation()[2].getDescription(), header.getInformation()[2].getTitle())

    }

    /**
     * An empty id hides the view. The context!! is safe only because bindHeader returned earlier
     * when context was null.
     */
    private fun bindSecondaryImage(secondaryImage: SpecialCompetitionImageDto) {
        if (secondaryImage.getId().isEmpty()) {
            topHeaderSecondaryImage.visibility = View.GONE
        } else {
            topHeaderSecondaryImage.visibility = View.VISIBLE
            topHeaderSecondaryImage.setImageDrawable(SportsIconHelper.getFlagDrawable(context!!, secondaryImage.getId(), secondaryImage.getType()))
        }
    }

    private fun setHeaderInfo(firstInfoTitle: TextView, firstInfoSubtitle: TextView, data: String, title: String) {
        firstInfoTitle.text = data
        firstInfoSubtitle.text = title
    }

    /**
     * The lookup searches detailedStatsView depth-first. Because every stats row reuses these ids,
     * it depends on the titles row being the first child.
     */
    private fun bindColumnTitles(columnTitles: List<String>) {
        if (columnTitles.isEmpty()) return

        val firstColumn = detailedStatsView.findViewById<TextView>(R.id.tv_left_title)
        val secondColumn = detailedStatsView.findViewById<TextView>(R.id.tv_right_title)

        firstColumn.text = columnTitles[0]
        // getOrNull leaves the second column blank when only one title is supplied. Extra titles
        // are ignored.
        secondColumn.text = columnTitles.getOrNull(1)
    }

    /**
     * An empty category list returns before the rows are reconciled, so rows from a previous
     * binding stay visible.
     */
    private fun bindDetailedStats(detailedStats: List<SpecialCompetitionStatsCategoryDto>) {
        if (context == null) return
        if (detailedStats.isEmpty()) return

        // the first child is the column titles row, one stats row per category follows
        if (detailedStats.size > detailedStatsView.childCount - 1) {
            // For example, with 3 children (titles plus 2 rows) and 5 categories, toAdd is 5 - 2 =
            // 3, giving 6 children.
            val toAdd = detailedStats.size - (detailedStatsView.childCount - 1)

            if (toAdd > 0) {
                for (i in 0 until toAdd) {
                    val inflater2 = LayoutInflater.from(context)
                    val view2 = inflater2.inflate(R.layout.row_special_competition_detail, detailedStatsView, false)
                    detailedStatsView.addView(view2)
                }
            }
        } else if (detailedStatsView.childCount - 1 > detailedStats.size) {
            // For example, with 6 children and 2 categories, this removes indices 5, 4 and 3,
            // leaving 3 children. Removing from the highest index down keeps the lower indices
            // valid during the loop.
            val toRemove = detailedStatsView.childCount - 1

            (toRemove downTo  detailedStats.size + 1).forEach { index ->
                detailedStatsView.removeViewAt(index)
            }
        }

        // The inclusive range 0..viewCount visits each category once, and child i + 1 skips the
        // titles row.
        val viewCount = detailedStats.size - 1

        for (i in 0..viewCount) {
            val view = detailedStatsView.getChildAt(i + 1)
            val category = detailedStats[i]

            val firstColumn = view.findViewById<TextView>(R.id.tv_left_title)
            val secondColumn = view.findViewById<TextView>(R.id.tv_right_title)
            val title = view.findViewById<TextView>(R.id.tv_description)
            val possessionHolder = view.findViewById<LinearLayout>(R.id.ll_ball_possesion_holder)
            val possessionHomeTeam = view.findViewById<ProgressBar>(R.id.pb_left)
            val possessionAwayTeam = view.findViewById<ProgressBar>(R.id.pb_right)

            title.text = category.title

            // Each category needs at least two values. Index 0 fills the left column and index 1
            // the right.
            if (category.isPercentage) {
                possessionHolder.visibility = View.VISIBLE

                // "%s%%" appends a literal percent sign, so "45" displays as "45%".
                firstColumn.text = String.format("%s%%", category.values[0])
                secondColumn.text = String.format("%s%%", category.values[1])

                // Parsing goes through Float so decimal strings work, and the fraction is
                // truncated: "45.7" gives a progress of 45. A non-numeric value throws
                // NumberFormatException.
                possessionHomeTeam.progress = category.values[0].toFloat().toInt()
                possessionAwayTeam.progress = category.values[1].toFloat().toInt()
            } else {
                possessionHolder.visibility = View.GONE

                firstColumn.text = category.values[0]
                secondColumn.text = category.values[1]
            }
        }
    }

    companion object {

        /**
         * Takes the id before the type, while setRequestParams receives type before id. The keys
         * here must match those read in onViewCreated.
         */
        fun newInstance(subDomain: String, id: String, participantType: Int): TeamPlayerFragment {
            val fragment = TeamPlayerFragment()
            val args = Bundle()

            args.putString("special_competition_subdomain", subDomain)
            args.putInt("participant_type", participantType)
            args.putString("participant_id", id)

            fragment.arguments = args

            return fragment
        }
    }
}
