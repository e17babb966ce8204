/*
 * Shows one mission's details: a header bound straight onto the fragment's views, and a
 * RecyclerView list of sections built by MissionDetailsAdapter. onCreateView wires the adapter and
 * swipe-to-refresh, then starts loadMissionDetails, whose fetch callback rebuilds the list in a
 * fixed order and rebinds the header. The header shows either an opt-in button or a status badge,
 * depending on optinStatus. Tapping opt-in either joins through MissionManager or sends the user
 * to log in. A successful join goes through OptInJoinCallback, which reloads the details and calls
 * missionParticipationChanged; every view lookup goes through fragmentView, so it must be inflated
 * first.
 */
package gr.valdelor.sportsbook.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import common.helpers.ScrollToTopHelper
import common.helpers.SessionManager
import common.image_processing.ImageLoader
import common.interfaces.SubcomponentProvider
import common.models.FooterDto
import common.models.LoginRedirectionAction
import common.operation.footer.FooterOperation
import gr.valdelor.sportsbook.ViewIds
import gr.valdelor.sportsbook.activities.MainActivity
import gr.valdelor.sportsbook.adapters.MissionDetailsAdapter
import gr.valdelor.sportsbook.controllers.SportsbookApi
import gr.valdelor.sportsbook.helpers.MissionManager
import gr.valdelor.sportsbook.helpers.SportIcons
import gr.valdelor.sportsbook.helpers.deeplinks.DeepLinkHandler
import gr.valdelor.sportsbook.interfaces.DeeplinkProvider
import gr.valdelor.sportsbook.interfaces.RemoteApi
import gr.valdelor.sportsbook.models.MissionDetailsBetsModel
import gr.valdelor.sportsbook.models.MissionDetailsNotesModel
import gr.valdelor.sportsbook.models.MissionDetailsRewardsModel
import gr.valdelor.sportsbook.models.MissionDetailsRulesModel
import gr.valdelor.sportsbook.models.missions.MissionDetailsDto
import gr.valdelor.sportsbook.models.missions.MissionHistoryModel
import gr.valdelor.sportsbook.models.missions.MissionModel
import gr.valdelor.sportsbook.models.missions.ProgressBarModel
import gr.valdelor.sportsbook.navigationcomponent.SportsbookNavigation
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class MissionDetailsFragment : SportsbookBaseFragment() {

    /**
     * Root view inflated in onCreateView. All later view lookups, including OptInJoinCallback's,
     * go through it, so nothing may touch it before onCreateView has run.
     */
    lateinit var fragmentView: View
    lateinit var sportsBookFlow: SportsbookNavigation
    /**
     * Set by newInstance and invoked by OptInJoinCallback after a join succeeds, so whoever
     * created the fragment learns that participation changed.
     */
    lateinit var missionParticipationChanged: () -> Unit
    /**
     * Holds the ordered section items; loadMissionDetails clears and refills its list on every
     * successful fetch.
     */
    lateinit var adapter: MissionDetailsAdapter

    @Inject
    lateinit var imageUtils: ImageLoader

    @Inject
    lateinit var serviceController: RemoteApi

    /**
     * Injects imageUtils and serviceController through the host activity's subcomponent before
     * onCreateView uses them. If the activity is not a SubcomponentProvider, nothing is injected
     * and the first use of either field throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as? SubcomponentProvider)?.subcomponent?.injectSportsbookFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentView = inflater.inflate(R.layout.mission_details_fragment, container, false)
        sportsBookFlow = component.getSportsBookFlow()
        // Bet taps go to openMissionBet, URLs to openWebView and deeplinks to openDeeplink. The
        // navigation flow is looked up from component at tap time, and when it is null the bet or
        // URL tap does nothing.
        adapter = MissionDetailsAdapter(
            imageUtils,
            FooterOperation(
                SportsbookApi<FooterDto>()
            ),
            component.getViewFactory(),
            { bet -> component.getSportsBookFlow()?.openMissionBet(bet) },
            { url -> component.getSportsBookFlow()?.openWebView(url, "", true) },
            { deeplink -> openDeeplink(deeplink) }
        )
        // Attaches back-to-top behaviour to the recycler, passing the root view, the second value
        // of the screen size and the back-to-top container. The helper is not stored in a field.
        ScrollToTopHelper(
            fragmentView.findViewById(ViewIds.missionDetailsRecycler),
            fragmentView as ViewGroup, AppUtils.getScreenSize(activity)[1],
            null,
            fragmentView.findViewById(R.id.fl_back_to_top_button_container)
        )
        // The layout manager and adapter are set before the first load, so the callback's
        // notifyDataSetChanged reaches an attached adapter.
        fragmentView.findViewById<RecyclerView>(ViewIds.missionDetailsRecycler).layoutManager = LinearLayoutManager(context)
        fragmentView.findViewById<RecyclerView>(ViewIds.missionDetailsRecycler).adapter = adapter
        // A pull gesture reruns the same load, and the fetch callback stops the spinner again.
        fragmentView.findViewById<SwipeRefreshLayout>(ViewIds.missionDetailsSwipeRefresh).setOnRefreshListener { loadMissionDetails() }
        loadMissionDetails()
        return fragmentView
    }

    /**
     * Fetches the details for the id stored by newInstance and, on a non-null result, rebuilds
     * everything. The spinner is stopped before the null check, so a failed fetch does not leave
     * it spinning; with a null dto the previous list stays. Clearing first keeps refreshes from
     * duplicating sections. Items go in as rewards, progress, bets, rules, notes and then the
     * footer, which is their on-screen order. The function is internal so OptInJoinCallback can
     * reload after a join.
     */
    internal fun loadMissionDetails() {
        this.serviceController.fetchMissionDetails(
            arguments?.getInt("missionId").toString()
        ) { dto: MissionDetailsDto? ->
            fragmentView.findViewById<SwipeRefreshLayout>(ViewIds.missionDetailsSwipeRefresh).setRefreshing(false)
            if (dto != null) {
                adapter.getItems().clear()
                bindHeader(dto.missionModel)
                addRewardsSection(dto)
                addProgressSection(dto.missionModel.progress)
                addBetsSection(dto.mission?.bets)
                addRulesSection(dto.mission?.rulesModel)
                addNotesSection(dto.mission?.notes)
                adapter.getItems().add(adapter.getFooterType())
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Wraps the deeplink in an Intent and puts it on the composition root before handling, so
     * handle is called with null while the intent is already set. The component's handler is
     * preferred and the activity's DeeplinkProvider is the fallback; with neither, the tap is
     * dropped.
     */
    private fun openDeeplink(deeplink: String) {
        val intent = Intent()
        intent.data = Uri.parse(deeplink)

        component.getCompositionRoot().setIntent(intent)
        var handler: DeepLinkHandler? = component.getDeeplinkHandler()
        if (handler == null) {
            val provider = activity as? DeeplinkProvider
            handler = provider?.getDeeplinkHandler()
        }
        handler?.handle(null)
    }

    /**
     * Runs only while the fragment is attached and has a view, since it is reached from the async
     * fetch callback. A null optinStatus means the user has not joined, so the opt-in button
     * shows; any other value switches to the status badge.
     */
    private fun bindHeader(mission: MissionModel) {
        if (isContentReady()) {
            imageUtils.loadUrlDefault(
                context,
                mission.imageUrl,
                fragmentView.findViewById<ImageView>(ViewIds.missionImage)
            )
            fragmentView.findViewById<TextView>(ViewIds.missionTitle).text = mission.title
            fragmentView.findViewById<AppCompatImageView>(ViewIds.missionVipIcon).visibility =
                if (mission.isVip) View.VISIBLE else View.GONE
            fragmentView.findViewById<AppCompatImageView>(ViewIds.missionSportIcon).setImageResource(
                SportIcons.getInstance()
                    .getSportMissionsIcon(mission.sportId)
            )
            bindTimeLeft(mission)
            val status = mission.optinStatus
            if (status == null) {
                showOptInButton(mission)
            } else {
                bindStatus(status)
            }
        }
    }

    /**
     * Adds the bets section only when it has at least one bet; a null model, a null list and an
     * empty list all skip it.
     */
    private fun addBetsSection(modelBets: MissionDetailsBetsModel?) {
        if (modelBets?.betList?.isNotEmpty() == true) {
            adapter.getItems().add(modelBets)
        }
    }

    /**
     * Notes are added only when the HTML is non-empty and its converted text has at least one
     * character, so markup that converts to nothing adds no empty card.
     */
    private fun addNotesSection(modelNotes: MissionDetailsNotesModel?) {
        if (modelNotes != null && !modelNotes.notesHtml.isNullOrEmpty() &&
            AppUtils.fromHtml(
                modelNotes.notesHtml
            ).length > 0
        )
            adapter.getItems().add(
                modelNotes
            )
    }

    /**
     * A null progress model leaves the section out.
     */
    private fun addProgressSection(model: ProgressBarModel?) {
        model?.let { adapter.getItems().add(it) }
    }

    /**
     * This section is always added. The next step is parsed only when the mission has one;
     * otherwise null is passed.
     */
    private fun addRewardsSection(dto: MissionDetailsDto) {
        adapter.getItems().add(
            MissionDetailsRewardsModel(
                dto.missionModel.rewards,
                if (dto.mission?.nextStep != null) MissionModel.parseMissionDtoForNextStep(dto.mission.nextStep) else null
            )
        )
    }

    /**
     * Uses the same test as the notes section: a null model, empty HTML, or HTML whose converted
     * text is empty is skipped.
     */
    private fun addRulesSection(modelRules: MissionDetailsRulesModel?) {
        if (modelRules != null && !modelRules.rulesHtml.isNullOrEmpty() &&
            AppUtils.fromHtml(
                modelRules.rulesHtml
            ).length > 0
        )
            adapter.getItems().add(modelRules)
    }

    /**
     * Takes the remaining milliseconds from endingDate against the device clock and splits them
     * into days, the hours left after whole days, and the minutes left after whole hours; seconds
     * are dropped. Example: 106,220,000 ms gives 1 day, 29 - 24 = 5 hours and 1,770 - 1,740 = 30
     * minutes. A past end date, or a finished or failed status, shows the ended text instead. A
     * remaining time of exactly zero still shows 0, 0, 0.
     */
    private fun bindTimeLeft(mission: MissionModel) {
        val timeLeft = mission.endingDate.time - Date().time
        // The countdown is shown only for running missions that have not finished or failed yet
        if (timeLeft < 0 || mission.optinStatus == MissionHistoryModel.COMPLETED ||
            mission.optinStatus == MissionHistoryModel.PLACEMENT_COMPLETED ||
            mission.optinStatus == MissionHistoryModel.FAILED ||
            mission.optinStatus == MissionHistoryModel.FAILED_SETTLEMENT_CONDITIONS ||
            mission.optinStatus == MissionHistoryModel.FAILED_CASHOUT
        ) {
            fragmentView.findViewById<TextView>(ViewIds.missionEndedText).visibility = View.VISIBLE
            fragmentView.findViewById<LinearLayout>(ViewIds.missionTimeLeftLayout).visibility = View.GONE
        } else {
            fragmentView.findViewById<TextView>(ViewIds.missionEndedText).visibility = View.GONE
            fragmentView.findViewById<LinearLayout>(ViewIds.missionTimeLeftLayout).visibility = View.VISIBLE
            fragmentView.findViewById<TextView>(ViewIds.missionDaysLeft).text = TimeUnit.MILLISECONDS.toDays(
                timeLeft
            ).toString()
            fragmentView.findViewById<TextView>(ViewIds.missionHoursLeft).text =
                (TimeUnit.MILLISECONDS.toHours(timeLeft) - TimeUnit.DAYS.toHours(
                    TimeUnit.MILLISECONDS.toDays(
                        timeLeft
                    )
                )).toString()
            fragmentView.findViewById<TextView>(ViewIds.missionMinutesLeft).text =
                (TimeUnit.MILLISECONDS.toMinutes(timeLeft) - TimeUnit.HOURS.toMinutes(
                    TimeUnit.MILLISECONDS.toHours(
                        timeLeft
                    )
                )).toString()
        }
    }

    /**
     * Hides the opt-in button and shows the badge, then picks its text, colour and icon. A status
     * that matches no branch leaves the badge visible with whatever it showed before.
     */
    private fun bindStatus(status: Int) {
        if (isContentReady()) {
            fragmentView.findViewById<LinearLayout>(ViewIds.missionStatusLayout).visibility = View.VISIBLE
            fragmentView.findViewById<FrameLayout>(ViewIds.missionOptInButton).visibility = View.GONE
            if (status == MissionHistoryModel.INPROGRESS) {
                showInProgressStatus()
            } else if (status == MissionHistoryModel.COMPLETED || status == MissionHistoryModel.PLACEMENT_COMPLETED) {
                showCompletedStatus()
            } else if (status == MissionHistoryModel.FAILED || status == MissionHistoryModel.FAILED_SETTLEMENT_CONDITIONS) {
                showAbortedStatus()
            } else if (status == MissionHistoryModel.FAILED_CASHOUT) {
                showCashoutAbortedStatus()
            }
        }
    }

    /**
     * Uses green text and the checkmark on a green-tinted badge, the same look as the completed
     * status but with the in-progress text.
     */
    private fun showInProgressStatus() {
        if (isContentReady()) {
            fragmentView.findViewById<TextView>(ViewIds.missionStatusText)
                .text = getString(R.string.mission_details___in_progress)
            fragmentView.findViewById<TextView>(ViewIds.missionStatusText).setTextColor(
                AppUtils.getColor(
                    R.color.missions_green
                )
            )
            fragmentView.findViewById<AppCompatImageView>(ViewIds.missionStatusIcon).setImageDrawable(
                AppUtils.getDrawable(R.drawable.ic_missions_checkmark_green)
            )
            fragmentView.findViewById<LinearLayout>(ViewIds.missionStatusLayout).setBackgroundTintList(
                AppCompatResources.getColorStateList(
                    fragmentView.context,
                    R.color.missions_greena18
                )
            )
        }
    }

    /**
     * Swaps the badge for the opt-in button. It has no isContentReady check of its own and relies
     * on bindHeader's. The listener captures this mission, so each reload sets a new listener with
     * fresh data.
     */
    private fun showOptInButton(mission: MissionModel) {
        fragmentView.findViewById<LinearLayout>(ViewIds.missionStatusLayout).visibility = View.GONE
        fragmentView.findViewById<FrameLayout>(ViewIds.missionOptInButton).visibility = View.VISIBLE
        fragmentView.findViewById<FrameLayout>(ViewIds.missionOptInButton)
            .setOnClickListener { view -> onOptInClicked(this, mission, view) }
    }

    /**
     * Public because onOptInClicked calls it for logged-in users. It loads the mission by id
     * through MissionManager; OptInJoinCallback handles the result and OptInErrorCallback receives
     * errors.
     */
    fun joinMission(missionModel: MissionModel) {
        MissionManager.getInstance().loadMissionAndNotify(
            missionModel.id,
            OptInJoinCallback(missionModel, this),
            OptInErrorCallback()
        )
    }

    /**
     * Compares the navigation's current index with each index getter in turn; the first match
     * picks the tab, and an index that matches none gives NONE. The tab is used in the post-login
     * redirection built by onOptInClicked.
     */
    private fun getRedirectionTab(): LoginRedirectionAction.SbRedirectionTab {
        val position: Int = sportsBookFlow.currentIndex

        return if (position == sportsBookFlow.getLiveIndex()) {
            LoginRedirectionAction.SbRedirectionTab.SPECIAL_COMPETITION
        } else if (position == sportsBookFlow.getSportsIndex()) {
            LoginRedirectionAction.SbRedirectionTab.LIVE_OVERVIEW
        } else if (position == sportsBookFlow.getCouponIndex()) {
            LoginRedirectionAction.SbRedirectionTab.SPORTS
        } else if (position == sportsBookFlow.getAccountIndex()) {
            LoginRedirectionAction.SbRedirectionTab.COUPON
        } else if (position == sportsBookFlow.getHomeIndex()) {
            LoginRedirectionAction.SbRedirectionTab.BETS
        } else if (position == sportsBookFlow.getSettingsIndex()) {
            LoginRedirectionAction.SbRedirectionTab.HUB
        } else {
            LoginRedirectionAction.SbRedirectionTab.NONE
        }
    }

    /**
     * Guards UI work reached from async callbacks: the fragment must be added and must have both
     * an activity and a created view.
     */
    private fun isContentReady(): Boolean {
        return isAdded && activity != null && view != null
    }

    /**
     * Uses red text and the delete icon on a red-tinted badge; it is shared by FAILED and
     * FAILED_SETTLEMENT_CONDITIONS.
     */
    private fun showAbortedStatus() {
        if (isContentReady()) {
            fragmentView.findViewById<TextView>(ViewIds.missionStatusText)
                .text = getString(R.string.missions_home_page___aborted)
            fragmentView.findViewById<TextView>(ViewIds.missionStatusText)
                .setTextColor(AppUtils.getColor(R.color.danger))
            fragmentView.findViewById<AppCompatImageView>(ViewIds.missionStatusIcon).setImageDrawable(
                AppUtils.getDrawable(R.drawable.ic_missions_delete)
            )
            fragmentView.findViewById<LinearLayout>(ViewIds.missionStatusLayout).backgroundTintList =
                AppCompatResources.getColorStateList(fragmentView.context, R.color.dangera18)
        }
    }

    /**
     * Shared by COMPLETED and PLACEMENT_COMPLETED.
     */
    private fun showCompletedStatus() {
        if (isContentReady()) {
            fragmentView.findViewById<TextView>(ViewIds.missionStatusText)
                .text = getString(R.string.missions_home_page___completed)
            fragmentView.findViewById<TextView>(ViewIds.missionStatusText)
                .setTextColor(AppUtils.getColor(R.color.missions_green))
            fragmentView.findViewById<AppCompatImageView>(ViewIds.missionStatusIcon).setImageDrawable(
                AppUtils.getDrawable(R.drawable.ic_missions_checkmark_green)
            )
            fragmentView.findViewById<LinearLayout>(ViewIds.missionStatusLayout).backgroundTintList =
                AppCompatResources.getColorStateList(fragmentView.context, R.color.missions_greena18)
        }
    }

    /**
     * Same red look as the aborted badge, with the cashout-specific text.
     */
    private fun showCashoutAbortedStatus() {
        if (isContentReady()) {
            fragmentView.findViewById<TextView>(ViewIds.missionStatusText)
                .text = getString(R.string.missions_home_page___aborted_cashout)
            fragmentView.findViewById<TextView>(ViewIds.missionStatusText)
                .setTextColor(AppUtils.getColor(R.color.danger))
            fragmentView.findViewById<AppCompatImageView>(ViewIds.missionStatusIcon).setImageDrawable(
                AppUtils.getDrawable(R.drawable.ic_missions_delete)
            )
            fragmentView.findViewById<LinearLayout>(ViewIds.missionStatusLayout).backgroundTintList =
                AppCompatResources.getColorStateList(fragmentView.context, R.color.dangera18)
        }
    }

    companion object {
        /**
         * Static, so it takes the fragment explicitly. Logged-in users join at once. Otherwise,
         * with anonymous navigation on, login is started with a redirection built from the current
         * tab and this mission; with it off, the plain login redirect runs. If the activity is not
         * a MainActivity, nothing happens.
         */
        private fun onOptInClicked(
            fragment: MissionDetailsFragment,
            mission: MissionModel,
            view: View
        ) {
            if (SessionManager.getInstance().isLoggedIn()) {
                fragment.joinMission(mission)
            } else {
                if (MissionManager.getInstance().isAnonymousNavigationEnabled()) {
                    ((fragment.activity as? MainActivity))?.redirectAfterLogin(
                        LoginRedirectionAction.getMissionDetailsAfterOptInRedirectionAction(
                            fragment.getRedirectionTab(), mission
                        )
                    )
                } else {
                    ((fragment.activity as? MainActivity))?.resumeLoginRedirect()
                }
            }
        }

        /**
         * The only place missionParticipationChanged is set. A null id is stored as 0, so the
         * argument is always present for loadMissionDetails.
         */
        fun newInstance(
            missionId: Int?,
            missionParticipationChanged: () -> Unit
        ): MissionDetailsFragment {
            val fragment = MissionDetailsFragment()
            val args = Bundle()
            args.putInt(
                "missionId",
                missionId ?: 0
            )
            fragment.arguments = args
            fragment.missionParticipationChanged = missionParticipationChanged
            return fragment
        }
    }
}
