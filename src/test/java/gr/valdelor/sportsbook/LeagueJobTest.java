package gr.valdelor.sportsbook;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kaizengaming.betano.R;

import gr.valdelor.sportsbook.controllers.SportsbookController;
import gr.valdelor.sportsbook.interfaces.ViewModelListView;
import gr.valdelor.sportsbook.presenters.PresenterFactory;
import gr.valdelor.sportsbook.presenters.PresenterProviderFactory;
import gr.valdelor.sportsbook.viewModels.EventViewModel;

import java.util.List;

import org.junit.Test;
import start.User;

/** S4 from the launcher by taps. */
public class LeagueJobTest extends SportsbookJobs {
    /**
     * S4: the Sports tab's football page offers its leagues to pick (LeagueFragment's picker); two picked leagues
     * open their league page (v3/api/league/FOOT?id=...) with the events of both, live and upcoming, and the prices of
     * the first market tab; the Over/Under tab (bt=1) shows that market's prices instead. The harmless mistake: "Show
     * events" with no league picked does nothing until one is.
     */
    @Test
    public void s4_leaguePageOfPickedLeagues() {
        User u = User.launch();
        u.tap("Sports");
        u.waitFor("Top events title");
        u.tap("Football");
        u.waitFor("Premier League - England");
        assertTrue(u.sees("La Liga - Spain") && u.sees("Super League - Greece") && u.sees("Show events"));
        assertFalse(u.view(R.id.confirmButton).isEnabled());

        u.tap("Premier League - England");
        u.tap("La Liga - Spain");
        u.tap("Show events");
        u.waitFor("Arlington");
        assertTrue(u.texts().toString(), u.sees("Carden") && u.sees("2.05") && u.sees("3.63") && !u.sees("1.64"));
        u.tap("Over/Under 2.5");
        u.waitFor("1.64"); // Arlington's Over 2.5
        assertTrue(u.texts().toString(), u.sees("2.27") && !u.sees("3.63"));
        u.scrollTo("Alcora");
        assertTrue(u.texts().toString(), u.sees("Alcora"));
        u.scrollTo("Zafra");
        assertTrue(u.texts().toString(), u.sees("Zafra"));
        u.scrollTo("Akrata"); // Super League was not picked
        assertFalse(u.sees("Akrata"));
    }

    /** The league sheet's presenter factory takes null ids: a league page with no league id falls back to search results. */
    @Test
    public void s4_noLeagueIdShowsSearchResults() {
        boolean[] searched = {false};
        PresenterProviderFactory.create(PresenterFactory.create(SportsbookController::new)).get().create("FOOT", null, new ViewModelListView() {
            @Override public void setLoading(boolean isLoading) {}
            @Override public void showItems(List<? extends EventViewModel> viewModels) {}
            @Override public void showSearchResults() { searched[0] = true; }
        });
        assertTrue(searched[0]);
    }
}
