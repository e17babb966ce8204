/*
 * Carries one subscription's bet ID, event ID, notification ID, numeric type ID, type name and
 * description, each in a short field behind a getter and setter. initModelMap rebuilds the
 * inherited mModelMap from AppUtils.toFieldMap and asks any nested BaseModelDto to do the same.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActiveSubscriptionDto extends BaseModelDto {

	String bi;
	String ei;
	String n;
	/**
	 * ti is a primitive int, so it reads 0 until set, while the String fields read null.
	 */
	int ti;
	String t;
	String d;

	public String getBetId() {
		return bi;
	}

	public String getDescription() {
		return d;
	}

	public String getEventId() {
		return ei;
	}

	public String getNotificationId() {
		return n;
	}

	public int getNotificationTypeId() {
		return ti;
	}

	public String getTypeName() {
		return t;
	}

	@Override
	public void initModelMap() {
		if (this.mModelMap == null) {
			this.mModelMap = new HashMap<String, Object>();
		}
		// If toFieldMap itself throws, mModelMap keeps its earlier value or the empty map created
		// above, and the exception is logged, not thrown.
		try {
			this.mModelMap = AppUtils.toFieldMap(this);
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

	public void setBetId(String betId) {
		this.bi = betId;
	}

	/**
	 * setD writes the field that getDescription reads.
	 */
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
