/*
 * Holds the live match state attached to a bet slip part: team names, current score, per-set
 * scores, period text and clock text, each read and written through a getter and setter over a
 * short field. initModelMap rebuilds the change-tracking map inherited from BaseModelDto from this
 * object's fields, then asks any nested model objects to do the same, so it belongs after the
 * fields are filled.
 */
package gr.valdelor.sportsbook.models.betslip;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.HomeAwayDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Model object that represents the live data of a bet slip part
 */

public class BetSlipLiveDataDto extends BaseModelDto
{
	String ht;
	String at;
	HomeAwayDto sc;
	/**
	 * The setter stores the caller's list itself and the getter hands that same list back, so
	 * edits made through either reference show up in this object.
	 */
	ArrayList<HomeAwayDto> st;
	String p;
	String cl;

	public String getAwayTeamName()
	{
		return at;
	}

	public String getClockTime()
	{
		return cl;
	}

	public HomeAwayDto getCurrentScore()
	{
		return sc;
	}

	public String getHomeTeamName()
	{
		return ht;
	}

	public String getPeriodName()
	{
		return p;
	}

	public ArrayList<HomeAwayDto> getSetsScore()
	{
		return st;
	}
	/**
	 * Inits all map of variables that is needed when change is happening in the object <pre>
	 * BaseModel class </pre>
	 */
	@Override
	public void initModelMap()
	{
		if (mModelMap == null)
		{
			mModelMap = new HashMap<String, Object>();
		}
		try
		{
			// Null values fail both instanceof tests and are skipped; a list is walked one level
			// deep, and only its elements that are BaseModelDto instances are re-initialised, so a
			// score object is refreshed only if it is one.
			mModelMap = AppUtils.toFieldMap(this);
			for (Map.Entry<String, Object> entry : mModelMap.entrySet())
			{
				if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto)
				{
					BaseModelDto retModel = (BaseModelDto) entry.getValue();
					retModel.initModelMap();
				}
				else if (entry.getValue() instanceof ArrayList<?> && entry.getValue() != null)
				{
					ArrayList<?> list = (ArrayList<?>) entry.getValue();
					for (Object oItem : list)
					{
						if (oItem instanceof BaseModelDto)
						{
							BaseModelDto model = (BaseModelDto) oItem;
							model.initModelMap();
						}
					}
				}

			}
		}
		catch (Exception e)
		{
			AppUtils.logException(e);
		}
	}

	public void setAwayTeamName(String awayTeamName)
	{
		this.at = awayTeamName;
	}

	public void setClockTime(String clockTime)
	{
		this.cl = clockTime;
	}

	public void setCurrentScore(HomeAwayDto currentScore)
	{
		this.sc = currentScore;
	}

	public void setHomeTeamName(String homeTeamName)
	{
		this.ht = homeTeamName;
	}

	public void setPeriodName(String periodName)
	{
		this.p = periodName;
	}

	public void setSetsScore(ArrayList<HomeAwayDto> setsScore)
	{
		this.st = setsScore;
	}
}
