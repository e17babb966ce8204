/*
 * Pairs two article objects used as live betting guidance, one under the name all odds and one
 * under higher odds, with plain getters and setters. initModelMap refreshes the inherited field
 * map and re-initialises either article only if it is a BaseModelDto, skipping nulls.
 */
package gr.valdelor.sportsbook.models.betslip;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.ArticleDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Live guideline object
 */

public class BetslipLivebetGuidelineDto extends BaseModelDto
{
	/**
	 * Both start null and the getters return them unchanged, so callers must handle a missing
	 * article.
	 */
	ArticleDto a, h;

	public ArticleDto getAllOdds()
	{
		return a;
	}

	public ArticleDto getHigherOdds()
	{
		return h;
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
			// Exceptions from building the map or from the nested loop are logged here rather than
			// passed on to the caller.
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

	public void setAllOdds(ArticleDto allOdds)
	{
		this.a = allOdds;
	}

	public void setHigherOdds(ArticleDto higherOdds)
	{
		this.h = higherOdds;
	}
}
