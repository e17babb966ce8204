/*
 * Records a setting entry by id, numeric type and stay-long flag, with an optional creation time
 * kept as a formatted string.
 */
package common.models;

import common.helpers.AppUtils;

import java.util.Date;

public class SettingItem {
    private String indexId;
    String creationDate;
    String id;
    boolean stayLong;
    int type;

    public SettingItem(String id, int type) {
        this(id, type, null, false);
    }

    public SettingItem(String id, int type, boolean stayLong) {
        this(id, type, null, stayLong);
    }

    public SettingItem(String id, int type, Date time, boolean stayLong) {
        this.id = id;
        this.type = type;
        // The time is stored as text in the same pattern that getTime parses back. The shorter
        // constructors pass null, so they store the fallback.
        this.creationDate = time != null ? AppUtils.formatTimestamp(time.getTime(), "yyyy-MM-dd_HH:mm:ss.SSS") : "";
        this.stayLong = stayLong;
    }

    public String getId() {
        return this.id;
    }

    public Date getTime() {
        if (AppUtils.isNonEmptyString(this.creationDate)) {
            return AppUtils.parseDate(this.creationDate, "yyyy-MM-dd_HH:mm:ss.SSS");
        }
        // When no time is stored, the current time is returned, so separate calls can differ.
        return new Date();
    }

    public boolean isStayLong() {
        return this.stayLong;
    }

    public static String getIndexId(String id, int type) {
        // Joins id and type with a hyphen; for example, ("abc", 3) gives "abc-3".
        return String.format("%s-%s", new Object[]{id, Integer.valueOf(type)});
    }
}
