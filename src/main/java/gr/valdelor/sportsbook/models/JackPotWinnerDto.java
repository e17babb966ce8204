/*
 * Holds one winner entry: a username, event title, currency, a double amount and a long time
 * value, and builds its inherited mModelMap from them. JackPotDto keeps a list of these, so its
 * initModelMap reaches each one through the list branch.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JackPotWinnerDto extends BaseModelDto {
	/**
	 * a is the amount behind getAmount and setAmount; its currency is held separately in cr.
	 */
	double a;
	String cr;
	/**
	 * dt is read by getExpirationDate and written by setExpirationDate; it is kept as a raw long,
	 * with no conversion done here.
	 */
	long dt;
	String e;
	String u;

	public double getAmount() {
		return a;
	}

	public String getCurrency() {
		return cr;
	}

	public String getEventTitle() {
		return e;
	}

	public long getExpirationDate() {
		return dt;
	}

	public String getUsername() {
		return u;
	}

	@Override
	public void initModelMap() {

		if (mModelMap == null) {
			mModelMap = new HashMap<>();
		}

		try {
			// Map the fields by name, then initialise nested models and model lists
			mModelMap = AppUtils.toFieldMap(this);

			Iterator it = mModelMap.entrySet().iterator();

			while (it.hasNext()) {
				Map.Entry pair = (Map.Entry) it.next();
				// All fields are Strings or primitives, so neither branch matches and the loop
				// only walks the map.
				if ((pair.getValue() != null)
						&& (pair.getValue() instanceof BaseModelDto)) {
					((BaseModelDto) pair.getValue()).initModelMap();
				} else if ((pair.getValue() instanceof ArrayList)
						&& (pair.getValue() != null)) {
					for (Object temp : (ArrayList) pair.getValue()) {
						if (temp instanceof BaseModelDto) {
							((BaseModelDto) temp).initModelMap();
						}
					}
				}
			}
		} catch (Exception e) {
			AppUtils.logException(e);
		}
	}

	public void setAmount(double amount) {
		this.a = amount;
	}

	public void setCurrency(String currency) {
		this.cr = currency;
	}

	public void setEventTitle(String eventTitle) {
		this.e = eventTitle;
	}

	public void setExpirationDate(long expirationDate) {
		this.dt = expirationDate;
	}

	public void setUsername(String username) {
		this.u = username;
	}
}
