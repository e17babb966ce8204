package gr.valdelor.sportsbook.models;

import common.models.BaseModelDto;

/**
 * One statistics provider entry of a live event (an element of StatsDto's stats list).
 * provider selects how the stats page is built: 1, 3 and 5 load url, 6 builds the perform-stats
 * url from matchId, 4 fills the lmt3.html template from matchId, cssUrl, widgerUrl and bgIconUrl;
 * 0 is the "no field" placeholder row. Providers up to 6 are primary stats.
 */
public class StatDto extends BaseModelDto {
    int provider;
    String url;
    String matchId;
    String cssUrl;
    String widgerUrl;
    String bgIconUrl;

    public int getProvider() {
        return provider;
    }

    public void setProvider(int provider) {
        this.provider = provider;
    }

    public String getUrl() {
        return url;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getCssUrl() {
        return cssUrl;
    }

    public String getWidgerUrl() {
        return widgerUrl;
    }

    public String getBgIconUrl() {
        return bgIconUrl;
    }
}
