/*
 * Groups a block of EventDto items with names, an id, collapsed and outright flags, a PromoDto and
 * an Integer total. initModelMap builds the inherited field map, then initialises the promo
 * through the model branch and each event through the list branch.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.events.EventDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LeagueBlockDto extends BaseModelDto {
	String d;
	String sd;
	/**
	 * collapsed and outright are read through is methods, and this class has no setters for them.
	 */
	boolean collapsed;
	ArrayList<EventDto> e;
	String i;
	PromoDto lp; // PromoDto object
	boolean outright;
	/**
	 * to is an Integer read by getTotalAvailableEvents and written by setTotalEvents; nothing here
	 * keeps it equal to the size of e, and it can be null.
	 */
	Integer to;

	public String getBlockName() {
		return d;
	}

	public String getBlockShortName() {
		return sd;
	}

	public ArrayList<EventDto> getEvents() {
		return e;
	}

	public String getId() {
		return i;
	}

	public PromoDto getLeaguePromo() {
		return lp;
	}

	public Integer getTotalAvailableEvents() {
		return to;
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
				// Example: if PromoDto and EventDto are BaseModelDto subclasses, a block with a
				// promo and three events makes four nested initModelMap calls, one here and three
				// in the list branch below.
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

	public boolean isCollapsed() {
		return collapsed;
	}

	public boolean isOutright() {
		return outright;
	}

	public void setBlockName(String blockName) {
		this.d = blockName;
	}

	public void setBlockShortName(String blockShortName) {
		this.sd = blockShortName;
	}

	public void setEvents(ArrayList<EventDto> events) {
		this.e = events;
	}

	public void setId(String id) {
		this.i = id;
	}

	public void setLeaguePromo(PromoDto leaguePromo) {
		this.lp = leaguePromo;
	}

	public void setTotalEvents(Integer totalEvents) {
		this.to = totalEvents;
	}
}
