/*
 * Holds the four values of one incident: a description, a type, a time kept as text and an Integer
 * count of injury minutes. It builds its inherited mModelMap from them; no field can hold a model
 * or list, so the recursive part of initModelMap finds nothing to initialise.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class IncidentDto extends BaseModelDto {
	String d;
	/**
	 * et is an Integer rather than an int, so getInjuryMinutes returns null when nothing has been
	 * set; callers that unbox it need a null check first.
	 */
	Integer et;
	/**
	 * The time in cl stays a String; no parsing is done here, and getTimeOfIncident hands back the
	 * stored value.
	 */
	String cl;
	String t;

	public String getDescription() {
		return d;
	}

	public Integer getInjuryMinutes() {
		return et;
	}

	public String getTimeOfIncident() {
		return cl;
	}

	public String getTypeOfIncident() {
		return t;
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
			// The exception is logged, not rethrown, so a caller of initModelMap cannot tell from
			// the call whether the map was built.
			AppUtils.logException(e);
		}
	}

	public void setDescription(String description) {
		this.d = description;
	}

	public void setInjuryMinutes(Integer injuryMinutes) {
		this.et = injuryMinutes;
	}

	public void setTimeOfIncident(String timeOfIncident) {
		this.cl = timeOfIncident;
	}

	public void setTypeOfIncident(String typeOfIncident) {
		this.t = typeOfIncident;
	}
}
