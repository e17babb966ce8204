/*
 * Marketing action that carries a selections string and an event id, both set by its only
 * constructor.
 */
package gr.valdelor.sportsbook.models.actions;

public class AddToBetslipAction extends MarketingAction {
    
    private String selections;
    private String eventId;

    public AddToBetslipAction(int type, String selections, String eventId){
        this.t = type;
        this.selections = selections;
        this.eventId = eventId;
    }
    
    public String getEventId() {
        return eventId;
    }
    
    public String getSelectionsIds() {
        return selections;
    }
    
    /**
     * True only when the type passed in was 13; any other type gives false.
     */
    public boolean isMarketing() {
        return this.t == 13;
    }
    
    public void setSelectionsIds(String selections) {
        this.selections = selections;
    }
}
