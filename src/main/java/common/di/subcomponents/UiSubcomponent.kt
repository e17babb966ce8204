/*
 * Declares member-injection entry points for screens: each method takes one concrete activity or
 * fragment from the casino, common or sportsbook packages. Instances come from the nested
 * SubcomponentFactory, which AppComponent exposes through createUiSubcomponent, so an AppComponent
 * has to exist first. Many methods share names such as inject and differ only by parameter type,
 * so Kotlin picks the target at compile time from the argument's declared type.
 */
package common.di.subcomponents

import android.content.Context
import casino.activities.TournamentActivity
import casino.fragments.AllCasinoGamesFragment
import casino.fragments.AllGamesModalFragment
import casino.fragments.CasinoGamesFragment
import casino.fragments.CasinoHubFragment
import casino.fragments.CasinoSearchFragment
import casino.fragments.FiltersFragment
import casino.fragments.LottoGameFragment
import casino.fragments.RealityCheckFragment
import casino.fragments.TournamentFragment
import casino.fragments.UctHomepageFragment
import casino.activities.MainActivity
import common.activities.LoginActivity
import common.activities.MyAccountActivity
import common.activities.UnifiedOffersActivity
import common.fragments.BalanceFragment
import common.fragments.CasinoGameFragment
import common.fragments.ChatBottomSheet
import common.fragments.DetailedOfferFragment
import common.fragments.GamesContainerFragment
import common.fragments.SelfExclusionFragment
import common.fragments.UnifiedOffersFragment
import gr.valdelor.sportsbook.activities.SplashActivity
import gr.valdelor.sportsbook.fragments.BetsFragment
import gr.valdelor.sportsbook.fragments.BetslipFragment
import gr.valdelor.sportsbook.fragments.CompetitionWinnersFragment
import gr.valdelor.sportsbook.fragments.CouponFragment
import gr.valdelor.sportsbook.fragments.EventPreviewFragment
import gr.valdelor.sportsbook.fragments.HotFragment
import gr.valdelor.sportsbook.fragments.HubFragment
import gr.valdelor.sportsbook.fragments.LeagueBottomSheetFragment
import gr.valdelor.sportsbook.fragments.LeagueFragment
import gr.valdelor.sportsbook.fragments.LeaguePickerFragment
import gr.valdelor.sportsbook.fragments.LiveEventFragment
import gr.valdelor.sportsbook.fragments.LiveOverviewFragment
import gr.valdelor.sportsbook.fragments.MissionDetailsFragment
import gr.valdelor.sportsbook.fragments.MissionsFragment
import gr.valdelor.sportsbook.fragments.PreEventFragment
import gr.valdelor.sportsbook.fragments.ReceiptFragment
import gr.valdelor.sportsbook.fragments.SpecialCompetitionFragment
import gr.valdelor.sportsbook.fragments.SpecialCompetitionGroupFragment
import gr.valdelor.sportsbook.fragments.SpecialCompetitionSpecialsFragment
import gr.valdelor.sportsbook.fragments.SpecialCompetitionHotFragment
import gr.valdelor.sportsbook.fragments.SpecialCompetitionMatchesFragment
import gr.valdelor.sportsbook.fragments.SpecialCompetitionOffersFragment
import gr.valdelor.sportsbook.fragments.SpecialCompetitionTeamsFragment
import gr.valdelor.sportsbook.fragments.SpecialCompetitionPlayersFragment
import gr.valdelor.sportsbook.fragments.SpecialsFragment
import gr.valdelor.sportsbook.fragments.SportsFragment
import gr.valdelor.sportsbook.fragments.TeamPlayerFragment
import gr.valdelor.sportsbook.fragments.VirtualsFragment

interface UiSubcomponent {
    /**
     * The numbered injectCasinoFragment methods each accept a different casino fragment; the
     * number is part of the name only, and 10 is declared right after 1.
     */
    fun injectCasinoFragment1(fragment: TournamentFragment)

    fun injectCasinoFragment10(fragment: LottoGameFragment)

    fun injectCasinoFragment2(fragment: RealityCheckFragment)

    fun injectCasinoFragment3(fragment: AllCasinoGamesFragment)

    fun injectCasinoFragment4(fragment: CasinoSearchFragment)

    fun injectCasinoFragment5(fragment: FiltersFragment)

