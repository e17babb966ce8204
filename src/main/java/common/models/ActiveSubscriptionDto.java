/*
 * Holds one active subscription's bet id, event id, type name, description, notification id and
 * notification type id, with plain getters and setters over those fields. Its initModelMap
 * rebuilds the inherited model map from the object's own fields and passes the call on to any
 * nested models.
 */
package common.models;

import common.helpers.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ActiveSubscriptionDto extends BaseModelDto {
    String bi;
    String ei;
    String t;
    String d;
    String n;
    /**
     * A primitive, so getNotificationTypeId returns 0 until a value is set.
     */
    int ti;

    public String getBetId() {
        return this.bi;
    }

    public String getDescription() {
        return this.d;
    }

    public String getEventId() {
        return this.ei;
    }

    public String getNotificationId() {
        return this.n;
    }

    public int getNotificationTypeId() {
        return this.ti;
    }

    public String getTypeName() {
        return this.t;
    }

    /**
     * Replaces mModelMap with the map built by AppUtils.toFieldMap, then calls initModelMap on
     * each value that is a BaseModelDto and on each BaseModelDto element of an ArrayList value.
     * Values of other types are left as they are. Any exception goes to AppUtils.logException and
     * ends the walk early.
     */
    @Override
    public void initModelMap() {
        if (this.mModelMap == null) {
            this.mModelMap = new HashMap<>();
        }
        try {
            this.mModelMap = AppUtils.toFieldMap(this);
            for (Map.Entry<String, Object> entry : this.mModelMap.entrySet()) {
                if (entry.getValue() != null && (entry.getValue() instanceof BaseModelDto)) {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                } else if (entry.getValue() instanceof ArrayList) {
                    Iterator it = ((ArrayList) entry.getValue()).iterator();
                    while (it.hasNext()) {
                        Object next = it.next();
                        if (entry.getValue() != null && (next instanceof BaseModelDto)) {
                            ((BaseModelDto) next).initModelMap();
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public void setBetId(String betId) {
        this.bi = betId;
    }

    public void setD(String description) {
        this.d = description;
    }

    public void setEventId(String eventId) {
        this.ei = eventId;
    }

    public void setNotificationId(String notificationId) {
        this.n = notificationId;
    }

    public void setNotificationTypeId(int notificationTypeId) {
        this.ti = notificationTypeId;
    }

    public void setTypeName(String typeName) {
        this.t = typeName;
    }
}
