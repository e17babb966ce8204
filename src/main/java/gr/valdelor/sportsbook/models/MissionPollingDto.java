/*
 * Carries one polling response: a flag telling the caller whether to stop polling, and a list of
 * single-campaign wrappers. initModelMap builds the field map for this object and for each
 * wrapper, and each wrapper then builds its campaign's.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MissionPollingDto extends BaseModelDto {
	
	/**
	 * Boxed and null until set; a caller that unboxes endPolling() into a boolean while it is null
	 * gets a NullPointerException.
	 */
	private Boolean ep;
	private ArrayList<MissionCampaignSingleHolderDto> ms;
	
	public Boolean endPolling() {
		return ep;
	}
	
	/**
	 * Returns the list itself, not a copy, so changes a caller makes to it show up in this object.
	 */
	public ArrayList<MissionCampaignSingleHolderDto> getMissionCampaigns() {
		return ms;
	}
	
	@Override
	public void initModelMap() {
		if ( mModelMap == null ) {
			mModelMap = new HashMap<>();
		}
		try {
			mModelMap = AppUtils.toFieldMap( this );
			for ( Map.Entry entry : mModelMap.entrySet() ) {
				if ( entry.getValue() != null && entry.getValue() instanceof BaseModelDto ) {
					BaseModelDto dto = (BaseModelDto) entry.getValue();
					dto.initModelMap();
				} else if ( entry.getValue() instanceof ArrayList && entry.getValue() != null ) {
					ArrayList arrayList = (ArrayList) entry.getValue();
					for ( Object o : arrayList ) {
						if ( o instanceof BaseModelDto ) {
							((BaseModelDto) o).initModelMap();
						}
					}
				}
			}
		} catch( Exception e ) {
			AppUtils.logException( e );
		}
	}
	
	public void setEndPolling(Boolean endPolling) {
		this.ep = endPolling;
	}
	
	public void setMissionCampaigns(ArrayList<MissionCampaignSingleHolderDto> missionCampaigns) {
		this.ms = missionCampaigns;
	}
}
