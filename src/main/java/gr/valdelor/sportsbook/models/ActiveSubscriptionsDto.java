/*
 * Wraps a list of ActiveSubscriptionDto objects. initModelMap builds this object's field map and
 * then the map of each list element.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActiveSubscriptionsDto extends BaseModelDto {

	/**
	 * Reads null until setActiveSubscriptions is called, and the getter returns this list itself.
	 */
	ArrayList<ActiveSubscriptionDto> as;

	public ArrayList<ActiveSubscriptionDto> getActiveSubsriptions() {
		return as;
	}

	@Override
	public void initModelMap() {
		if (this.mModelMap == null) {
			this.mModelMap = new HashMap<String, Object>();
		}
		try {
			this.mModelMap = AppUtils.toFieldMap(this);
			// Only ArrayList values are walked, so each ActiveSubscriptionDto element of the list
			// gets initModelMap, and elements that are not BaseModelDto are skipped.
			for (Map.Entry<String, Object> entry : mModelMap.entrySet()) {
				if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
					BaseModelDto model = (BaseModelDto) entry.getValue();
					model.initModelMap();
				} else if (entry.getValue() instanceof ArrayList && entry.getValue() != null) {
					for (Object obj : (ArrayList<?>) entry.getValue()) {
						if (obj instanceof BaseModelDto) {
							((BaseModelDto) obj).initModelMap();
						}
					}
				}
			}
		} catch (Exception exc) {
			AppUtils.logException(exc);
		}
	}

	public void setActiveSubscriptions(ArrayList<ActiveSubscriptionDto> activeSubscriptions) {
		this.as = activeSubscriptions;
	}

}
