/*
 * Marketing action for an event id with an optional market sort, live flag and sport id. Four
 * constructors cover the combinations.
 */
package gr.valdelor.sportsbook.models.actions;

public class PresentEventAction extends MarketingAction{

    private String eid;
    private String ms;
    /**
     * Starts as an empty string, not null, because no constructor sets it; only setSportId changes
     * it.
     */
    private String sid = "";
    private boolean mIsLive;
    
    public PresentEventAction(int type, String eventId) {
        this.t = type;
        this.eid = eventId;
        // Constructors without a market sort store an empty string rather than null.
        this.ms = "";
    }

    public PresentEventAction(int type, String eventId, String marketSort) {
        this.t = type;
        this.eid = eventId;
        this.ms = marketSort;
    }
    
    public PresentEventAction(int type, String eventId, boolean isLive) {
        this.t = type;
        this.eid = eventId;
        this.ms = "";
        this.mIsLive = isLive;
    }
    
    public PresentEventAction(int type, String eventId, String marketSort, boolean isLive) {
        this.t = type;
        this.eid = eventId;
        this.ms = marketSort;
        this.mIsLive = isLive;
    }
    
    public String getEventId() {
        return eid;
    }

    public String getMarketSort() {
        return ms;
    }

    public String getSportId(){
        return sid;
    }

    /**
     * For example, type 16 with the flag false gives isLive true and isMarketing true, while type
     * 15 is live only if the flag was set.
     */
    public boolean isLive() {
        return mIsLive || this.t == 10 || this.t == 16;
    }

    public boolean isMarketing() {
        return this.t == 15 || this.t == 16;
    }

    public void setEventId(String eventId) {
        this.eid = eventId;
    }

    public void setLive(boolean live) {
        mIsLive = live;
    }

    public void setMarketSort(String marketSort) {
        this.ms = marketSort;
    }

    public void setSportId(String sportId){
        sid = sportId;
    }

}
