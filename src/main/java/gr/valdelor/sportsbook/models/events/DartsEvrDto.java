/*
 * Holds darts scoring state such as legs, sets, averages and 180s as plain fields, most of them
 * exposed through getters and setters. No method ties one field to another. initModelMap rebuilds
 * the model map from all fields of this object, then lets each nested BaseModelDto, directly or as
 * an ArrayList element, build its own map. Fields never set keep their Java defaults: null for
 * objects and Boolean, 0 for int and float.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.HomeAwayDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DartsEvrDto extends BaseEvrDto {
	
	private HomeAwayDto av;
	private String bo;	
	private ArrayList<String> fap;
	private ArrayList<String> fhp;
	private int ftl;
	private HomeAwayDto gs;
	private HomeAwayDto gp;
	private boolean iss;
	private int leg;
	private HomeAwayDto ls;
	private HomeAwayDto mps;
	private HomeAwayDto ms;
	private HomeAwayDto rp;
	private HomeAwayDto s180;
	private ArrayList<Integer> sa;
	private ArrayList<String> sap;
	private ArrayList<String> shp;
	private int set;
	private ArrayList<Integer> sh;
	/**
	 * Boxed, so an unset server flag reads as null rather than false, while the setters take a
	 * primitive and always store a non-null value.
	 */
	private Boolean sra;
	private Boolean srh;
	private ArrayList<String> tap;
	private ArrayList<String> thp;
	private float aa;
	private float ha; 
	
	/**
	 * Returns the stored list itself, so changes the caller makes to it show in this object.
	 */
	public ArrayList<String> getFirstAwayPoint(){
		return fap;
	}
	
	public ArrayList<String> getFirstHomePoint(){
		return fhp;
	}
	
	public ArrayList<String> getSecondAwayPoint(){
		return sap;
	}
	
	public ArrayList<String> getSecondHomePoint(){
		return shp;
	}
	
	public ArrayList<String> getThirdAwayPoint(){
		return tap;
	}
	
	public ArrayList<String> getThirtdHomePoint(){
		return thp;
	}
	
	public boolean hasSets(){
		return iss;
	}
	
	public void setHasSets(boolean param){
		this.iss = param;
	}
	
	public String getBestOf(){
		return bo;
	}
	
	public void setBestOf(String param){
		bo = param;
	}
	
	/**
	 * Returns null if setServerHome was never called, and unboxing that result into a boolean
	 * throws NullPointerException.
	 */
	public Boolean getIsServerHomeTeam(){
		return srh;
	}
	
	public void setServerHome(boolean param){
		srh = param;
	}
	
	public Boolean getIsServerAwayTeam(){
		return sra;
	}
	
	public void setServerAway(boolean param){
		sra = param;
	}
	
	public int getLeg(){
		return leg;
	}
	
	public void setLeg(int param){
		leg = param;
	}
	
	public void setGameScore(HomeAwayDto param){
		gs = param;
	}
	
	public HomeAwayDto getGameScore(){
		return gs;
	}
	
	public HomeAwayDto getLegScore(){
		return ls;
	}
	
	public void setLegScore(HomeAwayDto param){
		ls = param;
	}
	
	public HomeAwayDto getMatchScore(){
		return ms;
	}
	
	public void setMatchScore(HomeAwayDto param){
		ms = param;
	}
	
	public int getFirstThrowerOfLeg(){
		return ftl;
	}
	
	public void setFirstThrowerOfLeg(int param){
		ftl = param;
	}
	
	public int getSet(){
		return set;
	}
	
	public void setSet(int param){
		set = param;
	}
	
	public HomeAwayDto get180(){
		return s180;
	}
	
	public HomeAwayDto getAverage(){
		return av;
	}
	
	public void set180(HomeAwayDto param){
		s180 = param;
	}
	
	public void setAverage(HomeAwayDto param){
		av = param;
	}
	
	/**
	 * aa and ha are plain floats, separate from the HomeAwayDto held in av, and they read 0.0
	 * until set.
	 */
	public void setThreeAwayAverage(float param){
		aa = param;
	}
	
	public float getThreeAwayAverage(){
		return aa;
	}
	
	public void setThreeHomeAverage(float param){
		ha = param;
	}
	
	public float getThreeHomeAverage(){
		return ha;
	}
	
	public HomeAwayDto getLastRoundTotal(){
		return mps;
	}
	
	public void setLastRoundTotal(HomeAwayDto param){
		mps = param;
	}
	
	public HomeAwayDto getGreenPercentage(){
		return gp;
	}
	
	public void setGreenPercentage(HomeAwayDto param){
		gp = param;
	}
	
	public HomeAwayDto getRedHomePercentage(){
		return rp;
	}
	
	public void setRedHomePercentage(HomeAwayDto param){
		rp = param;
	}
	
	public void setFirstAwayPoint(ArrayList<String> param){
		fap = param;
	}
	
	public void setFirstHomePoint(ArrayList<String> param){
		fhp = param;
	}
	
	public void setSecondAwayPoint(ArrayList<String> param){
		sap = param;
	}
	
	public void setSecondHomePoint(ArrayList<String> param){
		shp = param;
	}
	
	public void setThirdAwayPoint(ArrayList<String> param){
		tap = param;
	}
	
	public void setThirdHomePoint(ArrayList<String> param){
		thp = param;
	}
	
	/**
	 * override ° initializes local sub-model object maps
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void initModelMap () {
		// Ensures a map exists if toFieldMap throws below, because the reassignment then never
		// happens.
		if ( mModelMap == null ) mModelMap = new HashMap<String,Object>();
		
		// Unlike the bet-of-the-day classes, no supertype initModelMap is called here: the map is
		// reassigned to the result of toFieldMap(this) rather than extended.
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
					ArrayList tmpList = (ArrayList) pairs.getValue();
					for(int i=0;i<tmpList.size();i++){
						if ( tmpList.get(i) instanceof BaseModelDto) {
							((BaseModelDto) tmpList.get(i)).initModelMap();
						}
					}
				}
			}
		}catch (Exception e){
			// Errors are only logged, and callers get no signal that the map is incomplete.
			AppUtils.logException(e);
		}
	}
}
