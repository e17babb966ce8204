/*
 * Carries live data whose result is the base BaseEvrDto type and builds a model map in the same
 * order as its sibling classes: the parent map, then its own fields, then one initModelMap call on
 * each BaseModelDto value or ArrayList element.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.LiveEventDataDto;

import java.util.ArrayList;
import java.util.Map;

public class LiveDataGenericDto extends LiveEventDataDto {
	
	//The event results for this event
	BaseEvrDto evr;

	/* (non-Javadoc)
	 * @see gr.valdelor.sportsbook.models.LiveEventDataDto#getEvr()
	 */
	@Override
	public BaseEvrDto getEvr() {
		// Unlike the sport-specific classes, the result is typed only as BaseEvrDto.
		return evr;
	}

	/* (non-Javadoc)
	 * @see common.models.BaseModelDto#initModelMap()
	 */
	@Override
	public void initModelMap() {
		super.initModelMap();
		
		try {
			AppUtils.copyFieldsToMap(mModelMap, this);

			for (Map.Entry<String, Object> entry : mModelMap.entrySet()) {
				// Null values fail both instanceof tests and are skipped, as are list elements
				// that are not models.
				if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
					((BaseModelDto) entry.getValue()).initModelMap();
				} else if (entry.getValue() instanceof ArrayList) {
					if (entry.getValue() != null) {
						for (Object inArray : (ArrayList<?>) entry.getValue()) {
							if (inArray instanceof BaseModelDto) {
								((BaseModelDto) inArray).initModelMap();
							}
						}
					}
				}
			}
		} catch (Exception e) {
			AppUtils.logException(e);
		}
	}
}
