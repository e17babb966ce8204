/*
 * Holds the minimum and maximum stake amounts for a bet slip, with getters and setters over two
 * float fields that read 0 until set. initModelMap refreshes the inherited field map; the own
 * fields are numbers, so no nested model object is re-initialised.
 */
package gr.valdelor.sportsbook.models.betslip;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Betslip limits dto object
 */

public class BetslipLimitsDto extends BaseModelDto
{
	float min, max;

	/**
	 * The setters accept any float and nothing here compares min with max, so their ordering rests
	 * with the code that fills them.
	 */
	public float getMaxAmount()
	{
		return max;
	}

	public float getMinAmount()
	{
		return min;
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
			AppUtils.logException(e);
		}
	}

	public void setMaxAmount(float amount)
	{
		this.max = amount;
	}

	public void setMinAmount(float amount)
	{
		this.min = amount;
	}

}
