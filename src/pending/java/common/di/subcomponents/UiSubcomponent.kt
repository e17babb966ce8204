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
import gr.valdelor.sportsbook.fragments.SpecialCompetitionGroupFragment2
import gr.valdelor.sportsbook.fragments.SpecialCompetitionHotFragment
import gr.valdelor.sportsbook.fragments.SpecialCompetitionMatchesFragment
import gr.valdelor.sportsbook.fragments.SpecialCompetitionOffersFragment
import gr.valdelor.sportsbook.fragments.SpecialCompetitionTeamsFragment
import gr.valdelor.sportsbook.fragments.SpecialCompetitionTeamsFragment2
import gr.valdelor.sportsbook.fragments.SpecialsFragment
import gr.valdelor.sportsbook.fragments.SportsFragment
import gr.valdelor.sportsbook.fragments.TeamPlayerFragment
import gr.valdelor.sportsbook.fragments.VirtualsFragment

/**
 * There is one inject method per concrete screen type. The numeric suffixes only keep names
 * distinct and imply no order or grouping. A screen must be passed as the exact type listed for
 * its method.
 */
interface UiSubcomponent {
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

    fun injectCasinoMainActivity(activity: MainActivity)

    fun injectCommonActivity1(activity: UnifiedOffersActivity)

    fun injectCommonActivity2(activity: MyAccountActivity)

    fun injectCommonActivity3(activity: LoginActivity)

    fun injectCommonFragment1(fragment: UnifiedOffersFragment)

    fun injectCommonFragment2(fragment: GamesContainerFragment)

    fun injectCommonFragment3(fragment: BalanceFragment)

    fun injectCommonFragment4(fragment: DetailedOfferFragment)

    fun injectCommonFragment5(fragment: CasinoGameFragment)

    fun injectCommonFragment6(fragment: SelfExclusionFragment)

    fun injectCommonFragment7(fragment: ChatBottomSheet)

    fun injectCasinoTournamentActivity(activity: TournamentActivity)

    fun injectSportsbookActivity(activity: SplashActivity)

    /**
     * Two MainActivity types exist. The imported one is the casino activity, so the sportsbook one
     * is named in full.
     */
    fun injectSportsbookActivity1(activity: gr.valdelor.sportsbook.activities.MainActivity)

    fun injectSportsbookFragment1(fragment: HotFragment)

    fun injectSportsbookFragment10(fragment: BetsFragment)

    fun injectSportsbookFragment11(fragment: TeamPlayerFragment)

    fun injectSportsbookFragment12(fragment: LeagueBottomSheetFragment)

    fun injectSportsbookFragment13(fragment: SpecialCompetitionOffersFragment)

    fun injectSportsbookFragment14(fragment: EventPreviewFragment)

    fun injectSportsbookFragment15(fragment: MissionsFragment)

    fun injectSportsbookFragment16(fragment: PreEventFragment)

    fun injectSportsbookFragment17(fragment: MissionDetailsFragment)

    fun injectSportsbookFragment18(fragment: BetslipFragment)

    fun injectSportsbookFragment19(fragment: LeagueFragment)

    fun injectSportsbookFragment2(fragment: SpecialCompetitionTeamsFragment)

    fun injectSportsbookFragment20(fragment: SpecialCompetitionTeamsFragment2)

    fun injectSportsbookFragment21(fragment: SpecialCompetitionGroupFragment2)

    fun injectSportsbookFragment22(fragment: SpecialCompetitionHotFragment)

    fun injectSportsbookFragment23(fragment: ReceiptFragment)

    fun injectSportsbookFragment24(fragment: SpecialCompetitionMatchesFragment)

    fun injectSportsbookFragment25(fragment: CouponFragment)

    fun injectSportsbookFragment26(fragment: SpecialCompetitionGroupFragment)

    fun injectSportsbookFragment27(fragment: SpecialsFragment)

    fun injectSportsbookFragment28(fragment: VirtualsFragment)

    fun injectSportsbookFragment3(fragment: LiveOverviewFragment)

    fun injectSportsbookFragment4(fragment: CompetitionWinnersFragment)

    fun injectSportsbookFragment5(fragment: SportsFragment)

    fun injectSportsbookFragment6(fragment: HubFragment)

    fun injectSportsbookFragment7(fragment: LiveEventFragment)

    fun injectSportsbookFragment8(fragment: SpecialCompetitionFragment)

    fun injectSportsbookFragment9(fragment: LeaguePickerFragment)

    open interface SubcomponentFactory {
        // The context may be null, as in the app component's factory.
        fun create(context: Context?): UiSubcomponent
    }
}