    fun injectCasinoFragment6(fragment: UctHomepageFragment)

    fun injectCasinoFragment7(fragment: AllGamesModalFragment)

    fun injectCasinoFragment8(fragment: CasinoGamesFragment)

    fun injectCasinoFragment9(fragment: CasinoHubFragment)

    /**
     * Takes the casino MainActivity; the sportsbook MainActivity further down is a separate class
     * with its own method.
     */
    fun injectCasinoMainActivity(activity: MainActivity)

    fun injectUnifiedOffersActivity(activity: UnifiedOffersActivity)

    fun injectMyAccountActivity(activity: MyAccountActivity)

    fun injectLoginActivity(activity: LoginActivity)

    /**
     * From here on inject is overloaded, and calls resolve by the argument's static type, so
     * callers need a reference typed as the concrete screen class.
     */
    fun inject(fragment: UnifiedOffersFragment)

    fun injectCommonFragment2(fragment: GamesContainerFragment)

    fun inject(fragment: BalanceFragment)

    /**
     * DetailedOfferFragment uses the unnumbered injectCommonFragment, while
     * GamesContainerFragment, CasinoGameFragment and SelfExclusionFragment use numbered variants.
     */
    fun injectCommonFragment(fragment: DetailedOfferFragment)

    fun injectCommonFragment5(fragment: CasinoGameFragment)

    fun injectCommonFragment6(fragment: SelfExclusionFragment)

    fun injectChatBottomSheet(fragment: ChatBottomSheet)

    /**
     * Takes the casino TournamentActivity, which is distinct from the TournamentFragment handled
     * by injectCasinoFragment1.
     */
    fun injectCasinoTournamentActivity(activity: TournamentActivity)

    fun injectSplashActivity(activity: SplashActivity)

    /**
     * Fully qualified because the casino MainActivity is imported under the simple name
     * MainActivity.
     */
    fun inject(activity: gr.valdelor.sportsbook.activities.MainActivity)

    fun injectHotFragment(fragment: HotFragment)

    fun inject(fragment: BetsFragment)

    fun inject(fragment: TeamPlayerFragment)

    /**
     * LeagueBottomSheetFragment is reached through the numbered injectSportsbookFragment12 rather
     * than an inject overload.
     */
    fun injectSportsbookFragment12(fragment: LeagueBottomSheetFragment)

    fun inject(fragment: SpecialCompetitionOffersFragment)

    fun inject(fragment: EventPreviewFragment)

    /**
     * Two overloads share the name injectSportsbookFragment, one for MissionsFragment and one for
     * MissionDetailsFragment, chosen by argument type.
     */
    fun injectSportsbookFragment(fragment: MissionsFragment)

    fun inject(fragment: PreEventFragment)

    fun injectSportsbookFragment(fragment: MissionDetailsFragment)

    fun inject(fragment: BetslipFragment)

    fun injectLeagueFragment(fragment: LeagueFragment)

    fun inject(fragment: SpecialCompetitionTeamsFragment)

    /**
     * SpecialCompetitionPlayersFragment uses a numbered name while its sibling special-competition
     * fragments use inject overloads.
     */
    fun injectSportsbookFragment20(fragment: SpecialCompetitionPlayersFragment)

    fun inject(fragment: SpecialCompetitionSpecialsFragment)

    fun inject(fragment: SpecialCompetitionHotFragment)

    fun inject(fragment: ReceiptFragment)

    fun inject(fragment: SpecialCompetitionMatchesFragment)

    fun injectCouponFragment(fragment: CouponFragment)

    fun inject(fragment: SpecialCompetitionGroupFragment)

    fun inject(fragment: SpecialsFragment)

    fun inject(fragment: VirtualsFragment)

    fun inject(fragment: LiveOverviewFragment)

    fun inject(fragment: CompetitionWinnersFragment)

    fun inject(fragment: SportsFragment)

    fun injectHubFragment(fragment: HubFragment)

    fun inject(fragment: LiveEventFragment)

    fun inject(fragment: SpecialCompetitionFragment)

    fun injectLeaguePickerFragment(fragment: LeaguePickerFragment)

    /**
     * Builds a UiSubcomponent; like AppComponent.Factory.create, it accepts a nullable context.
     */
    open interface SubcomponentFactory {
        fun create(context: Context?): UiSubcomponent
    }
}
