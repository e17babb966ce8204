/*
 * Shows an event's chat as an expanded bottom sheet, with an optional live stream or statistics
 * panel above the chat and a scoreboard view. onViewCreated gets an activity-scoped
 * ChatScoreboardViewModel, binds the views, and reopens whichever panel the scoreboard data marks
 * as open. LiveData observers on ban state, channel id and scoreboard then swap in the matching
 * chat UI or refresh the scoreboard. Scoreboard taps pick the stream or the stats panel, one at a
 * time. Both panels and the player are torn down on pause and destroy, and the listener gets the
 * last visibility flags.
 */
package common.fragments

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.elvivik.socialcloud.sdk.AmityCoreClient
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelRepository
import com.elvivik.socialcloud.uikit.chat.messages.adapter.AmityMessageListAdapter
import com.elvivik.socialcloud.uikit.chat.messages.composebar.AmityChatRoomComposeBar
import com.elvivik.socialcloud.uikit.chat.messages.fragment.AmityChatRoomFragment
import com.elvivik.socialcloud.uikit.chat.messages.viewHolder.AmityChatMessageBaseViewHolder
import com.elvivik.socialcloud.uikit.chat.messages.viewModel.AmityChatMessageBaseViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.kaizengaming.betano.R
import gr.valdelor.sportsbook.activities.BaseActivity
import common.dependencyinjection.ActivityComponent
import common.dependencyinjection.ViewFactory
import common.helpers.AppUtils
import common.helpers.SessionManager
import common.helpers.SiteConfigManager
import common.helpers.SuccessCallback
import common.helpers.VideoPlayerHelper
import common.interfaces.SubcomponentProvider
import common.views.chat.ChatScoreBoardViewData
import common.views.chat.ChatScoreboardContract
import common.views.chat.ChatScoreboardContract.ChatScoreboardCallbacks
import gr.valdelor.sportsbook.interfaces.RemoteApi
import gr.valdelor.sportsbook.models.StatsDto
import gr.valdelor.sportsbook.ui.widgets.TouchWebView
import gr.valdelor.sportsbook.viewModels.ChatScoreboardViewModel
import gr.valdelor.sportsbook.viewModels.LiveStreamSource
import gr.valdelor.sportsbook.viewModels.factories.ChatChannelViewModelFactory
import gr.valdelor.sportsbook.viewholders.chat.ChatMessageViewHolder
import java.util.Locale
import javax.inject.Inject
import kotlin.math.roundToInt

/**
 * chatDialogListener is passed in the constructor, not the arguments bundle, and its only call is
 * in onDestroy.
 */
