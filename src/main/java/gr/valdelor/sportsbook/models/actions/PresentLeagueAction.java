/*
 * Sport action extended with an rid and a league ids string, all set by one five-argument
 * constructor.
 */
package gr.valdelor.sportsbook.models.actions;

public class PresentLeagueAction extends PresentSportAction {

    private String rid;
    private String tid;

    /**
     * Runs PresentSportAction's no-argument constructor implicitly, then fills the inherited
     * protected fields itself.
     */
    public PresentLeagueAction(int type, String sid, String sportTitle, String rid, String leagueIds) {
        this.t = type;
        this.sid = sid;
        this.sportTitle = sportTitle;
        this.rid = rid;
        this.tid = leagueIds;
    }

    public String getLeagueIds() {
        return tid;
    }

    public String getRid() {
        return rid;
    }


    public void setLeagueIds(String leagueIds) {
        this.tid = leagueIds;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
