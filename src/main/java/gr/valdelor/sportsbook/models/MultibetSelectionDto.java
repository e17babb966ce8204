/*
 * Extends BaseSelectionDto with the descriptive data of one multibet selection: event, market,
 * league and region names, a group id, a reasoning text, an encoded replacement payload, a start
 * time as a long, and a selected flag. Each field is read and written only through its plain
 * getter and setter.
 */
package gr.valdelor.sportsbook.models;

public class MultibetSelectionDto extends BaseSelectionDto {
    private String eplr;

    private String e;
    private String gid;
    private String ld;
    private String m;
    private String rs;
    private String rd;
    /**
     * Primitive, so it defaults to false and is never null, unlike the String fields, which start
     * as null until their setters run.
     */
    private boolean selected;
    /**
     * getStartTime returns the raw long as it was set; no unit conversion happens here.
     */
    private long tt;

    public String getEncodedPayloadReplacement() {
        return eplr;
    }

    public String getEventName() {
        return e;
    }

    public String getGroupId() {
        return gid;
    }

    public String getLeagueDescription() {
        return ld;
    }

    public String getMarketName() {
        return m;
    }

    public String getReasoning() {
        return rs;
    }

    public String getRegionDescription() {
        return rd;
    }

    public long getStartTime() {
        return tt;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setEncodedPayloadReplacement(String encodedPayloadReplacement) {
        this.eplr = encodedPayloadReplacement;
    }

    public void setEventName(String eventName) {
        this.e = eventName;
    }

    public void setGroupId(String groupId) {
        this.gid = groupId;
    }

    public void setLeagueDescription(String leagueDescription) {
        this.ld = leagueDescription;
    }

    public void setMarketName(String marketName) {
        this.m = marketName;
    }

    public void setReasoning(String reasoning) {
        this.rs = reasoning;
    }

    public void setRegionDescription(String regionDescription) {
        this.rd = regionDescription;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setStartTime(long startTime) {
        this.tt = startTime;
    }
}
