/*
 * Describes one bet slip error: a description, the tags of the parts it refers to, an
 * out-of-bounds flag, customer limit details and a limits message object. Getters read short
 * fields, two of them wrapper Booleans, and initModelMap refreshes the inherited field map and
 * re-initialises the message info only when it is a BaseModelDto.
 */
package gr.valdelor.sportsbook.models.betslip;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.LimitsMessageDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Model object that represents an error of the bet slip response
 */

public class BetslipErrorsDto extends BaseModelDto
{
	String d,customerLimitType;
	ArrayList<String> rt;
    /**
     * Wrappers, so either can be null; getCustomerLimitError maps null to false, while
     * getOutOfBound returns null as is.
     */
    Boolean oob, customerLimitError;
    LimitsMessageDto messageInfo;

	
	public Boolean getCustomerLimitError() {
		// Example: with no limit flag set the field is null and the result is false, never null.
		return (customerLimitError!=null) ? customerLimitError : false;
	}

	public String getCustomerLimitType() {
		return customerLimitType;
	}

	public String getDescription()
	{
		return d;
	}

    public LimitsMessageDto getMessageInfo() {
        return messageInfo;
    }
    public Boolean getOutOfBound()
	{
		return oob;
	}

	/**
	 * Returns the stored list of part tags, or null when none was set.
	 */
	public ArrayList<String> getPartTags()
	{
		return rt;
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

	public void setDescription(String description)
	{
		this.d = description;
	}

	public void setOutOfBound(Boolean outOfBound)
	{
		this.oob = outOfBound;
	}

	public void setPartTags(ArrayList<String> partTags)
	{
		this.rt = partTags;
	}

}
