/*
 * Wraps the list of active subscriptions and builds a model map for it and for each subscription
 * it contains.
 */
package common.models;

import common.helpers.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ActiveSubscriptionsDto extends BaseModelDto {
    ArrayList<ActiveSubscriptionDto> as;

    public ArrayList<ActiveSubscriptionDto> getActiveSubsriptions() {
        return this.as;
    }

    /**
     * Rebuilds mModelMap from the fields, and then, because the list is an ArrayList, calls
     * initModelMap on every ActiveSubscriptionDto in it. When the list is null, the instanceof
     * test fails and nothing is walked. A failure is logged and leaves the remaining elements
     * unvisited.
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

    public void setActiveSubscriptions(ArrayList<ActiveSubscriptionDto> activeSubsriptions) {
        this.as = activeSubsriptions;
    }
}
