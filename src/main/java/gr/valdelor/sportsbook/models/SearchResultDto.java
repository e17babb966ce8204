/*
 * Describes one search hit: a label, a level, a date, a highlight range of ints and a FiltersDto
 * holding the sport, region, league, event and market ids it points to. The full constructor
 * builds the FiltersDto from those five ids, while the empty constructor leaves every field null
 * for setter-based filling. initModelMap refreshes mModelMap and forwards to the filters object
 * when it is a BaseModelDto.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SearchResultDto extends BaseModelDto {
    String d;
    FiltersDto f;
    /**
     * Stored by reference in both the constructor and setHighlightRange, and getHighlightRange
     * returns that same array, so callers share it.
     */
    int[] hr;
    String l;
    String lv;

    /**
     * Leaves every field null; values then come from the setters.
     */
    public SearchResultDto() {
    }

    public SearchResultDto(String label, String level, String date, int[] highlightRange, String sportId, String regionId, String leagueId, String eventId, String marketId) {
        this.l = label;
        this.lv = level;
        this.d = date;
        // Arguments go to FiltersDto in the order sport, region, league, event, market; two
        // swapped ids at the call site go unnoticed because all are Strings.
        this.f = new FiltersDto(sportId, regionId, leagueId, eventId, marketId);
        this.hr = highlightRange;
    }

    public String getDate() {
        return this.d;
    }

    public FiltersDto getFilters() {
        return this.f;
    }

    public int[] getHighlightRange() {
        return this.hr;
    }

    public String getLabel() {
        return this.l;
    }

    public String getLevel() {
        return this.lv;
    }

    @Override
    public void initModelMap() {
        if (this.mModelMap == null) {
            this.mModelMap = new HashMap();
        }
        try {
            this.mModelMap = AppUtils.toFieldMap(this);
            for (Map.Entry<String, Object> entry : this.mModelMap.entrySet()) {
                // An int[] such as hr is neither a BaseModelDto nor an ArrayList, so it is left
                // untouched.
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
            // Logged and swallowed.
            AppUtils.logException(e);
        }
    }

    public void setDate(String date) {
        this.d = date;
    }

    public void setFilters(FiltersDto filters) {
        this.f = filters;
    }

    public void setHighlightRange(int[] highlightRange) {
        this.hr = highlightRange;
    }

    public void setLabel(String label) {
        this.l = label;
    }

    public void setLevel(String level) {
        this.lv = level;
    }
}
