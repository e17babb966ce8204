/*
 * Describes one push subscription target. An integer type picks the kind of feed, and getPageName,
 * getPushName and getTypeName each map that type through a parallel switch to a string. Types
 * outside 0 to 8 give an empty page name and "Empty" from the other two. Subject and qualifier can
 * be changed after construction, and they feed the page names of types 0, 7 and 6. Equality and
 * hashing use only the page name, so changing those fields on a target already in a hash set or
 * map changes its hash, and targets with different index or token but the same page name are
 * equal.
 */
package gr.valdelor.sportsbook.constants;

import common.helpers.AppUtils;

import java.util.Locale;

public class PushTarget {

    private int index;
    // 0 live event, 1 live overview, 2 bet of day, 3 mobile streams, 4 overview stats,
    // 5 live events light, 6 virtuals, 7 virtuals live, 8 special competition bet of day
    private int type;
    private String subject;
    private String qualifier;
    private String token;

    public PushTarget(int type, int index) {
        this(type, index, null);
    }

    public PushTarget(int type, int index, String subject) {
        this(type, index, subject, null);
    }

    public PushTarget(int type, int index, String subject, String token) {
        this.type = type;
        this.index = index;
        this.subject = subject;
        this.token = token;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * Turns a null or empty qualifier into "", using AppUtils.isNonEmptyString.
     */
    public String getQualifier() {
        return AppUtils.isNonEmptyString(qualifier) ? qualifier : "";
    }

    /**
     * Type 6 appends the raw qualifier field rather than getQualifier, and types 0 and 7 append
     * the subject. For example, type 0 with subject "42" gives "LiveEvent42".
     */
    public String getPageName() {
        switch (type) {
            case 6: return String.format("%s%s", "Virtuals", qualifier);
            case 7: return String.format(Locale.getDefault(), "%s%s", "VirtualsLive", subject);
            case 3: return "MobileStreams";
            case 2: return "LiveBetAds";
            case 4: return "OverviewStats";
            case 5: return "LiveEventsLight";
            case 0: return String.format(Locale.getDefault(), "%s%s", "LiveEvent", subject);
            case 1: return "LiveOverview";
            case 8: return "SpecialCompetitionBetOfDay";
            default: return "";
        }
    }

    public String getToken() {
        return token;
    }

    /**
     * The %S conversion upper-cases the argument, so type 0 with pageName "abc" gives
     * "pushLiveEventABC", and a null pageName adds nothing. Only types 0 and 7 use the argument.
     */
    public String getPushName(String pageName) {

        switch (type) {
            case 6: return "pushVirtuals";
            case 7: return String.format(Locale.getDefault(), "pushVirtualsLive%S", pageName == null ? "" : pageName);
            case 3: return "pushMobileStreams";
            case 2: return "pushBetOfDay";
            case 4: return "pushOverviewStats";
            case 5: return "pushLiveEventsLight";
            case 0: return String.format(Locale.getDefault(), "pushLiveEvent%S", pageName == null ? "" : pageName);
            case 1: return "pushLiveOverview";
            case 8: return "pushSpecialCompetitionBetOfDay";
            default: return "Empty";
        }
    }

    @Override
    public boolean equals(Object other) {
        // Compares page names only, so this stays consistent with hashCode below.
        return (other instanceof PushTarget) && getPageName().equals(((PushTarget)other).getPageName());
    }

    @Override
    public int hashCode() {
        return getPageName().hashCode();
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        switch (type) {
            case 6: return "Virtuals";
            case 7: return "VirtualsLive";
            case 3: return "MobileStreams";
            case 2: return "BetOfDay";
            case 4: return "OverviewStats";
            case 5: return "LiveEventsLight";
            case 0: return "LiveEvent";
            case 1: return "LiveOverview";
            case 8: return "SpecialCompetitionBetOfDay";
            default: return "Empty";
        }
    }

    public int getIndex() {
        return index;
    }

    public void setSubject(String val) {
        subject = val;
    }

    public void setQualifier(String val) {
        qualifier = val;
    }
}
