/*
 * Holds three sharing strings, read and written through email, Facebook and Twitter accessors over
 * the fields e, f and t. initModelMap refills the inherited field map; the own fields are all
 * Strings, so they give the nested loop nothing to re-initialise.
 */
package gr.valdelor.sportsbook.models.betslip;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Bet sharing guid dto object
 */

public class BetslipBetsharingGuidDto extends BaseModelDto
{
	String e, f, t;

	public String getEmail()
	{
		return e;
	}

	public String getFacebook()
	{
		return f;
	}

	public String getTwitter()
	{
		return t;
	}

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
			// The catch parameter e hides the field e only inside this block, so the stored email
			// value is not touched when an error is logged.
			AppUtils.logException(e);
		}
	}

	public void setEmail(String email)
	{
		this.e = email;
	}

	public void setFacebook(String facebook)
	{
		this.f = facebook;
	}

	public void setTwitter(String twitter)
	{
		this.t = twitter;
	}

}
