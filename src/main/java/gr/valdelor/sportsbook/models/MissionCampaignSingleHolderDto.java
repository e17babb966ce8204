/*
 * Wraps a single MissionCampaignDto so it can sit as one element of MissionPollingDto's list.
 * initModelMap builds this wrapper's field map, then the wrapped campaign's, which in turn walks
 * that campaign's nested missions.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MissionCampaignSingleHolderDto extends BaseModelDto {
    /**
     * Package-private with no setter here; when it is null, both instanceof tests in initModelMap
     * fail, so it is skipped.
     */
    MissionCampaignDto m;

    public MissionCampaignDto getMission() {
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
