/*
 * Wraps a single MissionDto. initModelMap builds this wrapper's field map, then the mission's,
 * which in turn handles the mission's ArrayList values.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MissionSingleHolderDto extends BaseModelDto {
	/**
	 * Package-private with no setter here; a null value matches neither instanceof test, so
	 * initModelMap skips it.
	 */
	MissionDto m;

	public MissionDto getMission() {
		return m;
	}

	@Override
	public void initModelMap() {
		if (mModelMap == null) {
			mModelMap = new HashMap<>();
		}
		try {
			mModelMap = AppUtils.toFieldMap(this);
			for (Map.Entry entry : mModelMap.entrySet()) {
				if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
					BaseModelDto dto = (BaseModelDto) entry.getValue();
					dto.initModelMap();
				} else if (entry.getValue() instanceof ArrayList && entry.getValue() != null) {
					ArrayList arrayList = (ArrayList) entry.getValue();
					for (Object o : arrayList) {
						if (o instanceof BaseModelDto) {
							((BaseModelDto) o).initModelMap();
						}
					}
				}
			}
		} catch (Exception e) {
			AppUtils.logException(e);
		}
	}
}
