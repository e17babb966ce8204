/*
 * Holds a pair of values of one type T, read through getHome/setHome and getAway/setAway, and
 * builds the inherited mModelMap from its fields, recursing into any nested model or list of
 * models.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HomeAwayGenericDto<T> extends BaseModelDto {
	T a;
	T h;

	public T getAway() {
		return a;
	}

	public T getHome() {
		return h;
	}

	@Override
	public void initModelMap() {

		if (mModelMap == null) {
			mModelMap = new HashMap<>();
		}

		try {
			// Map the fields by name, then initialise nested models and model lists
			mModelMap = AppUtils.toFieldMap(this);

			// If T is a BaseModelDto subclass, the home and away values are initialised by the
			// first branch, and if T is an ArrayList, their model elements are initialised by the
			// loop; any other T is left as it is.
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
			AppUtils.logException(e);
		}
	}

	public void setAway(T away) {
		this.a = away;
	}

	public void setHome(T home) {
		this.h = home;
	}
}
