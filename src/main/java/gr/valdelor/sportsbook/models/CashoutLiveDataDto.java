/*
 * Holds live match data: clock text, a period description, a HomeAwayDto score and a list of
 * HomeAwayDto set scores. initModelMap maps these fields via AppUtils.toFieldMap and initialises
 * any BaseModelDto among them, including list elements.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CashoutLiveDataDto extends BaseModelDto {
	String					cl;
	String					p;
	HomeAwayDto				sc;
	/**
	 * Null until set. getSetsScore returns the stored list itself, so callers that modify it
	 * change this object's data.
	 */
	ArrayList<HomeAwayDto>	st;

	public String getClockTime() {
		return cl;
	}

	public String getPeriodDescription() {
		return p;
	}

	public HomeAwayDto getScores() {
		return sc;
	}

	public ArrayList<HomeAwayDto> getSetsScore() {
		return st;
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
			AppUtils.logException(e);
		}
	}

	/**
	 * Named setClock while the getter is getClockTime; both use cl.
	 */
	public void setClock(String clockTime) {
		this.cl = clockTime;
	}

	public void setPeriodDescription(String periodDescription) {
		this.p = periodDescription;
	}

	public void setScores(HomeAwayDto scores) {
		this.sc = scores;
	}

	public void setSetsScore(ArrayList<HomeAwayDto> setsScore) {
		this.st = setsScore;
	}
}
