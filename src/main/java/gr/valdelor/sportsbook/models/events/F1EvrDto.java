/*
 * Holds a race's current lap, total laps and leaders list. initModelMap rebuilds the model map
 * from all its fields, letting nested BaseModelDto values and ArrayList elements build their own
 * maps.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class F1EvrDto extends BaseEvrDto {
	/**
	 * Both lap counts default to 0 until their setters run, and nothing checks currentlap against
	 * totallaps.
	 */
	int currentlap;
	int totallaps;
	ArrayList<String> leaders;
	
	public ArrayList<String> getLeaders(){
		return leaders;
	}
	
	public void setLeaders(ArrayList<String> param){
		leaders = param;
	}
	
	public void setCurrentlap(int param){
		currentlap = param;
	}
	
	public int getCurrentlap(){
		return currentlap;
	}
	
	public void setTotalLaps(int param){
		totallaps = param;
	}
	
	public int getTotalLaps(){
		return totallaps;
	}
	
	
	/**
	 * override ° initializes local sub-model object maps
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void initModelMap () {
		// Keeps a non-null map if toFieldMap throws before the reassignment.
		if ( mModelMap == null ) mModelMap = new HashMap<String,Object>();
		
		try{
			// 1) convert all fields to map
			mModelMap =  AppUtils.toFieldMap(this);
			
			// 2) initialize sub-model maps
			Iterator it = mModelMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pairs = (Map.Entry) it.next();
				if (pairs.getValue()!=null && pairs.getValue() instanceof BaseModelDto){
					BaseModelDto baseModelDto = (BaseModelDto) pairs.getValue();
					baseModelDto.initModelMap();
				}else if (pairs.getValue()instanceof ArrayList && pairs.getValue()!=null){
					// leaders holds Strings, which fail the instanceof test, so this branch adds
					// nothing for that list.
					ArrayList tmpList = (ArrayList) pairs.getValue();
					for(int i=0;i<tmpList.size();i++){
						if ( tmpList.get(i) instanceof BaseModelDto) {
							((BaseModelDto) tmpList.get(i)).initModelMap();
						}
					}
				}
			}
		}catch (Exception e){
			AppUtils.logException(e);
		}
	}
}
