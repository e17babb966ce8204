/*
 * Holds one bet part: event, market and selection ids and names, odds, score, settlement result,
 * sport id, live, in-play and virtual flags, and an optional CashoutLiveDataDto. Values go in
 * through setters and come out through getters that return the stored field as is; only getLiveNow
 * changes anything, turning a missing live flag into false. The setters never call initModelMap,
 * so refreshing the inherited mModelMap after a change is left to the caller.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PartDto extends BaseModelDto {
    /**
     * Boolean rather than boolean, so getBankers can return null when no value was ever set.
     */
    Boolean b;

    CashoutLiveDataDto ld;

    long d;

    String ei;

    String e;

    String eu;

    /**
     * Boxed so an unset flag stays null; getLiveNow, not the field, is where null becomes false.
     */
    Boolean l;

    String mi;

    String m;

    String scr;

    String i;

    String s;

    /**
     * Stored as float, so odds such as 1.85 are kept only to float precision.
     */
    float o;

    String st;
    /**
     * The sport id, virtual flag and in-play flag are private, unlike the package-private fields
     * above, so other classes in this package reach them only through the accessors.
     */
    private String si;
    private boolean v;
    /**
     * Backing field for isInPlay and setInPlay; defaults to false.
     */
    private boolean wgl;

    public Boolean getBankers() {
        return this.b;
    }

    public CashoutLiveDataDto getCashoutLiveData() {
        return this.ld;
    }

    public long getEventDatetime() {
        return this.d;
    }

    public String getEventId() {
        return this.ei;
    }

    public String getEventName() {
        return this.e;
    }

    public String getEventUrl() {
        return this.eu;
    }

    public Boolean getLiveNow() {
        // Starts false so a null l gives FALSE: l == null returns FALSE, l == TRUE returns TRUE, l
        // == FALSE returns FALSE.
        boolean isLive = false;
        if (this.l != null) {
            isLive = this.l.booleanValue();
        }
        return Boolean.valueOf(isLive);
    }

    public String getMarketId() {
        return this.mi;
    }

    public String getMarketName() {
        return this.m;
    }

    @Override // common.models.BaseModelDto
    public void initModelMap() {
        if (this.mModelMap == null) {
            this.mModelMap = new HashMap();
        }
        try {
            // The map is replaced wholesale by what toFieldMap returns for this object, so entries
            // from an earlier call are not kept.
            this.mModelMap = AppUtils.toFieldMap(this);
            for (Map.Entry<String, Object> entry : this.mModelMap.entrySet()) {
                // A value that is itself a BaseModelDto gets its own initModelMap call in the else
                // branch; any other value, null included, is checked for being an ArrayList.
                if (entry.getValue() == null || !(entry.getValue() instanceof BaseModelDto)) {
                    // Only java.util.ArrayList values are walked, and only one level deep; arrays,
                    // other List types and lists nested inside lists are left as they are.
                    if ((entry.getValue() instanceof ArrayList) && entry.getValue() != null) {
                        ArrayList list = (ArrayList) entry.getValue();
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            Object next = it.next();
                            // Elements that are not BaseModelDto, such as Strings, are skipped.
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
            // Any Exception from building the map or from a nested initModelMap is logged and
            // swallowed, so the caller gets no signal and the walk stops at the failing entry.
            AppUtils.logException(e);
        }
    }

    public boolean isInPlay() {
        return this.wgl;
    }

    public boolean isVirtual() {
        return this.v;
    }

    public void setBankers(Boolean bankers) {
        this.b = bankers;
    }

    public void setCashoutLiveData(CashoutLiveDataDto cashoutLiveData) {
        this.ld = cashoutLiveData;
    }

    public void setEventDatetime(long eventDatetime) {
        this.d = eventDatetime;
    }

    public void setEventId(String eventId) {
        this.ei = eventId;
    }

    public void setEventName(String eventName) {
        this.e = eventName;
    }

    public void setEventUrl(String eventUrl) {
        this.eu = eventUrl;
    }

    public void setInPlay(boolean inPlay) {
        this.wgl = inPlay;
    }

    public void setLiveNow(Boolean liveNow) {
        this.l = liveNow;
    }

    public void setMarketId(String marketId) {
        this.mi = marketId;
    }

    public void setMarketName(String marketName) {
        this.m = marketName;
    }

    public void setScore(String score) {
        this.scr = score;
    }

    public void setSelectionId(String selectionId) {
        this.i = selectionId;
    }

    public void setSelectionName(String selectionName) {
        this.s = selectionName;
    }

    public void setSelectionOdds(float selectionOdds) {
        this.o = selectionOdds;
    }

    public void setSettementResult(String settementResult) {
        this.st = settementResult;
    }

    public void setSportId(String sportId) {
        this.si = sportId;
    }

    public void setVirtuals(boolean virtual) {
        this.v = virtual;
    }

    public String getScore() {
        return this.scr;
    }

    public String getSelectionId() {
        return this.i;
    }

    public String getSelectionName() {
        return this.s;
    }

    public float getSelectionOdds() {
        return this.o;
    }

    public String getSettementResult() {
        return this.st;
    }

    public String getSportId() {
        return this.si;
    }
}
