/*
 * Holds a sport with its id, name, description, list of live events, market sort list and event
 * count. The copy constructor, the only constructor, builds a new instance from another SportDto,
 * cloning each event into a fresh list while sharing the market sort list. initModelMap rebuilds
 * the inherited mModelMap and forwards to nested values and list elements that are BaseModelDto.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.events.LiveEventDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SportDto extends BaseModelDto {
    String u;
    ArrayList<LiveEventDto> e;
    /**
     * Private, unlike the other fields, and not copied by the copy constructor, so a copy starts
     * at 0 until setNumOfEvents is called.
     */
    private int numOfEvents;
    ArrayList<MarketSortDto> ms;
    String i;
    String d;

    /**
     * Needs a non-null sportDto whose getEvents() is non-null, or a NullPointerException is
     * thrown. Example: a source with 4 events yields a new list of 4 clones, so adding to or
     * removing from the copy's list leaves the source list unchanged.
     */
    public SportDto(SportDto sportDto) {
        this.i = sportDto.getSportId();
        this.d = sportDto.getSportName();
        this.u = sportDto.getDescription();
        // Same list object as the source, not a copy; editing the market sort list through either
        // SportDto affects both.
        this.ms = sportDto.getMarketSortList();
        this.e = new ArrayList<>();
        Iterator<LiveEventDto> it = sportDto.getEvents().iterator();
        while (it.hasNext()) {
            // Clones are appended in the source's order, so event positions match between original
            // and copy.
            this.e.add(it.next().clone());
        }
    }

    public String getDescription() {
        return this.u;
    }

    public ArrayList<LiveEventDto> getEvents() {
        return this.e;
    }

    public ArrayList<MarketSortDto> getMarketSortList() {
        return this.ms;
    }

    public int getNumOfEvents() {
        return this.numOfEvents;
    }

    public String getSportId() {
        return this.i;
    }

    public String getSportName() {
        return this.d;
    }

    @Override
    public void initModelMap() {
        if (this.mModelMap == null) {
            this.mModelMap = new HashMap();
        }
        try {
            this.mModelMap = AppUtils.toFieldMap(this);
            for (Map.Entry<String, Object> entry : this.mModelMap.entrySet()) {
                if (entry.getValue() == null || !(entry.getValue() instanceof BaseModelDto)) {
                    if ((entry.getValue() instanceof ArrayList) && entry.getValue() != null) {
                        ArrayList list = (ArrayList) entry.getValue();
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            Object next = it.next();
                            if (next instanceof BaseModelDto) {
                                ((BaseModelDto) next).initModelMap();
                            }
                        }
                    }
                } else {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                }
            }
        } catch (Exception e) {
            // Logged and swallowed; a failing nested event stops the walk for the entries after
            // it.
            AppUtils.logException(e);
        }
    }

    public void setDescription(String description) {
        this.u = description;
    }

    public void setEvents(ArrayList<LiveEventDto> events) {
        this.e = events;
    }

    public void setMarketSortList(ArrayList<MarketSortDto> marketSortList) {
        this.ms = marketSortList;
    }

    public void setNumOfEvents(int numOfEvents) {
        this.numOfEvents = numOfEvents;
    }

    public void setSportId(String sportId) {
        this.i = sportId;
    }

    public void setSportName(String sportName) {
        this.d = sportName;
    }
}
