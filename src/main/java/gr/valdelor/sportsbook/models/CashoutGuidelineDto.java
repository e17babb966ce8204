/*
 * Wraps a single GuidelineDto behind a getter and setter, and builds its model map through
 * AppUtils.toFieldMap in initModelMap.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CashoutGuidelineDto extends BaseModelDto {
	private GuidelineDto g;

	public GuidelineDto getGuideline() {
		return g;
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
				// If g is a BaseModelDto, this branch calls its initModelMap. A null g fails
				// instanceof and is skipped.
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
			// Errors are only logged. If toFieldMap itself failed, the map created above stays in
			// place.
			AppUtils.logException(e);
		}
	}

	public void setGuideline(GuidelineDto guideline) {
		this.g = guideline;
	}
}
