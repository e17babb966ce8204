/*
 * Holds the stats overview data for one event: a sportsbook event id, a sport, a title, a stream
 * id string, a provider type int and a list of available type numbers. Several accessor names
 * differ from the field names, as noted below. initModelMap builds this object's field map; the
 * Integer list matches the ArrayList branch, but none of its elements is a BaseModelDto, so
 * nothing is recursed into.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OverviewStatDto extends BaseModelDto {
    String eventid;
    String sport;
    String title;
    /**
     * Example: a list [1, 2] enters the ArrayList branch of initModelMap, both Integer elements
     * fail the instanceof test, and the loop does nothing.
     */
    ArrayList<Integer> availableTypes;
    String streamid;
    int type;

    public ArrayList<Integer> getAvailableTypes() {
        return availableTypes;
    }

    public String getEventTitle() {
        return title;
    }

    /**
     * Reads streamid despite its name; setProviderStats writes the same field.
     */
    public String getProviderStats() {
        return streamid;
    }

    /**
     * Reads type; likewise getEventTitle reads title and getSportsbookEventid reads eventid, each
     * paired with a setter of the same name.
     */
    public int getProviderType() {
        return type;
    }

    public String getSport() {
        return sport;
    }

    public String getSportsbookEventid() {
        return eventid;
    }

    @Override
    public void initModelMap() {
        if ( mModelMap == null ) {
            mModelMap = new HashMap<>();
        }
        try {
            mModelMap = AppUtils.toFieldMap( this );
            for ( Map.Entry entry : mModelMap.entrySet() ) {
                if ( entry.getValue() != null && entry.getValue() instanceof BaseModelDto ) {
                    BaseModelDto dto = (BaseModelDto) entry.getValue();
                    dto.initModelMap();
                } else if ( entry.getValue() instanceof ArrayList && entry.getValue() != null ) {
                    ArrayList arrayList = (ArrayList) entry.getValue();
                    for ( Object o : arrayList ) {
                        if ( o instanceof BaseModelDto ) {
                            ((BaseModelDto) o).initModelMap();
                        }
                    }
                }
            }
        } catch( Exception e ) {
            AppUtils.logException( e );
        }
    }

    public void setAvailableTypes(ArrayList<Integer> availableTypes) {
        this.availableTypes = availableTypes;
    }

    public void setEventTitle(String title) {
        this.title = title;
    }

    public void setProviderStats(String streamid) {
        this.streamid = streamid;
    }

    public void setProviderType(int type) {
        this.type = type;
    }

    public void setSport(String sport) {
        this.sport = sport;
    }

    public void setSportsbookEventid(String eventid) {
        this.eventid = eventid;
    }
}
