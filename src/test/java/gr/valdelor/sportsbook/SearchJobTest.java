package gr.valdelor.sportsbook;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.kaizengaming.betano.R;
import org.junit.Test;
import start.User;

/** S13 from the launcher by taps. */
public class SearchJobTest extends SportsbookJobs {
    /**
     * S13: the hub's search box opens the search page (SearchFragment) with the top events; a query (api/search?q=)
     * lists the matching events and leagues by level, and a league found opens its page. The harmless mistake: a
     * single letter, which the page does not search (the top events stay).
     */
    @Test
    public void s13_searchEventsAndLeagues() {
        User u = User.launch();
        u.tap("Explore");
        u.tap(R.id.tv_search_hint);
        u.waitFor("Carden - Dunmore");
        assertTrue(u.sees("Norrland - Saxony") && u.sees("C. Varga - D. Rossi"));

        u.type(R.id.searchInput, "a");
        u.step(2000);
        assertTrue(u.sees("Carden - Dunmore") && !u.sees("Results: 1"));

        u.type(R.id.searchInput, "er");
        u.waitFor("Results: 2");
        assertTrue(u.sees("Tuscany - Flanders") && u.sees("Premier League") && u.sees("Super League") && !u.sees("Carden - Dunmore") && !u.sees("La Liga"));

        u.tap("Premier League");
        u.waitFor("Arlington");
        assertTrue(u.sees("Elston") && !u.sees("Tuscany - Flanders"));
    }
}
