/*
 * Describes one push-notification option tied to an event: its id and description, whether the
 * customer is subscribed, and whether it starts preselected. Setters fill the fields without
 * checks. initModelMap rebuilds the inherited mModelMap through ModelUtils and recurses into
 * nested BaseModelDto values and into BaseModelDto elements of ArrayList values.
 */
package com.jaltalin.common.models;

import com.jaltalin.common.helpers.ModelUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PushNotificationsForEventDto extends BaseModelDto {

    String d;
    String i;
    /**
     * p backs isPreSelected and s backs isCustomerSubscribed; both stay false until their setters
     * run.
     */
    boolean p;
    boolean s;

    public String getPushNotificationDescription() {
        return d;
    }

    public String getPushNotificationId() {
        return i;
    }

    @Override
    public void initModelMap() {
        if (this.mModelMap == null)
            this.mModelMap = new HashMap<>();
        try {
            // The map from toModelMap replaces the seeded one entirely; the seed survives only
            // when this call throws.
            this.mModelMap = ModelUtils.toModelMap(this);
            for (Map.Entry<String, Object> property : this.mModelMap.entrySet()) {
                if (property.getValue() != null && property.getValue() instanceof BaseModelDto) {
                    BaseModelDto model = (BaseModelDto) property.getValue();
                    model.initModelMap();
                } else if (property.getValue() instanceof ArrayList) {
                    if (property.getValue() != null) {
                        for (Object obj : (ArrayList) property.getValue()) {
                            if (obj instanceof BaseModelDto) {
                                BaseModelDto model = (BaseModelDto) obj;
                                model.initModelMap();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ModelUtils.logException(ex);
        }
    }

    public boolean isCustomerSubscribed() {
        return s;
    }

    public boolean isPreSelected() {
        return p;
    }

    public void setCustomerSubscribed(boolean customerSubscribed) {
        this.s = customerSubscribed;
    }

    public void setPreSelected(boolean preSelected) {
        this.p = preSelected;
    }

    public void setPushNotificationDescription(String pushNotificationDescription) {
        this.d = pushNotificationDescription;
    }

    public void setPushNotificationId(String pushNotificationId) {
        this.i = pushNotificationId;
    }
}