class ChatBottomSheet(
    private val chatDialogListener: ChatDialogListener
) : BottomSheetDialogFragment(), ChatScoreboardCallbacks {

    private lateinit var container: LinearLayout
    private lateinit var drawerHandle: FrameLayout
    private lateinit var streamHolder: ViewGroup
    private lateinit var statsView: TouchWebView
    private lateinit var displayVideo: WebView
    private lateinit var chatHolder: ViewGroup
    private lateinit var scoreBoard: FrameLayout
    /**
     * Set by setStreamVisibility and setStatsVisibility. onDestroy reports both flags to
     * chatDialogListener.
     */
    private var streamVisible: Boolean = false
    private var statsVisible: Boolean = false

    @Inject
    lateinit var viewFactory: ViewFactory

    @Inject
    lateinit var networkServiceController: RemoteApi

    @Inject
    lateinit var amityChannelRepository: AmityChannelRepository

    @Inject
    lateinit var sbCasinoUserHelper: SessionManager

    @Inject
    lateinit var amityCoreClient: AmityCoreClient

    /**
     * Filled lazily by getComponent and kept for the rest of the fragment's life.
     */
    private var dependencyComponent: ActivityComponent? = null
    /**
     * Created once per stream load in loadStream's success callback. releaseStream sets it back to
     * null so the next load builds a new player.
     */
    private var player: com.google.android.exoplayer2.ExoPlayer? = null
    private lateinit var chatViewModel : ChatScoreboardViewModel

    /**
     * Assigned in onViewCreated after the observers are registered. The onStart/onStop listener
     * calls and the observers all expect it to be set by then.
     */
    lateinit var chatScoreBoardView: ChatScoreboardContract

    override fun onAttach(activity: Activity) {
        (activity as? SubcomponentProvider)?.subcomponent?.injectChatBottomSheet(this)
        super.onAttach(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_chat, container, false)
    }

    /**
     * The bottom sheet container only exists once the dialog is shown, so its behaviour is
     * configured in the show listener rather than here.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val d = super.onCreateDialog(savedInstanceState)
        d.setOnShowListener { hookupBottomSheet(it) }
        return d
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val factory = ChatChannelViewModelFactory(networkServiceController, amityChannelRepository, amityCoreClient, sbCasinoUserHelper)
        // Scoped to the activity, not this fragment, so the same view model instance and its data
        // outlive the sheet's dismissal.
        chatViewModel = ViewModelProvider(
            requireActivity(),
            factory
        )[ChatScoreboardViewModel::class.java]
        // Order matters: the views must be bound before setupContainer and setupDrawer touch them.
        // setupDrawer also needs chatViewModel, because it may open a panel right away.
        bindViews(view)
        setupContainer()
        setupDrawer()
        // The observers call into chatScoreBoardView, which is assigned below. With the fragment
        // as lifecycle owner, LiveData only delivers values once the fragment is started, which is
        // after this method returns.
        observeViewModel()
        // Login/ban handling only runs when scoreboard data exists; with null data it is skipped.
        val data = chatViewModel.getChatScoreBoardData()
        data?.also {
            chatViewModel.handleLoginState(data.isBanned)
        }
        chatViewModel.observeGlobalBans()

        // This local factory comes from the activity's dependency container, not the injected
        // field, and the cast throws if the host is not a BaseActivity.
        val viewFactory = (requireActivity() as BaseActivity).getDependencyContainer().getViewFactory()
        chatScoreBoardView = viewFactory.createChatListView(scoreBoard).also { scoreBoard.addView(it.getRootView()) }
        // Pushes the values already present straight away, instead of waiting for the observers to
        // deliver them after start.
        chatViewModel.getScoreBoard().value?.also {
            chatScoreBoardView.setScoreboardData(it)
        }
        chatViewModel.getChatScoreBoardData()?.also {
            chatScoreBoardView.bindViewData(it)
        }
    }

    private fun hookupBottomSheet(dialog: DialogInterface) {
        // The cast holds because BottomSheetDialogFragment's super.onCreateDialog supplies a
        // BottomSheetDialog.
        val d: BottomSheetDialog = dialog as BottomSheetDialog
        // Get the BottomSheetBehavior
        val id = de.valvidex.insights.R.id.design_bottom_sheet
        val bottomSheet: View? = d.findViewById(id)
        if (bottomSheet != null) {
            BottomSheetBehavior
                .from(bottomSheet)
                .also {
                    // Expand the bottom sheet and show it.
                    it.setState(BottomSheetBehavior.STATE_EXPANDED)
                    // The peek height is set to the sheet's height at show time, so a collapse
                    // does not leave it partly visible.
                    it.setPeekHeight(bottomSheet.height)
                }
        }
    }

    private fun bindViews(view: View) {
        val container = view.findViewById<LinearLayout>(R.id.ll_stream)
        drawerHandle = view.findViewById(R.id.fl_drawer_handle)
        this.container = view.findViewById(R.id.ll_bottom_sheet_container)
        streamHolder = view.findViewById(R.id.fl_stream_holder)
        statsView = view.findViewById(R.id.wv_stats)
        displayVideo = view.findViewById(R.id.wv_stream)
        chatHolder = view.findViewById(R.id.fl_chat_holder)
        scoreBoard = view.findViewById(R.id.fl_scoreboard)
    }

    private fun setupContainer() {
        // Example: a screen height of 2000 in index 1 gives a container height of 1800, 90% of the
        // screen.
        val screenSize = AppUtils.getScreenSize(requireActivity())
        val max = (screenSize[1] * 0.9).roundToInt()
        container.layoutParams.height = max
    }

    private fun setupDrawer() {
        statsView.setBackgroundColor(Color.BLACK)
        val data = chatViewModel.getChatScoreBoardData() ?: return
        // Reopen the section that was selected for this event
        if (data.hasOpenField) {
            setStatsVisibility(true)
        } else if (data.openStream != null) {
            setStreamVisibility(true)
        }
        // Tapping the handle closes the whole sheet; there is no drag-to-resize logic here.
        drawerHandle.setOnClickListener {
            dismiss()
        }
    }

    private fun observeViewModel() {
        chatViewModel.getBanState().observe(this) {
            showChat(it.first, it.second, it.third)
        }
        chatViewModel.getChannelIdEvent().observe(this) {
            showChatRoom(it)
        }
        chatViewModel.getScoreBoard().observe(this) {
            chatScoreBoardView.setScoreboardData(it)
        }
    }

    /**
     * The stream and stats panels are mutually exclusive. Selecting one always hides the other.
     */
    override fun setOtherSelected(selected: Boolean) {
        setStreamVisibility(selected)
        setStatsVisibility(false)
    }

    override fun setStatsSelected(selected: Boolean) {
        setStatsVisibility(selected)
        setStreamVisibility(false)
    }

    /**
     * The stream is released on every pause. streamVisible stays unchanged, so the flag can still
     * be true with no player running.
     */
    override fun onPause() {
        super.onPause()
        releaseStream()
    }

    /**
     * Showing the panel loads stats from the current scoreboard data. Hiding it blanks the WebView
     * through clearStats.
     */
    private fun setStatsVisibility(show: Boolean) {
        statsVisible = show
        statsView.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            val scoreBoardData: ChatScoreBoardViewData? = chatViewModel.getChatScoreBoardData()
            loadStats(scoreBoardData?.field)
        } else {
            clearStats()
        }
    }

    /**
     * Hiding the panel always goes through releaseStream, which also runs when a stream load
     * fails.
     */
    private fun setStreamVisibility(show: Boolean) {
        streamVisible = show
        streamHolder.setVisibility(if (show) View.VISIBLE else View.GONE)
        if (show) {
            loadStream()
        } else {
            releaseStream()
        }
    }

    /**
     * With no stats or an empty list it returns without changing the view. Only the first entry in
     * the list is used.
     */
    private fun loadStats(stats: StatsDto?) {
        val statList = stats?.stats
        if (stats == null || statList == null || statList.size <= 0) {
            return
        }

        val statDto = statList[0]
        if (statsView.visibility == View.GONE) {
            statsView.visibility = View.VISIBLE
        }
        if (AppUtils.isDebuggable()) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        val settings = statsView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        statsView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // JavaScript and DOM storage are enabled and caching is off, so every panel open fetches
        // the widget fresh.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE


        if (statDto != null) {
            when (statDto.provider) {
                // These providers give a ready URL. An empty URL clears the panel. A "{WIDTH}"
                // placeholder is replaced with the display width passed through AppUtils.toDp, and
                // every occurrence is replaced.
                1, 3, 5 -> {
                    val url = statDto.url
                    if (!AppUtils.isNonEmptyString(url)) {
                        clearStats()
                        return
                    }
                    var statsUrl = url
                    if (statsUrl!!.contains("{WIDTH}")) {
                        statsUrl = statsUrl.replace(
                            "{WIDTH}",
                            AppUtils.toDp(AppUtils.getDisplaySize().x).toString()
                        )
                    }
                    statsView.loadUrl(statsUrl)
                }

                6 -> {
                    // The player URL is built from the site base URL plus the match id, the dp
                    // width and mini=true. The query values are encoded by Uri.Builder.
                    val builder = Uri.Builder()

                    builder
                        .encodedPath(SiteConfigManager.getInstance().getBaseUrl())
                        .appendEncodedPath("v3/api/live/getperformstatplayer")
                        .appendQueryParameter("id", statDto.matchId)
                        .appendQueryParameter("width", AppUtils.toDp(AppUtils.getDisplaySize().x).toString())
                        .appendQueryParameter("mini", "true")

                    val statsUrl = builder.build().toString()
                    if (!AppUtils.isNonEmptyString(statsUrl)) {
                        clearStats()
                        return
                    }
                    statsView.loadUrl(statsUrl)
                }

                4 -> {
                    // All four fields must be non-empty. If any one is missing, the panel is
                    // cleared instead of loading a half-filled page.
                    if (!AppUtils.isNonEmptyString(statDto.matchId) || !AppUtils.isNonEmptyString(statDto.cssUrl) || !AppUtils.isNonEmptyString(
                            statDto.widgerUrl
                        ) || !AppUtils.isNonEmptyString(statDto.bgIconUrl)
                    ) {
                        clearStats()
                        return
                    }

                    // The page comes from a bundled asset. Its placeholders are filled with the
                    // CSS URL, device language, match id and widget URL, and the momentum
                    // attribute is switched from extended to disable.
                    var html = AppUtils.readAssetFromApp("lmt3.html")
                    if (!AppUtils.isNonEmptyString(html)) {
                        clearStats()
                        return
                    }
                    html = html.replace("__cssurl__", statDto.cssUrl)
                    html = html.replace("__language__", Locale.getDefault().language)
                    html = html.replace("__matchid__", statDto.matchId)
                    html = html.replace("__widgeturl__", statDto.widgerUrl)
                    html = html.replace("data-sr-momentum=\"extended\"", "data-sr-momentum=\"disable\"")

                    // The widget URL serves as both base URL and history URL, so relative
                    // resources in the page resolve against it.
                    statsView.loadDataWithBaseURL(statDto.widgerUrl, html, "text/html", "utf-8", statDto.widgerUrl)
                }

                else -> {
                    clearStats()
                }
            }
        } else {
            clearStats()
        }
    }

    private fun clearStats() {
        // Loading about:blank stops whatever page was running before the view is hidden.
        statsView.loadUrl("about:blank")
        statsView.visibility = View.GONE
    }

    private fun loadStream() {
        // Without an event id nothing is loaded and the panel stays as is.
        val eventId = chatViewModel.getChatScoreBoardData()?.eventId ?: return
        // Any failure reported by VideoPlayerHelper is logged, shown as a toast, and closes the
        // stream panel.
        val failureCallback: SuccessCallback<String> = object : SuccessCallback<String>() {
            override fun accept(errorString: String) {
                AppUtils.logException(Throwable(errorString))
                AppUtils.showToastForApp(errorString)
                setStreamVisibility(false)
            }
        }

        val successCallback: SuccessCallback<LiveStreamSource> = object : SuccessCallback<LiveStreamSource>() {
            override fun accept(lss: LiveStreamSource?) {
                // A null context means the fragment is no longer attached, so the late result is
                // dropped.
                val context: Context = context ?: return
                // A player that already exists is reused rather than recreated.
                if (player == null) {
                    player = VideoPlayerHelper.createPlayer(
                        context,
                        eventId,
                        lss,
                        this,
                        failureCallback
                    )
                }
                val activityComponent = getComponent()
                if (activityComponent != null && player != null) {
                    // The URL prefix decides how it is played. "YOUTUBE:::" closes the panel.
                    // "WEBVIEW:::" goes to playVideoUrl. Anything else is played as HLS in the
                    // native player.
                    val curSink = lss?.getStreamUrl()
                    // YouTube sinks are not played inside the sheet
                    if (!curSink.isNullOrBlank()) {
                        if (lss?.getStreamUrl()?.startsWith("YOUTUBE:::")!!) {
                            setStreamVisibility(false)
                            return
                        }
                    }
                    // WebView sinks carry the iframe url after the prefix
                    if (lss?.getStreamUrl()?.startsWith("WEBVIEW:::") == true) {
                        // The prefix is 10 characters long. Example: "WEBVIEW:::abc" gives "abc".
                        val videoUrl: String = lss!!.getStreamUrl()!!.substring(10)
                        playVideoUrl(videoUrl)
                        return
                    }

                    // The video view must be attached to streamHolder before the HLS source is
                    // loaded into the same player.
                    VideoPlayerHelper.createVideoView(
                        activityComponent,
                        streamHolder,
                        player!!,
                        false
                    )

                    VideoPlayerHelper.loadHlsStream(
                        context,
                        player!!,
                        lss!!.getStreamUrl()
                    )
                    return
                }
                // Reached when there is no dependency component or no player; the panel is closed.
                setStreamVisibility(false)
            }
        }
        VideoPlayerHelper.loadEvent(
            eventId,
            false,
            successCallback,
            failureCallback
        )
    }

    private fun releaseStream() {
        // The player is stopped before its views are removed and released after. Nulling it lets
        // loadStream build a new one next time.
        player?.stop()
        streamHolder.removeAllViews()
        player?.release()
        player = null
    }

    private fun playVideoUrl(url: String?) {
        // The WebView may have been paused earlier, so it is resumed before use. It is made
        // visible even if the method then returns because the view has no parent.
        displayVideo.onResume()
        displayVideo.visibility = View.VISIBLE
        if (displayVideo.parent == null) {
            return
        }
        // The parent's current width is used. If the parent has not been laid out yet, this width
        // is 0.
        val screenWidth = (displayVideo.parent as View).width
        val layoutParams = FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        }
        displayVideo.layoutParams = layoutParams
        // In the format string %% becomes a literal %, so the iframe fills 100% of the WebView in
        // both directions.
        val html = String.format(
            Locale.getDefault(),
            "<html><body><iframe height=100%% width=100%% src=\"%s\" frameborder=\"0\" ></iframe></body></html>",
            url
        )
        displayVideo.webChromeClient = WebChromeClient()
        displayVideo.setBackgroundColor(AppUtils.getColor(R.color.black_very_transparent))
        val webSettings = displayVideo.settings
        webSettings.javaScriptEnabled = true
        webSettings.loadWithOverviewMode = true
        webSettings.domStorageEnabled = true
        webSettings.useWideViewPort = true
        displayVideo.loadDataWithBaseURL(SiteConfigManager.getInstance().getBaseUrl(), html, "text/html", "utf-8", "about:blank")
    }

    private fun showChatRoom(channelId: String) {
        // The guard keeps repeated channel id events from stacking a second chat room fragment in
        // fl_chat_holder.
        if (noChatFragments()) {
            val fragment = AmityChatRoomFragment.newInstance(channelId)
                .enableChatToolbar(false)
                .customViewHolder(ChatViewHolderFactory())
                .composeBar(AmityChatRoomComposeBar.TEXT)
                .build(activity as AppCompatActivity)
            childFragmentManager.beginTransaction().apply {
                add(R.id.fl_chat_holder, fragment)
                commit()
            }
        }
    }

    private fun noChatFragments(): Boolean = childFragmentManager.fragments.filterIsInstance<AmityChatRoomFragment>().isEmpty()

    private fun showChat(isBan: Boolean, timeLeft: Long, permanent: Int) {
        // Any chat room fragment is removed first, so the ban view replaces it rather than sitting
        // alongside it.
        removeChildFragments()
        scoreBoard.visibility = View.GONE
        chatScoreBoardView.hide()
        setStatsVisibility(false)
        setStreamVisibility(false)

        // The callback passed here dismisses the whole sheet.
        val chatView = viewFactory.createChatView(chatHolder) {
            dismiss()
        }
        chatView.setBanState(isBan, timeLeft, permanent)
        // Earlier child views are cleared so only the newest chat view stays in the holder.
        chatHolder.removeAllViews()
        chatHolder.addView(chatView.getRootView())
    }

    /**
     * commitAllowingStateLoss lets removal run after state is saved, as in onDestroy. Each removal
     * has its own try, so one failure is logged and the rest still run.
     */
    private fun removeChildFragments() {
        val fm = childFragmentManager
        fm.fragments.forEach {
            try {
                fm
                    .beginTransaction()
                    .remove(it)
                    .commitAllowingStateLoss()
            } catch (e: Exception) {
                AppUtils.logException(e)
            }
        }
    }

    /**
     * Returns null when the host is not a BaseActivity. requireActivity throws if called while the
     * fragment is detached.
     */
    private fun getComponent(): ActivityComponent? {
        if (dependencyComponent == null && requireActivity() is BaseActivity) {
            dependencyComponent = (requireActivity() as BaseActivity).getDependencyContainer()
        }
        return dependencyComponent
    }

    /**
     * The listener is only attached while the fragment is started, so scoreboard selections are
     * not handled while stopped.
     */
    override fun onStart() {
        super.onStart()
        chatScoreBoardView.addListener(this)
    }

    override fun onStop() {
        super.onStop()
        chatScoreBoardView.removeListener(this)
    }

    /**
     * The visibility flags are reported first. Child fragments and the player are then cleared
     * before the fragment is destroyed.
     */
    override fun onDestroy() {
        chatScoreBoardView.unsubscribe()
        chatDialogListener.onVisibilityChanged(streamVisible, statsVisible)
        removeChildFragments()
        releaseStream()
        super.onDestroy()
    }

    /**
     * Custom row holders for AmityChatRoomFragment, supplied through customViewHolder in
     * showChatRoom.
     */
    private class ChatViewHolderFactory: AmityMessageListAdapter.CustomViewHolderListener {
        override fun getViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup,
            viewType: Int
        ): AmityChatMessageBaseViewHolder? {
            // 1111 inflates the receiver row (isIncoming true) and 1112 the sender row (false). Any
            // other type returns null. Each holder gets its own AmityChatMessageBaseViewModel.
            val viewHolder: ChatMessageViewHolder? = when(viewType) {
                1111 -> {
                    val view = inflater.inflate(R.layout.row_chat_receiver, parent, false)
                    val baseViewModel = AmityChatMessageBaseViewModel()
                    ChatMessageViewHolder(view, true, baseViewModel)
                }
                1112 -> {
                    val view = inflater.inflate(R.layout.row_chat_sender, parent, false)
                    val baseViewModel = AmityChatMessageBaseViewModel()
                    ChatMessageViewHolder(view, false, baseViewModel)
                }
                else -> null
            }
            return viewHolder
        }
    }

    /**
     * Called once, from onDestroy, with whether the stream and stats panels were last shown.
     */
    interface ChatDialogListener {
        fun onVisibilityChanged(streamVisible: Boolean, statsVisible: Boolean)
    }
}
