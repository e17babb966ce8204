/*
 * Action holding a sport id and a sport title, both readable and settable.
 */
package gr.valdelor.sportsbook.models.actions;

public class PresentSportAction extends Action{

    protected String sid;
    protected String sportTitle;

    /**
     * Leaves t at 0 and both strings null; PresentLeagueAction's constructor depends on this one
     * existing.
     */
    public PresentSportAction(){

    }

    public PresentSportAction(int type, String sid, String sportTitle) {
        this.t = type;
        this.sportTitle = sportTitle;
        this.sid = sid;
    }

    public String getSid() {
        return sid;
    }

    public String getSportTitle() {
        return sportTitle;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSportTitle(String sportTitle) {
        this.sportTitle = sportTitle;
    }
}
