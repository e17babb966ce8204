/*
 * Wraps a list of BetDto with a permanent error string and a cashout polling interval.
 * initModelMap maps its own fields through AppUtils.toFieldMap, then calls initModelMap on each
 * BaseModelDto it finds, which includes every BetDto element of an ArrayList value.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BetsDto extends BaseModelDto {
	private ArrayList<BetDto>	b;
	private String				e;
	/**
	 * A primitive, so it reads 0 when never set.
	 */
	private int					cpi;

	public ArrayList<BetDto> getBets() {
		return b;
	}

    public int getCashoutPollingInterval() {
        return cpi;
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
			// Failures are only logged, so a partly initialised bet list is possible with no
			// signal to the caller.
			AppUtils.logException(e);
		}
	}

	public void setBets(ArrayList<BetDto> bets) {
		this.b = bets;
	}

    public void setCashoutPollingInterval(int cashoutPollingInterval) {
        this.cpi = cashoutPollingInterval;
    }

    public void setPermanentError(String permanentError) {
		this.e = permanentError;
	}
}
