/*
 * Evr model for a snooker match. It holds match and frame scores, the current frame, a best-of
 * count, points on table, the current break, a last-action string, and two server flags exposed
 * through ServerStatus. Its fields are private with short names, each bound to a getter and setter
 * of a longer name. LiveSnookerDto reaches this object through its live data holder. initModelMap
 * rebuilds mModelMap from the fields with AppUtils.toFieldMap and initializes nested models.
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
 * A model class to contain the attributes of a snooker event.<br>
 * This class extends {@link BaseEvrDto}.
 *
 */
public class SnookerEvrDto extends BaseEvrDto implements ServerStatus {

	/**
	 * Boxed, so getIsServerHomeTeam and getIsServerAwayTeam return null until a setter runs. The
	 * setters take primitive booleans, so once set these flags can no longer become null.
	 */
	private Boolean srh;
	private Boolean sra;
	/**
	 * ms is returned by getMatchScore and written by setMatchScore. fs is returned by
	 * getFrameScore and written by setFreameScore.
	 */
	private HomeAwayDto ms;
	private HomeAwayDto fs;
    /**
     * cf is read by getCurrentFrame. Like bof, pat and cb, it is a primitive int and reads 0 until
     * its setter runs.
     */
    private int cf;
	private int bof;
	private int pat;
    private int cb;
    /**
     * la is returned by getLastAction and set by setLastAction. It is null until set.
     */
    private String la;
    
    
    public int getBestOfFrames() {
    	return bof;
    }
	public int getCurrentBreak() {
		return cb;
	}
	public int getCurrentFrame() {
		return cf;
	}
	public HomeAwayDto getFrameScore() {
		return fs;
	}
    
    
	@Override
	public Boolean getIsServerAwayTeam() {
		return sra;
	}
	
	
	@Override
	public Boolean getIsServerHomeTeam() {
		return srh;
	}
    
	
	public String getLastAction() {
		return la;
	}


	public HomeAwayDto getMatchScore() {
		return ms;
	}

	public int getPointsOnTable(){
		return pat;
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
			// Replaces any earlier map, so each call rebuilds it from the current scores and
			// counters.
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
    public void setBestOfFrames(int bestOfFrames) {
		this.bof = bestOfFrames;
	}
	
	
	public void setCurrentBreak(int currentBreak) {
		this.cb = currentBreak;
	}
	public void setCurrentFrame(int currentFrame) {
		this.cf = currentFrame;
	}
	public void setFreameScore(HomeAwayDto freameScore) {
		fs = freameScore;
	}
	public void setLastAction(String lastAction) {
		this.la = lastAction;
	}
	public void setMatchScore(HomeAwayDto matchScore) {
		this.ms = matchScore;
	}
	public void setPointsOnTable(int pointsOnTable){
		this.pat = pointsOnTable;
	}
	
	
	/**
	 * The primitive argument is autoboxed into sra, the value getIsServerAwayTeam returns.
	 */
	public void setServerAway(boolean away){
		this.sra = away;
	}
	

	/**
	 * The primitive argument is autoboxed into srh, the value getIsServerHomeTeam returns.
	 */
	public void setServerHome(boolean home){
		this.srh = home;
	}


}
