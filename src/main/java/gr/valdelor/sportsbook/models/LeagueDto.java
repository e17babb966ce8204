/*
 * Holds one league entry: an id, a name, a region description, a type String and three boolean
 * flags, h3, h12 and h24. It builds the inherited mModelMap from them. The flags are exposed
 * through get methods rather than is methods.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LeagueDto extends BaseModelDto {
	String i;
	String rd;
	String d;
	String t;
	/**
	 * The setters call these flags within12Hours, within24Hours and within3Hours; the class sets
	 * no relation between them, so h3 true with h12 false is accepted.
	 */
	boolean h12;
	boolean h24;
	boolean h3;

	public boolean getH12() {
		return h12;
	}

	public boolean getH24() {
		return h24;
	}

	public boolean getH3() {
		return h3;
	}

	public String getLeagueId() {
		return i;
	}

	public String getLeagueName() {
		return d;
	}

	public String getRegionDescription() {
		return rd;
	}

	public String getType() {
		return t;
	}

	@Override
	public void initModelMap() {

		// If toFieldMap throws, this empty map is what remains, because the catch only logs.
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
			AppUtils.logException(e);
		}
	}

	public void setH12(boolean within12Hours) {
		this.h12 = within12Hours;
	}

	public void setH24(boolean within24Hours) {
		this.h24 = within24Hours;
	}

	public void setH3(boolean within3Hours) {
		this.h3 = within3Hours;
	}

	public void setLeagueId(String leagueId) {
		this.i = leagueId;
	}

	public void setRegionDescription(String regionDescription) {
		this.rd = regionDescription;
	}

	/**
	 * setSportName writes d, the same field getLeagueName returns; there is no setLeagueName in
	 * this class.
	 */
	public void setSportName(String sportName) {
		this.d = sportName;
	}

	public void setType(String type) {
		this.t = type;
	}
}
