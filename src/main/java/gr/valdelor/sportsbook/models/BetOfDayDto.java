/*
 * Abstract event model exposing event id, sport id, start time, teams, a single MarketDto and live
 * and streaming flags to EventInfo callers, with live data supplied by subclasses through
 * getLiveData. Team names are read by position from the teams list, and the background image uses
 * the im field inherited from BetAdDto. isSetInPast combines the live set count with the sport id
 * to query SportIcons about a set index. initModelMap rebuilds mModelMap from AppUtils.toFieldMap
 * and initialises nested BaseModelDto values.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.helpers.SportIcons;
import gr.valdelor.sportsbook.interfaces.EventInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class BetOfDayDto extends BetAdDto implements EventInfo {
	/**
	 * The fields are package-private, so subclasses and same-package code can read and set them
	 * directly.
	 */
	String	i;
	String	u;
	String	s;
	Long	dt;

	String			sk;
	String			d;
	Boolean			l;
	int				tr;
	MarketDto		o;
	Boolean			str;

	ArrayList<String>	t;

	public abstract LiveEventDataDto getLiveData();

	@Override
	public String getAwayTeamName() {
		// Position 1 of t is returned here and position 0 by getHomeTeamName. Teams ["A", "B"]
		// give away "B". A one-entry list ["A"] or a null list gives null here, while ["A"] still
		// gives home "A".
		try {
			if (t != null && t.size() >= 2) {
				return t.get(1);
			}
		}
		catch (Exception e) {
			AppUtils.logDebug("DebugGML");
		}
		return null;
	}

	public String getBackgroundImageUrl() {
		return im;
	}

	@Override
	public String getEventId() {
		return i;
	}

	@Override
	public String getEventName() {
		return d;
	}

	@Override
	public String getHomeTeamName() {
		try {
			if (t != null && t.size() >= 1) {
				return t.get(0);
			}
		}
		catch (Exception e) {
			AppUtils.logDebug("DebugGML");
		}
		return null;
	}

	public MarketDto getMarket() {
		return o;
	}

	public String getSportId() {
		return s;
	}

	public Long getStartTimeMillis() {
		return dt;
	}

	public String getSubKey() {
		return sk;
	}

	public ArrayList<String> getTeams() {
		return t;
	}

	public int getTimeRemaining() {
		return tr;
	}

	public String getUrl() {
		return u;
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

	@Override
	public boolean isOutrightEvent() {
		return false;
	}

	@Override
	public boolean isVirtual() {
		return false;
	}

	/**
	 * Returns the boxed flag as stored, so it may be null, and unboxing it straight into a boolean
	 * would throw.
	 */
	@Override
	public Boolean isLiveNow() {
		return l;
	}

	public boolean isSetInPast(int inCase) {
		// getLiveData() and its getSetsHome() list must both be non-null. lenOfHomePoints is that
		// list's size and is passed with inCase to SportIcons.
		final int lenOfHomePoints = getLiveData().getSetsHome().size();
		// getSportId() must be non-null, because a switch on a null String throws
		// NullPointerException. Only TENN uses isBeforeLast; TABL, VOLL and every other id use
		// isWithinRange.
		switch (getSportId()) {
			case "TABL":
				return SportIcons.getInstance().isWithinRange(inCase, lenOfHomePoints);
			case "VOLL":
				return SportIcons.getInstance().isWithinRange(inCase, lenOfHomePoints);
			case "TENN":
				return SportIcons.getInstance().isBeforeLast(inCase, lenOfHomePoints);
			default:
				return SportIcons.getInstance().isWithinRange(inCase, lenOfHomePoints);
		}
	}

	public Boolean isStreamingAvailable() {
		return str;
	}

	public void setBackgroundImageUrl(String backgroundImageUrl) {
		im = backgroundImageUrl;
	}

	public void setEventId(String eventId) {
		this.i = eventId;
	}

	public void setIsLiveNow(Boolean isLiveNow) {
		l = isLiveNow;
	}

	public void setIsStreamingAvailable(Boolean cmsStreamingAvailable) {
		str = cmsStreamingAvailable;
	}

	public void setMarkets(MarketDto market) {
		this.o = market;
	}

	public void setSportId(String sportId) {
		this.s = sportId;
	}

	public void setStartTimeMillis(Long startTimeMillis) {
		this.dt = startTimeMillis;
	}

	public void setSubKey(String subKey) {
		this.sk = subKey;
	}

	public void setTeams(ArrayList<String> teams) {
		this.t = teams;
	}

	public void setTimeRemaining(int timeRemaining) {
		this.tr = timeRemaining;
	}

	public void setUrl(String url) {
		this.u = url;
	}

	public void setUrlNames(String eventName) {
		this.d = eventName;
	}
}
