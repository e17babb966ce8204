/*
 * Abstract base for a live event: subclasses supply typed live data through getLiveData and
 * results through getEvr. The clock, period description and score getters read through getLiveData
 * and return null when it is null. It also holds plain fields such as team colors, initial
 * position, view-more flag, chat channel id, incidents and match combo markets, and builds a model
 * map from the parent map, its fields and every nested model.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.ClockDto;
import gr.valdelor.sportsbook.models.HomeAwayDto;
import gr.valdelor.sportsbook.models.IncidentDto;
import gr.valdelor.sportsbook.models.LiveEventDataDto;

import java.util.ArrayList;
import java.util.Map;

public abstract class LiveEventDto extends EventDto implements Cloneable {
    /**
     * Home team color, read and written through getColorHome and setColorHome.
     */
    String clrh;
    //The color of the away team
    String clra;
    //the position that the event should be shown to
    int initialPosition;
    //Whether the event is a view more selection
    boolean vms;

    //The chat id for this event
    String chatChannelId;

    ArrayList<String> omc;
    /**
     * Incidents of the event, exposed through getIncidents and setIncidents.
     */
    ArrayList<IncidentDto> al;
    ArrayList<Integer> ast;
    String lg;
    String pd;

    public String getChatChannelId() {
        return chatChannelId;
    }

    /**
     * Returns null instead of throwing when the subclass has no live data.
     */
    public ClockDto getClock() {
        if (getLiveData() != null) {
            return getLiveData().getClockTime();
        }

        return null;
    }

    public String getColorAway() {
        return clra;
    }

    public String getColorHome() {
        return clrh;
    }

    public ArrayList<IncidentDto> getIncidents() {
        return al;
    }

    public int getInitialPosition() {
        return initialPosition;
    }

    /**
     * Returns the list of match combo markets of this event.
     */
    public ArrayList<String> getMatchComboMarkets() {
        return omc;
    }

    /**
     * Each subclass returns its own live data field, which may be null; the getters here check it
     * before use.
     */
    public abstract LiveEventDataDto getLiveData();

    /**
     * Returns the period description of the current event.
     */
    public String getPeriodDescription() {
        if (getLiveData() != null) {
            return getLiveData().getPeriodDescription();
        }

        return null;
    }

    /**
     * Like getClock and getPeriodDescription, this gives null rather than a score when there is no
     * live data.
     */
    public HomeAwayDto getScore() {
        if (getLiveData() != null) {
            return getLiveData().getScores();
        }

        return null;
    }

    /* (non-Javadoc)
     * @see common.models.BaseModelDto#initModelMap()
     */
    @Override
    public void initModelMap() {
        super.initModelMap();

        // Exceptions from copying or from nested models are logged and swallowed, leaving later
        // entries unvisited.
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

    public boolean isAViewMoreSelection() {
        return vms;
    }

    public void setChatChannelId(String chatChannelId) {
        this.chatChannelId = chatChannelId;
    }

    public void setColorAway(String colorAway) {
        this.clra = colorAway;
    }

    public void setColorHome(String colorHome) {
        this.clrh = colorHome;
    }

    public void setIncidents(ArrayList<IncidentDto> incidents) {
        this.al = incidents;
    }

    public void setInitialPosition(int initialPosition) {
        this.initialPosition = initialPosition;
    }

    public void setMatchComboMarkets(ArrayList<String> matchComboMarkets) {
        this.omc = matchComboMarkets;
    }

    public void setPeriodDescription(String periodDescription) {
        this.pd = periodDescription;
    }

    /**
     * Each shown subclass narrows the return type to its own result class and returns null when
     * its live data is absent.
     */
    public abstract BaseEvrDto getEvr();

    /**
     * The checked CloneNotSupportedException is wrapped in a RuntimeException so callers need no
     * try block.
     */
    @Override
    public LiveEventDto clone() {
        try {
            return (LiveEventDto) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
