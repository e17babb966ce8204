/*
 * Holds a bet update's amount, type and tag behind plain accessors, and builds its inherited model
 * map from AppUtils.toFieldMap in initModelMap.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BetUpdateDto extends BaseModelDto {

	/**
	 * amount is a primitive, so an update that never sets it reads as 0.0f rather than null.
	 */
	float	amount;
	String	type;
	String	tag;

	public float getAmount() {
		return amount;
	}

	public String getBetTag() {
		return tag;
	}

	public String getBetType() {
		return type;
	}

	@Override
	public void initModelMap() {
		// Creating the map first keeps mModelMap non-null if toFieldMap throws. Exceptions are
		// logged, not rethrown, and nested BaseModelDto values or list elements get their own
		// initModelMap.
		if (mModelMap == null) {
			mModelMap = new HashMap<String, Object>();
		}
		try {
			mModelMap = AppUtils.toFieldMap(this);
			Set<Map.Entry<String, Object>> set = mModelMap.entrySet();
			for (Map.Entry<String, Object> entry : set) {
				if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
					((BaseModelDto) entry.getValue()).initModelMap();
				}
				else if (entry.getValue() instanceof ArrayList<?> && entry.getValue() != null) {
					for (Object child : (ArrayList<?>) entry.getValue()) {
						if (child instanceof BaseModelDto) {
							((BaseModelDto) child).initModelMap();
						}
					}
				}
			}
		}
		catch (Exception e) {
			AppUtils.logException(e);
		}
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public void setBetTag(String tag) {
		this.tag = tag;
	}

	public void setBetType(String type) {
		this.type = type;
	}
}
