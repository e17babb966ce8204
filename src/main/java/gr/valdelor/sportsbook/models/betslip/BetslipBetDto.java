/*
 * Carries one bet from the bet slip response: stake, odds, type codes, selection ids, line count,
 * stake limits, the multiples flag and an optional bonus token id. Plain getters and setters read
 * and write short fields, and the bonus token is handled so that its getter never yields null.
 * initModelMap refreshes the inherited field map and re-initialises any nested model object found
 * among the field values.
 */
package gr.valdelor.sportsbook.models.betslip;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Model object that represents a bet of the bet slip response
 */

public class BetslipBetDto extends BaseModelDto
{
	double a;
	float o;
	/**
	 * Kept in step with bt only through setBonusTokenId; getBonusTokenId reads bt, so a value
	 * written straight into this public field is not what the getter returns.
	 */
	public String bonusTokenId;
	String t, tp, d, ls, sids;
	int n;
	float mx, mi;
	String bt;
	boolean m;


	public double getBetAmount()
	{
		return a;
	}

	public float getBetOdds()
	{
		return o;
	}

	public String getBetPartsTag()
	{
		return t;
	}

	public String getBetType()
	{
		return tp;
	}

	public String getBetTypeName()
	{
		return d;
	}

	public String getBonusTokenId()
	{
		// A missing token comes back as an empty string, so callers can compare the result without
		// a null check.
		return bt == null ? "" : bt;
	}

	public String getLegSort()
	{
		return ls;
	}

	public float getMaxBetAmount()
	{
		return mx;
	}

	public float getMinBetAmount()
	{
		return mi;
	}

	public int getNumOfLines()
	{
		return n;
	}

	public String getSelectionIds()
	{
		return sids;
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
			// If toFieldMap throws, the exception is logged and mModelMap keeps its earlier
			// contents, which is at least the empty map created just above.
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

	public boolean isMultiplesBet()
	{
		return m;
	}

	public void setBetAmount(double amount)
	{
		this.a = amount;
	}

	public void setBetOdds(float betOdds)
	{
		this.o = betOdds;
	}

	public void setBetPartsTag(String betPartsTag)
	{
		this.t = betPartsTag;
	}

	public void setBetType(String betType)
	{
		this.tp = betType;
	}

	public void setBetTypeName(String betTypeName)
	{
		this.d = betTypeName;
	}

	public void setBonusTokenId(String tokenId)
	{
		this.bt = tokenId;
		// Both fields are written so that the public field and the getter agree after any call
		// here.
		this.bonusTokenId = tokenId;
	}

	public void setLegSort(String legSort)
	{
		this.ls = legSort;
	}

	public void setMaxBetAmount(float maxBetAmount)
	{
		this.mx = maxBetAmount;
	}

	public void setMinBetAmount(float minBetAmount)
	{
		this.mi = minBetAmount;
	}

	public void setMultiplesBet(boolean multiplesBet)
	{
		this.m = multiplesBet;
	}

	public void setNumOfLines(int numOfLines)
	{
		this.n = numOfLines;
	}

	public void setSelectionIds(String sids)
	{
		this.sids = sids;

	}

}
