/*
 * Creates the app's reusable view components, each returned behind its interface or base type so
 * callers depend only on that type and not on the concrete class. Most methods hand the shared
 * LayoutInflater and a parent ViewGroup to the concrete view's constructor; a few views are built
 * from the parent or an anchor alone. The upcoming-league, footer and legal views also receive
 * this factory, giving them access to the same inflater for any views they create. Every method
 * builds a new instance, and nothing is cached or tracked after it returns.
 */
package common.dependencyinjection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import casino.views.casinosearch.CasinoSearchBase
import casino.views.casinosearch.CasinoSearchView
import common.helpers.ParamsCallback
import common.image_processing.ImageLoader
import common.operation.footer.FooterOperation
import common.views.betmentor.MultibetView
import common.views.betmentor.MultibetViewImpl
import common.views.chat.BanBannerView
import common.views.chat.BanView
import common.views.chat.ChatScoreboardView
import common.views.chat.ChatScoreboardContract
import common.views.chatoptions.interfaces.ChatOptionsViewInterface
import common.views.chatoptions.view.ChatOptionsView
import common.views.eeep.EeepFooterView
import common.views.eeep.EeepSectionView
import common.views.eventactions.interfaces.EventActionsView
import common.views.eventactions.interfaces.PushNotificationsView
import common.views.eventactions.views.EventActionsBaseView
import common.views.eventactions.views.EventActionsMenuView
import common.views.favourites.FavouritesContract
import common.views.favourites.FavouritesView
import common.views.footer.FooterContract
import common.views.footer.FooterView
import common.views.hub.HubCompetitionsCard
import common.views.hub.HubCompetitionsContract
import common.views.leaguepicker.LeaguePicker
import common.views.leaguepicker.LeaguePickerView
import common.views.legal.LegalView
import common.views.legal.LegalViewBase
import common.views.limits.interfaces.LimitsView
import common.views.limits.views.LimitsBannersPresenter
import common.views.matchcomboswitch.MatchComboSwitchContract
import common.views.matchcomboswitch.MatchComboSwitchView
import common.views.preeventtopsection.PreEventTopSectionBase
import common.views.preeventtopsection.PreEventTopSectionView
import common.views.realitycheck.CooldownView
import common.views.realitycheck.RealityCheckView
import common.views.receipt.ReceiptContract
import common.views.receipt.ReceiptView
import common.views.scoreboard.ScoreboardView
import common.views.scoreboard.ScoreboardViewImpl
import common.views.search.SearchViewBase
import common.views.search.SearchViewImpl
import common.views.selfexclusion.interfaces.SelfExclusionView
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel
import common.views.selfexclusion.views.PanicButtonFooter
import common.views.sessiontimers.interfaces.SessionTimerView
import common.views.sessiontimers.views.SessionTimerWidget
import common.views.speedbet.SpeedbetView
import common.views.speedbet.SpeedbetWidget
import common.views.upcomingevents.UpcomingEventsView
import common.views.upcomingevents.UpcomingEventsViewBase
import common.views.upcomingleague.UpcomingLeagueContract
import common.views.upcomingleague.UpcomingLeagueView
import common.views.video.VideoPlayerContract
import common.views.video.VideoPlayerView
import common.views.virtuals.VirtualsViewImpl
import common.views.virtuals.VirtualsView
import gr.valdelor.sportsbook.helpers.TutorialHelper
import gr.valdelor.sportsbook.models.hub.HubSportDto
import gr.valdelor.sportsbook.views.MissionRowBase
import gr.valdelor.sportsbook.views.MissionRowView

/**
 * The inflater is fixed at construction, so every view made by one factory inflates with the same
 * context.
 */
class ViewFactory(private val mLayoutInflater: LayoutInflater) {

    fun createVideoView(parent: ViewGroup): VideoPlayerContract {
        return VideoPlayerView(mLayoutInflater, parent)
    }

    fun createUpcomingLeagueView(
        parent: ViewGroup,
        imageUtils: ImageLoader,
        fetchFooterDataOperation: FooterOperation,
        articlesFooterViewCommonProductClickListener: FooterContract.LinkListener
    ): UpcomingLeagueContract {
        // Passes this factory along with the footer operation and link listener, so the league
        // view works with the same factory and inflater as its caller.
        return UpcomingLeagueView(
            mLayoutInflater,
            this,
            parent,
            imageUtils,
            fetchFooterDataOperation,
            articlesFooterViewCommonProductClickListener
        )
    }

    /**
     * The parent and both self-exclusion arguments may be null; they are passed through unchanged
     * to VirtualsViewImpl.
     */
    fun createVirtualsView(
        viewGroup: ViewGroup?,
        imageUtils: ImageLoader,
        selfExclusionViewModel: SelfExclusionViewModel?,
        actionListener: SelfExclusionView.ActionListener?,
        articlesFooterViewCommonProductClickListener: FooterContract.LinkListener
    ): VirtualsView {
        return VirtualsViewImpl(
            mLayoutInflater,
            viewGroup,
            imageUtils,
            selfExclusionViewModel,
            actionListener,
            articlesFooterViewCommonProductClickListener
        )
    }


    /**
     * Returns a BanBannerView behind BanView; closeListener is handed to it as given.
     */
    fun createChatView(parent: ViewGroup, closeListener: (View) -> Unit): BanView {
        return BanBannerView(mLayoutInflater, parent, closeListener)
    }

    /**
     * The bet-mentor, casino-search, chat-list and match-combo views all take a nullable parent
     * together with the shared inflater.
     */
    fun createBetMentorView(viewGroup: ViewGroup?): MultibetView {
        return MultibetViewImpl(mLayoutInflater, viewGroup)
    }

