/*
 * Describes one bonus token offered on the bet slip: its id, name, rules text, remaining amount,
 * expiry value, condition strings and the tags of the bets it can apply to. Accessors read and
 * write short fields directly, and initModelMap refreshes the inherited field map, walking the two
 * string lists without finding model objects to re-initialise.
 */
package gr.valdelor.sportsbook.models.betslip;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Bonus token dto object
 */

public class BetslipBonusTokenDto extends BaseModelDto
{
	ArrayList<String> bets, cn;
	String i, n, rl;
	/**
	 * A wrapper Long, so the expiry can be null and getExpiresUtcTicks passes that null through;
	 * unboxing it to a long would throw.
	 */
	Long e;
	/**
	 * A primitive float, so the remaining amount reads 0 when never set rather than null.
	 */
	float r;

	public ArrayList<String> getBetTags()
	{
		return bets;
	}

	public String getBonusTokenId()
	{
		return i;
	}

	public ArrayList<String> getConditions()
	{
		return cn;
	}

	public Long getExpiresUtcTicks()
	{
		return e;
	}

	public String getName()
	{
		return n;
	}

	public float getRemainingAmount()
	{
		return r;
	}

	public String getRules()
	{
		return rl;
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
			// Here the catch parameter e hides the Long field e; the stored expiry is unchanged by
			// the catch.
			AppUtils.logException(e);
		}
	}

	public void setBetTags(ArrayList<String> tags)
	{
		this.bets = tags;
	}

	public void setBonusTokenId(String bonusToken)
	{
		this.i = bonusToken;
	}

	public void setConditions(ArrayList<String> conditions)
	{
		this.cn = conditions;
	}

	public void setExpiresUtcTicks(Long expiresUtcTicks)
	{
		this.e = expiresUtcTicks;
	}

	public void setName(String name)
	{
		this.n = name;
	}

	public void setRemainingAmount(float remainingAmount)
	{
		this.r = remainingAmount;
	}

	public void setRules(String rules)
	{
		this.rl = rules;
	}

}
