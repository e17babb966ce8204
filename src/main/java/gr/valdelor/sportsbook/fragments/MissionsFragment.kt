/*
 * Shows a two-tab screen of missions and mission history under a header that plays a muted video
 * on Wi-Fi or else shows a background image. Dependencies are injected in onAttach, and
 * onCreateView builds the view, the player and the tabs before calling loadMissions(false). Each
 * fetch result rebuilds both list adapters, and the header is rebuilt only when the flag passed in
 * is false. Pull-to-refresh passes true, so it keeps the current header. The fields fragmentView,
 * exoPlayer, headerVideoListener and historyMissions are shared by the fetch callback, the player
 * listener, the tab listener and onDestroyView.
 */
package gr.valdelor.sportsbook.fragments

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.material.tabs.TabLayout
import com.kaizengaming.betano.R
import common.activities.BaseBettingActivity
import common.helpers.AppUtils
import common.helpers.NetworkMonitor
import common.helpers.ScrollToTopHelper
import common.helpers.SessionManager
import common.image_processing.ImageLoader
import common.interfaces.SubcomponentProvider
import common.operation.footer.FooterOperation
import gr.valdelor.sportsbook.ViewIds
import gr.valdelor.sportsbook.activities.MainActivity
import gr.valdelor.sportsbook.adapters.MissionHistoryAdapter
import gr.valdelor.sportsbook.adapters.MissionsAdapter
import gr.valdelor.sportsbook.controllers.SportsbookApi
import gr.valdelor.sportsbook.helpers.MissionManager
import gr.valdelor.sportsbook.interfaces.RemoteApi
import gr.valdelor.sportsbook.models.missions.MissionFragmentHeaderDto
import gr.valdelor.sportsbook.models.missions.MissionHistoryModel
import gr.valdelor.sportsbook.models.missions.MissionModel
import gr.valdelor.sportsbook.ui.widgets.BadgeTabLayout
import javax.inject.Inject

class MissionsFragment : SportsbookBaseFragment() {

    private lateinit var fragmentView: View

    private lateinit var missionsAdapter: MissionsAdapter
    private lateinit var historyAdapter: MissionHistoryAdapter
    private lateinit var videoPlayer: PlayerView
    private lateinit var exoPlayer: SimpleExoPlayer
    /**
     * Holds the listener currently registered on exoPlayer, so it can be removed before a new one
     * is added and again in onDestroyView; without it each header reload would leave one more
     * listener on the player.
     */
    private var headerVideoListener: Player.EventListener? = null

    @Inject
    lateinit var serviceController: RemoteApi

    @Inject
    lateinit var imageUtils: ImageLoader

    /**
     * Filled in place from each history fetch and handed to each new MissionHistoryAdapter; the
     * tab listener also reads it to decide whether the empty-history view shows.
     */
    private val historyMissions = ArrayList<MissionHistoryModel>()

    companion object Factory {
        fun create(): MissionsFragment{
            return MissionsFragment()
        }
    }

