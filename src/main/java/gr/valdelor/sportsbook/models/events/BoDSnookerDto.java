/*
 * Carries snooker live data for a bet-of-the-day entry. Its initModelMap starts from the base map
 * that BetOfDayDto builds and copies this class's fields into it. It then walks the entries so
 * that each BaseModelDto value, or BaseModelDto element of an ArrayList value, builds its own map
 * in turn.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.BetOfDayDto;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class BoDSnookerDto extends BetOfDayDto {
	
	LiveDataSnookerDto ld;
	
	/**
	 * override ° initializes local sub-model object maps
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void initModelMap () {
		// 1) base class model map
		super.initModelMap();
		// Any exception from copying or from a nested initModelMap is caught below and logged,
		// which can leave a partly built map.
		try{
			// 2) copy local fields
			AppUtils.copyFieldsToMap(mModelMap, this);
			
			// 3) initialize sub-model maps
			Iterator it = mModelMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pairs = (Map.Entry) it.next();
				if (pairs.getValue()!=null && pairs.getValue() instanceof BaseModelDto){
					BaseModelDto baseModelDto = (BaseModelDto) pairs.getValue();
					baseModelDto.initModelMap();
				}else if (pairs.getValue()instanceof ArrayList && pairs.getValue()!=null){
					ArrayList tmpList = (ArrayList) pairs.getValue();
					for(int i=0;i<tmpList.size();i++){
						if ( tmpList.get(i) instanceof BaseModelDto){
							((BaseModelDto)tmpList.get(i)).initModelMap();
						}
					}
				}
			}
		}catch (Exception e){
			AppUtils.logException(e);
		}
	}
	
	public void setLiveData ( LiveDataSnookerDto ld ) {
		this.ld = ld;
	}
	
	/**
	 * Returns null until setLiveData has been called.
	 */
	@Override
	public LiveDataSnookerDto getLiveData () {
		return ld;
	}
	
	
}
