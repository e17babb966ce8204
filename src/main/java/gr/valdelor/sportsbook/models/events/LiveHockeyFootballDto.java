/*
 * Live event whose live data is a LiveDataHockeyFootballDto. It answers the ScoreSummary methods
 * from that data: the current score comes from the live data's scores, and the per-period list and
 * its count come from the HockeyFootballEvrDto result. Each accessor tolerates missing live data
 * or a missing result by returning null or 0, and custom descriptors are not offered.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.interfaces.ScoreSummary;
import gr.valdelor.sportsbook.models.HomeAwayDto;
import gr.valdelor.sportsbook.models.LiveEventDataDto;

import java.util.ArrayList;
import java.util.Map;

/**
 * This holds the pre-game or in play data for hockey and football events
 */
public class LiveHockeyFootballDto extends LiveEventDto implements ScoreSummary {

    /**
     * May be null; every method that reads it checks it, directly or through getEvr.
     */
    LiveDataHockeyFootballDto livedata;

    /* (non-Javadoc)
     * @see gr.valdelor.sportsbook.models.events.LiveEventDto#getLiveData()
     */
    @Override
    public LiveEventDataDto getLiveData() {
        return livedata;
    }

    /* (non-Javadoc)
     * @see gr.valdelor.sportsbook.models.events.LiveEventDto#initModelMap()
     */
    @Override
    public void initModelMap() {
        super.initModelMap();

        try {
            AppUtils.copyFieldsToMap(mModelMap, this);

            for (Map.Entry<String, Object> entry : mModelMap.entrySet()) {
                if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                } else if (entry.getValue() instanceof ArrayList) {
                    if (entry.getValue() != null) {
                        for (Object inArray : (ArrayList<?>) entry.getValue()) {
                            if (inArray instanceof BaseModelDto) {
                                ((BaseModelDto) inArray).initModelMap();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Does nothing when live data is absent, so the result is lost.
     */
    public void setEvr(HockeyFootballEvrDto evr) {
        if (livedata != null) {
            livedata.setEvr(evr);
        }
    }

    /* (non-Javadoc)
    * @see gr.valdelor.sportsbook.models.events.LiveEventDto#getEvr()
    */
    @Override
    public HockeyFootballEvrDto getEvr() {
        if (livedata != null) {
            return livedata.getEvr();
        }
        return null;
    }

    @Override
    public HomeAwayDto getCurrentScore() {
        // Takes the score from the live data directly rather than from the result object.
        return livedata != null ? livedata.getScores() : null;
    }

    /**
     * Returns the per-period score list itself, which may be null.
     */
    @Override
    public ArrayList<HomeAwayDto> getAllPeriodsScore() {
        // getEvr is called once and kept in a local, so the null check and the read use the same
        // object.
        HockeyFootballEvrDto evr = getEvr();
        return evr != null ? evr.getPeriodScores() : null;
    }

    @Override
    public int getTotalNumberOfSets() {
        HockeyFootballEvrDto evr = getEvr();
        // Counts the entries in the period score list: with three entries this returns 3, and with
        // no result or no list it returns 0.
        return evr != null && evr.getPeriodScores() != null ? evr.getPeriodScores().size() : 0;
    }

    /**
     * Always false here, and getCustomDescriptors returns null to match.
     */
    public boolean supportsCustomDescriptors() {
        return false;
    }

    public ArrayList<String> getCustomDescriptors() {
        return null;
    }
}