    /**
     * Injection sets serviceController and imageUtils only when the activity implements
     * SubcomponentProvider; onCreateView reads them right away through loadMissions, so that is a
     * precondition for this fragment.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        (activity as? SubcomponentProvider)?.subcomponent?.injectSportsbookFragment(this)
    }

    /**
     * A new adapter is built on every fetch rather than updated. Clicking a mission sends the user
     * to login only when they are logged out and anonymous navigation is also off; otherwise it
     * opens the details, whose callback reloads with false so the header is rebuilt too.
     */
    private fun setupMissionsList(items: List<MissionModel>, areAllMissionsCompletedOrMissed: Boolean) {
        missionsAdapter = MissionsAdapter(imageUtils, FooterOperation(SportsbookApi()), component.getViewFactory(),
                object : MissionsAdapter.MissionClickListener {
                    override fun onMissionClicked(missionModel: MissionModel) {
                        if (!SessionManager.getInstance().isLoggedIn && !MissionManager.getInstance().isAnonymousNavigationEnabled()) {
                            (activity as? MainActivity)?.resumeLoginRedirect()
                        } else {
                            component.getSportsBookFlow()?.goToMissionDetails(missionModel?.id) { this@MissionsFragment.loadMissions(false) }
                        }
                    }
                })
        fragmentView.findViewById<RecyclerView>(ViewIds.missionsFragmentRecycler).layoutManager = LinearLayoutManager(context)
        fragmentView.findViewById<RecyclerView>(ViewIds.missionsFragmentRecycler).adapter = missionsAdapter
        // The completion callback is the only place the swipe-refresh spinner is turned off, so it
        // stops only after the adapter has taken the new items.
        missionsAdapter.updateMissions(items, areAllMissionsCompletedOrMissed) {
            fragmentView.findViewById<SwipeRefreshLayout>(ViewIds.missionsSwipeRefresh).isRefreshing = false
        }
    }

    /**
     * The image loads only for non-null header data, but the image container and image view are
     * made visible either way, so a null header still shows an empty image area.
     */
    private fun bindHeader(headerData: MissionFragmentHeaderDto?) {
        headerData?.let {
            imageUtils.loadUrlDefault(context, it.backgroundImage, fragmentView.findViewById<ImageView>(ViewIds.headerBackgroundImage))
        }

        fragmentView.findViewById<ConstraintLayout>(ViewIds.headerImageContainer).visibility = View.VISIBLE
        fragmentView.findViewById<ImageView>(ViewIds.headerBackgroundImage).visibility = View.VISIBLE
    }

    private fun fadeInContent() {
        val headerContent = fragmentView.findViewById<LinearLayout>(ViewIds.headerContent)
        headerContent.alpha = 0f
        // Setting alpha to 0 first makes the fade always run over the full 1000 ms from invisible;
        // passing a null listener drops any listener left on the view's animator.
        headerContent.animate().alpha(1f).setDuration(1000).setListener(null)
    }

    /**
     * The flag does not change the request itself; it only decides whether the header is rebuilt,
     * and a true value keeps the header as it is.
     */
    private fun loadMissions(forceFetch: Boolean) {
        serviceController.fetchMissionsFragment { missionsData ->
            fragmentView.findViewById<FrameLayout>(ViewIds.missionsLoadingView).visibility = View.GONE

            if (!forceFetch) {
                updateHeaderView(missionsData?.header)
            }

            val itemList = mutableListOf<MissionModel>()

            // Order is available, then in progress, then upcoming. For example, 2 available, 1 in
            // progress and 0 upcoming give a list of 3 items.
            itemList.addAll(missionsData?.getAvailableMissions()?: emptyList())
            itemList.addAll(missionsData?.getInProgressMissions()?: emptyList())
            itemList.addAll(missionsData?.getUpcomingMissions()?: emptyList())

            // The flag is true when the upcoming list is null or empty, and also when the whole
            // result is null. In the example above it is true.
            setupMissionsList(itemList, missionsData?.getUpcomingMissions().isNullOrEmpty())
            setupHistoryList(missionsData?.getHistoryMissions() ?: emptyList())
        }
    }

