package gr.valdelor.sportsbook.models.options;

import java.util.List;

/**
 * Body of the favourite live leagues update (POST api/liveleagues/): the full list of league ids
 * under the short key the league models use.
 */
public class LiveLeaguesOptions {
    private List<String> l;

    public LiveLeaguesOptions(List<String> leagueIds) {
        this.l = leagueIds;
    }

    public List<String> getLeagueIds() {
        return l;
    }
}
