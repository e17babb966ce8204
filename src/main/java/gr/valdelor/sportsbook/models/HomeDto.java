/*
 * Groups four lists: BetAdDto items, EventDto items and two NavItemDto lists. initModelMap builds
 * the inherited field map and then initialises every model element inside those lists, which in
 * turn initialise their own nested models.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.events.EventDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HomeDto extends BaseModelDto {
	/**
	 * b, p, t and eo are reached only through the getter and setter pairs below under longer
	 * names; for example, b backs getAdsOfDay and eo backs getEnhancedOdds.
	 */
	ArrayList<BetAdDto> b;
	ArrayList<EventDto> p;
	ArrayList<NavItemDto> t;
	ArrayList<NavItemDto> eo;

	public ArrayList<BetAdDto> getAdsOfDay() {
		return b;
	}

	public ArrayList<NavItemDto> getEnhancedOdds() {
		return eo;
	}

	public ArrayList<EventDto> getPopularBets() {
		return p;
	}

	public ArrayList<NavItemDto> getTopEvents() {
		return t;
	}

	@Override
	public void initModelMap() {

		// The catch below only logs, so if toFieldMap throws, mModelMap is left as this empty map
		// (or as its earlier value) instead of null.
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
					// Elements are initialised in list order, and elements that are not
					// BaseModelDto are passed over; if one element's initModelMap throws, control
					// jumps to the catch, and the remaining elements and fields are not visited.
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

	public void setAdsOfDay(ArrayList<BetAdDto> adsOfDay) {
		this.b = adsOfDay;
	}

	public void setEnhancedOdds(ArrayList<NavItemDto> enhancedOdds) {
		this.eo = enhancedOdds;
	}

	public void setPopularBets(ArrayList<EventDto> popularBets) {
		this.p = popularBets;
	}

	public void setTopEvents(ArrayList<NavItemDto> topEvents) {
		this.t = topEvents;
	}
}
