/*
 * Evr model for set-based sports, read by LiveSetsEventDto. It holds parallel home and away lists
 * of per-set score strings, a current score, a current set number, a set count, and two nullable
 * server flags exposed through ServerStatus. Each short-named field is bound to a getter and
 * setter of a longer name. initModelMap replaces mModelMap with AppUtils.toFieldMap of this object
 * and initializes nested models.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.interfaces.ServerStatus;
import gr.valdelor.sportsbook.models.HomeAwayDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A model class to contain the attributes of a sets event.<br>
 * This class extends {@link BaseEvrDto}.
 *
 */
public class SetsEvrDto extends BaseEvrDto implements ServerStatus{
	
	/**
	 * scr is returned by getCurrentScore and written by setCurrentScore.
	 */
	HomeAwayDto scr;
	int cst;
	/**
	 * a and h back getAwaySetsScore and getHomeSetsScore. LiveSetsEventDto reads both at the same
	 * index and stops at the first empty string, so the lists must stay aligned set by set. For
	 * example, home ["6","4"] needs away to have at least two entries.
	 */
	ArrayList<String> a;
	ArrayList<String> h;
	/**
	 * Boxed, so each server flag can be null as well as true or false. srh backs
	 * getIsServerHomeTeam and sra backs getIsServerAwayTeam.
	 */
	Boolean srh;
	Boolean sra;
	/**
	 * st is returned by getMaxSets and cst by getCurrentSetNumber. Both are ints and read 0 until
	 * set.
	 */
	int st;

	
	public ArrayList<String> getAwaySetsScore() {
		return a;
	}

	public HomeAwayDto getCurrentScore() {
		return scr;
	}

	public int getCurrentSetNumber() {
		return cst;
	}

	public ArrayList<String> getHomeSetsScore() {
		return h;
	}
	
	
	@Override
	public Boolean getIsServerAwayTeam() {
		return sra;
	}

	
	@Override
	public Boolean getIsServerHomeTeam() {
		return srh;
	}
	
	

	public int getMaxSets(){
		return st;
	}
	
	
	
/*
 * (non-Javadoc)
 * 
 * @see common.models.BaseModelDto#initModelMap()
 */	
	@Override
	public void initModelMap() {

		// Init Field map
		if (mModelMap == null) {
			// Keeps mModelMap non-null if toFieldMap throws before the assignment below.
			mModelMap = new HashMap<String, Object>();
		}

		try {
			// Replaces any earlier map rather than merging, so a repeat call reflects the current
			// lists and scores.
			this.mModelMap = AppUtils.toFieldMap(this);

			for (Map.Entry<String, Object> entry : this.mModelMap.entrySet()) {
				if (entry.getValue() != null
						&& entry.getValue() instanceof BaseModelDto) {
					((BaseModelDto) entry.getValue()).initModelMap();
				} else if (entry.getValue() instanceof ArrayList
						&& entry.getValue() != null) {
					ArrayList<?> lista = (ArrayList<?>) entry.getValue();
					for (Object object : lista) {
						if (object instanceof BaseModelDto) {
							((BaseModelDto) object).initModelMap();
						}
					}
				}
			}
		} catch (Exception e) {
			// Errors are logged, not thrown.
			AppUtils.logException(e);
		}
	}
	
	
	public void setAwaySetsScore(ArrayList<String> awaySetsScore){
		this.a = awaySetsScore;
	}
	
	
	
	public void setCurrentScore(HomeAwayDto currentScore){
		this.scr = currentScore;
	}
	
	
	public void setCurrentSetNumber(int currentSetNumber){
		this.cst = currentSetNumber;
	}
	
	
	public void setHomeSetsScore(ArrayList<String> homeSetsScore){
		this.h = homeSetsScore;
	}
	
	
	
	public void setIsServerAwayTeam(Boolean awayServer){
		this.sra = awayServer;
	}
	
	
	public void setIsServerHomeTeam(Boolean homeServer){
		this.srh = homeServer;
	}
	
	
	public void setMaxSets(int maxSets){
		this.st = maxSets;
	}
	

}
