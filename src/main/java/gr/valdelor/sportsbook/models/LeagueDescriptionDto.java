/*
 * Holds three Strings for one league: an id, a name and a sport id, and builds the inherited
 * mModelMap from them. With no nested models or lists, the recursive part of initModelMap finds
 * nothing.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LeagueDescriptionDto extends BaseModelDto {
	/**
	 * i, d and s are reached only through getLeagueId, getLeagueName and getSportId and their
	 * matching setters.
	 */
	String i;
	String d;
	String s;

	public String getLeagueId() {
		return i;
	}

	public String getLeagueName() {
		return d;
	}

	public String getSportId() {
		return s;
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
			// The exception is logged, not rethrown, and mModelMap keeps the empty map set above
			// if it was null on entry.
			AppUtils.logException(e);
		}
	}

	public void setLeagueId(String leagueId) {
		this.i = leagueId;
	}

	public void setLeagueName(String leagueName) {
		this.d = leagueName;
	}

	public void setSportId(String sportId) {
		this.s = sportId;
	}
}
