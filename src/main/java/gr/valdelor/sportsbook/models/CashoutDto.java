/*
 * Wraps a list of BetDto with a permanent error string, the same shape as BetsDto but without a
 * polling interval. initModelMap builds the map and initialises nested models.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CashoutDto extends BaseModelDto {
	ArrayList<BetDto>	b;
	String				e;

	public ArrayList<BetDto> getBets() {
		return b;
	}
	public String getPermanentError() {
		return e;
	}
	
	@Override
	public void initModelMap() {
		if (mModelMap == null) {
			mModelMap = new HashMap<String, Object>();
		}
		try {
			// Replaces the map with toFieldMap's result, then calls initModelMap on each
			// BaseModelDto element of ArrayList values, so every BetDto in b builds its own map.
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

	public void setBets(ArrayList<BetDto> bets) {
		this.b = bets;
	}
	public void setPermanentError(String permanentError) {
		this.e = permanentError;
	}
}
