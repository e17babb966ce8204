/*
 * Describes one push-notification option: an id, a description, and flags for whether the customer
 * is subscribed and whether the option is preselected. initModelMap rebuilds the inherited
 * mModelMap through AppUtils.toFieldMap and initialises nested BaseModelDto values.
 */
package common.models;

import common.helpers.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PushNotificationsForEventDto extends BaseModelDto {
    /**
     * s and p are primitives, so isCustomerSubscribed and isPreSelected both return false until
     * they are set.
     */
    boolean s;
    String d;
    String i;
    boolean p;

    public String getPushNotificationDescription() {
        return this.d;
    }

    public String getPushNotificationId() {
        return this.i;
    }

    @Override
    public void initModelMap() {
        // Ensures the map is non-null even if the conversion below throws.
        if (this.mModelMap == null) {
            this.mModelMap = new HashMap();
        }
        try {
            this.mModelMap = AppUtils.toFieldMap(this);
            for (Map.Entry entry : this.mModelMap.entrySet()) {
                if (entry.getValue() == null || !(entry.getValue() instanceof BaseModelDto)) {
                    // For an ArrayList value, only its BaseModelDto elements are initialised;
                    // other elements and nested lists are ignored.
                    if ((entry.getValue() instanceof ArrayList) && entry.getValue() != null) {
                        Iterator<Object> list = ((ArrayList) entry.getValue()).iterator();
                        while (list.hasNext()) {
                            Object obj = list.next();
                            if (obj instanceof BaseModelDto) {
                                ((BaseModelDto) obj).initModelMap();
                            }
                        }
                    }
                } else {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                }
            }
        } catch (Exception e) {
            // An exception stops the loop but is not rethrown.
            AppUtils.logException(e);
        }
    }

    public boolean isCustomerSubscribed() {
        return this.s;
    }

    public boolean isPreSelected() {
        return this.p;
    }

    public void setCustomerSubscribed(boolean customerSubscribed) {
        this.s = customerSubscribed;
    }

    public void setPreSelected(final boolean preSelected) {
        this.p = preSelected;
    }

    public void setPushNotificationDescription(String pushNotificationDescription) {
        this.d = pushNotificationDescription;
    }

    public void setPushNotificationId(String pushNotificationId) {
        this.i = pushNotificationId;
    }
}