    /**
     * Playback is muted by setting volume to 0 and restarts from position 0 on each call. The
     * listener swaps the image header for the video once playback is ready and falls back to the
     * image on error.
     */
    private fun playHeaderVideo(mediaSource: MediaSource, headerData: MissionFragmentHeaderDto?) {
        exoPlayer.seekTo(0)
        exoPlayer.playWhenReady = true
        exoPlayer.audioComponent?.volume = 0f
        exoPlayer.prepare()
        exoPlayer.setMediaSource(mediaSource)

        val listener = object : Player.EventListener {
            override fun onPlayerError(error: ExoPlaybackException) {
                fragmentView.findViewById<ConstraintLayout>(ViewIds.headerVideoContainer).visibility = View.GONE
                // On error the video container is hidden and bindHeader shows the background image
                // again.
                bindHeader(headerData)
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                // The image is hidden only when playback is both wanted and ready, so during
                // buffering the image stays in place.
                if (playWhenReady && playbackState == Player.STATE_READY) {
                    fragmentView.findViewById<ConstraintLayout>(ViewIds.headerImageContainer).visibility = View.GONE
                    fragmentView.findViewById<ImageView>(ViewIds.headerBackgroundImage).visibility = View.GONE
                    fragmentView.findViewById<ConstraintLayout>(ViewIds.headerVideoContainer).visibility = View.VISIBLE
                }

                // The header text stays transparent while the video plays and fades in once
                // it has ended or stopped.
                if (playbackState == Player.STATE_ENDED || playbackState == Player.STATE_IDLE) {
                    fadeInContent()
                } else {
                    fragmentView.findViewById<LinearLayout>(ViewIds.headerContent).alpha = 0f
                }
            }
        }
        // Removing the previous listener first keeps at most one header listener on the player
        // across repeated header updates.
        headerVideoListener?.let { exoPlayer.removeListener(it) }
        headerVideoListener = listener
        exoPlayer.addListener(listener)

        videoPlayer.player = exoPlayer
    }

    /**
     * The video container starts hidden, and bindHeader always runs, so the image shows until the
     * video reports it is ready. A video is tried only on Wi-Fi with a non-empty URL. A null
     * header gets no click handlers for the two buttons.
     */
    private fun updateHeaderView(headerData: MissionFragmentHeaderDto?) {
        fragmentView.findViewById<ConstraintLayout>(ViewIds.headerVideoContainer).visibility = View.GONE

        if (NetworkMonitor.getInstance().getNetworkType() == ConnectivityManager.TYPE_WIFI) {
            headerData?.headerVideoUrl?.let {
                if (it.isNotEmpty()) {
                    prepareHeaderVideo(headerData)
                }
            }
        }

        bindHeader(headerData)

        headerData?.let {
            fragmentView.findViewById<LinearLayout>(ViewIds.howToPlayButton).setOnClickListener{
                (activity as? BaseBettingActivity)?.openWebView(headerData.howToPlayUrl, "", true)
            }

            fragmentView.findViewById<LinearLayout>(ViewIds.termsConditionsButton).setOnClickListener{
                (activity as? BaseBettingActivity)?.openWebView(headerData.termsConditionsUrl, "", true)
            }
        }
    }

    /**
     * Builds an HTTP data source whose user agent comes from the app context and name. It then
     * makes a progressive source from the header URL and starts playback.
     */
    private fun prepareHeaderVideo(headerData: MissionFragmentHeaderDto?) {
        headerData?.let {
            val dataSourceFactory = DefaultHttpDataSourceFactory(
                    Util.getUserAgent(
                            AppUtils.getContext(),
                            Util.getUserAgent(AppUtils.getContext(), AppUtils.getAppName())
                    )
            )

            val uri = Uri.parse(headerData.headerVideoUrl)
            val mediaSource: MediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
            playHeaderVideo(mediaSource, headerData)
        }
    }

