/*
 * Carries live data with a MotoGpEvrDto result and builds a model map: the parent map first, then
 * this object's fields, then initModelMap on each BaseModelDto value and on each BaseModelDto
 * inside an ArrayList value.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.LiveEventDataDto;

import java.util.ArrayList;
import java.util.Map;

public class LiveDataMotoGpDto extends LiveEventDataDto {

	//The event results for this event
	MotoGpEvrDto evr;
	
	/* (non-Javadoc)
	 * @see common.models.BaseModelDto#initModelMap()
	 */
	@Override
	public void initModelMap() {
		super.initModelMap();
		
		// Any exception here, including one from a nested model, is caught and logged, so no
		// checked or runtime exception reaches the caller.
		try {
			AppUtils.copyFieldsToMap(mModelMap, this);

			for (Map.Entry<String, Object> entry : mModelMap.entrySet()) {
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

	@Override
	public MotoGpEvrDto getEvr() {
		return evr;
	}
	
}