    fun createCasinoSearchView(viewGroup: ViewGroup?): CasinoSearchBase {
        return CasinoSearchView(mLayoutInflater, viewGroup)
    }

    fun createChatListView(viewGroup: ViewGroup?): ChatScoreboardContract {
        return ChatScoreboardView(mLayoutInflater, viewGroup)
    }

    /**
     * ChatOptionsView is built from the parent alone, without the shared inflater.
     */
    fun createChatOptionsView(parent: ViewGroup): ChatOptionsViewInterface {
        return ChatOptionsView(parent)
    }

    fun createMatchComboSwitchView(viewGroup: ViewGroup?): MatchComboSwitchContract {
        return MatchComboSwitchView(mLayoutInflater, viewGroup)
    }

    fun createEeepView(parent: ViewGroup, imageUtils: ImageLoader): EeepSectionView {
        return EeepFooterView(mLayoutInflater, parent, imageUtils)
    }

    /**
     * The theme flag and analytics callback go straight to FavouritesView; the parent may be null.
     */
    fun createFavouritesView(
        view: ViewGroup?, isDarkTheme: Boolean, analyticsEngine: ParamsCallback
    ): FavouritesContract {
        return FavouritesView(
            mLayoutInflater,
            view,
            isDarkTheme,
            analyticsEngine
        )
    }

    fun createFooterView(
        view: ViewGroup?,
        selfExclusionViewModel: SelfExclusionViewModel?,
        imageUtils: ImageLoader
    ): FooterContract {
        // FooterView also receives this factory, alongside the optional self-exclusion model.
        return FooterView(
            mLayoutInflater, view, selfExclusionViewModel, this, imageUtils
        )
    }

    fun createHubView(
        view: ViewGroup?,
        sportsList: MutableList<HubSportDto>,
        isDarkTheme: Boolean,
        analyticsEngine: ParamsCallback
    ): HubCompetitionsContract {
        // Builds a HubCompetitionsCard from the given sports list, theme flag and analytics
        // callback.
        return HubCompetitionsCard(
            mLayoutInflater, view, sportsList, isDarkTheme,
            analyticsEngine
        )
    }

    fun createLeaguePickerView(parent: ViewGroup): LeaguePicker {
        return LeaguePickerView(mLayoutInflater, parent)
    }

    /**
     * selfExclusionViewModel defaults to null, so callers without self-exclusion state can omit
     * it; this factory is passed on as well.
     */
    fun createLegalView(
        parent: ViewGroup, imageUtils: ImageLoader, selfExclusionViewModel: SelfExclusionViewModel? = null
    ): LegalViewBase {
        return LegalView(
            mLayoutInflater, parent, imageUtils, selfExclusionViewModel, this
        )
    }

    /**
     * LimitsBannersPresenter is built from the given view alone; unlike most methods here, no
     * inflater is passed.
     */
    fun createLimitsView(view: ViewGroup): LimitsView {
        return LimitsBannersPresenter(view)
    }

    /**
     * Returns a MissionRowView behind MissionRowBase.
     */
    fun createSportsBookView(parent: ViewGroup): MissionRowBase {
        return MissionRowView(mLayoutInflater, parent)
    }

    /**
     * Passes null as the second constructor argument, whereas createEventActionsMenu passes the
     * caller's TutorialHelper to EventActionsBaseView.
     */
    fun createEventActionsView(anchor: View): EventActionsView {
        return EventActionsMenuView(anchor, null)
    }

    fun createEventActionsMenu(anchor: View, tutorialHelper: TutorialHelper?): PushNotificationsView {
        return EventActionsBaseView(anchor, tutorialHelper)
    }

    fun createUpcomingEventsView(parent: ViewGroup): UpcomingEventsViewBase {
        return UpcomingEventsView(mLayoutInflater, parent)
    }
    fun createPreEventTopSectionView(
        view: ViewGroup?,
        imageUtils: ImageLoader,
        analyticsEngine: ParamsCallback?,
        listener: PreEventTopSectionBase.EventActionListener
    ): PreEventTopSectionBase {
        // The analytics callback may be null; the action listener is required and passed through.
        return PreEventTopSectionView(
            mLayoutInflater, view, imageUtils, analyticsEngine, listener
        )
    }

    /**
     * Returns a CooldownView behind the RealityCheckView interface.
     */
    fun createRealityCheckView(parent: ViewGroup): RealityCheckView {
        return CooldownView(mLayoutInflater, parent)
    }

    fun createReceiptView(view: ViewGroup?): ReceiptContract {
        return ReceiptView(mLayoutInflater, view)
    }

    /**
     * showSportsDropdown is forwarded unchanged; createSearchView passes the same kind of flag to
     * SearchViewImpl.
     */
    fun createScoreboardView(view: ViewGroup?, showSportsDropdown: Boolean,): ScoreboardView {
        return ScoreboardViewImpl(
            mLayoutInflater, view, showSportsDropdown
        )
    }

    fun createSearchView(view: ViewGroup?, showSportsDropdown: Boolean): SearchViewBase {
        return SearchViewImpl(
            mLayoutInflater, view, showSportsDropdown
        )
    }

   /**
    * Returns a PanicButtonFooter behind SelfExclusionView.
    */
   fun createSelfExclusionView(parent: ViewGroup): SelfExclusionView {
       return PanicButtonFooter(
           mLayoutInflater, parent
       )
   }

    /**
     * SessionTimerWidget, like the limits presenter, is built from the given view without the
     * inflater.
     */
    fun createSessionTimersView(view: ViewGroup): SessionTimerView {
       return SessionTimerWidget(view)
   }

    /**
     * The parent may be null; SpeedbetWidget receives it together with the shared inflater.
     */
    fun createSpeedBetView(view: ViewGroup?): SpeedbetView {
        return SpeedbetWidget(mLayoutInflater, view)
    }
}