    /**
     * Unlike mission clicks, history clicks always need a logged-in session. The backing list is
     * cleared and refilled with every fetch.
     */
    private fun setupHistoryList(missionHistoryModels: List<MissionHistoryModel>) {
        historyAdapter = MissionHistoryAdapter(historyMissions) {
            if (SessionManager.getInstance().isLoggedIn) {
                component.getSportsBookFlow()?.goToMissionDetails(it.missionId) { loadMissions(false) }
            } else
                (activity as? MainActivity)?.resumeLoginRedirect()
        }

        fragmentView.findViewById<RecyclerView>(ViewIds.missionHistoryRecycler).layoutManager = LinearLayoutManager(context)
        fragmentView.findViewById<RecyclerView>(ViewIds.missionHistoryRecycler).adapter = historyAdapter

        historyMissions.clear()
        historyMissions.addAll(missionHistoryModels)
        // The whole new content is reported as inserted at position 0. For example, 4 history
        // items report an insert of range (0, 4).
        historyAdapter.notifyItemRangeInserted(0, missionHistoryModels.size)
        // The empty view is set here only while the history list is visible. Otherwise, selecting
        // the history tab sets it.
        if (fragmentView.findViewById<RecyclerView>(ViewIds.missionHistoryRecycler).visibility == View.VISIBLE) {
            fragmentView.findViewById<FrameLayout>(ViewIds.emptyHistoryView).visibility =
                    if (historyMissions.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // fragmentView must be assigned before loadMissions, because the fetch callback and every
        // helper look up views through it.
        fragmentView = inflater.inflate(R.layout.missions_fragment, container, false)
        videoPlayer = fragmentView.findViewById(R.id.video_player)
        // A new player is built for each view, which matches its release in onDestroyView.
        exoPlayer = SimpleExoPlayer.Builder(AppUtils.getContext()).build()

        loadMissions(false)

        ScrollToTopHelper(fragmentView.findViewById(ViewIds.missionsFragmentRecycler), fragmentView as ViewGroup, AppUtils.getScreenSize(activity)[1], null, fragmentView.findViewById(R.id.fl_back_to_top_button_container))

        val tabLayout = fragmentView.findViewById<BadgeTabLayout>(ViewIds.missionTabs)
        // The first tab is selected before the selection listener below is added, so the listener
        // does not run for that first selection.
        tabLayout.addTab(tabLayout.newTab(), true)
        tabLayout.addTab(tabLayout.newTab(), false)
        tabLayout.newTab(0, R.layout.tab_virtuals_content)
                .setTitle(requireContext().getString(R.string.mission___missions).trim())
                .hideBadge()
                .hideBadge()
                .apply()
        tabLayout.newTab(1, R.layout.tab_virtuals_content)
                .setTitle(requireContext().getString(R.string.missions_home_page___mission_history).trim())
                .hideBadge()
                .hideBadge()
                .apply()

        // Position 0 shows the missions list and hides both history views. Any other position
        // shows the history list and sets the empty view from historyMissions.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab?.position == 0) {
                    fragmentView.findViewById<RecyclerView>(ViewIds.missionsFragmentRecycler).visibility = View.VISIBLE
                    fragmentView.findViewById<RecyclerView>(ViewIds.missionHistoryRecycler).visibility = View.GONE
                    fragmentView.findViewById<FrameLayout>(ViewIds.emptyHistoryView).visibility = View.GONE
                } else {
                    fragmentView.findViewById<RecyclerView>(ViewIds.missionsFragmentRecycler).visibility = View.GONE
                    fragmentView.findViewById<RecyclerView>(ViewIds.missionHistoryRecycler).visibility = View.VISIBLE
                    // The empty-history view is checked when a tab is selected and also when
                    // history data arrives.
                    if (historyMissions.isEmpty()) {
                        fragmentView.findViewById<FrameLayout>(ViewIds.emptyHistoryView).visibility = View.VISIBLE
                    } else
                        fragmentView.findViewById<FrameLayout>(ViewIds.emptyHistoryView).visibility = View.GONE

                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })

        fragmentView.findViewById<SwipeRefreshLayout>(ViewIds.missionsSwipeRefresh).setOnRefreshListener {
            // Passing true refreshes both lists but leaves the header and any playing video
            // untouched.
            loadMissions(true)
        }

        return fragmentView
    }

    /**
     * The player is detached from the view and its listener removed before release, and the field
     * is cleared so a later header setup does not try to remove an old listener.
     */
    override fun onDestroyView() {
        videoPlayer.player = null
        headerVideoListener?.let { exoPlayer.removeListener(it) }
        headerVideoListener = null
        exoPlayer.release()
        super.onDestroyView()
    }
}
