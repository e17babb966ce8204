/*
 * Evr model for a moto gp race, holding the current lap, the total laps and a list of leader
 * strings, each with a getter and setter. initModelMap does not call the BaseEvrDto version. It
 * replaces mModelMap with AppUtils.toFieldMap of this object and then initializes nested models.
 * The leaders list holds Strings, so the list loop finds no models there.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A model class to contain the attributes of a moto gp event.<br>
 * This class extends {@link BaseEvrDto}.
 *
 */
public class MotoGpEvrDto extends BaseEvrDto{
	
	/**
	 * Primitive, so it reads 0 until setCurrentlap is called.
	 */
	int currentlap;
	/**
	 * Kept by reference as passed to setLeaders. It may be null.
	 */
	ArrayList<String> leaders;
	/**
	 * Read by getTotalLaps and written by setTotalLgaps, and 0 until set.
	 */
	int totallaps;
	
	
	
	public int getCurrentlap() {
		return currentlap;
	}

	public ArrayList<String> getLeaders() {
		return leaders;
	}

	public int getTotalLaps() {
		return totallaps;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * common.models.BaseModelDto#initModelMap()
	 */
	@Override
	public void initModelMap() {

		// Init Field map
		if (mModelMap == null) {
			// Keeps mModelMap non-null if toFieldMap throws before the assignment below.
			mModelMap = new HashMap<String, Object>();
		}

		try {
			// Replaces the map, so repeat calls rebuild it from the current field values.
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


	public void setCurrentlap(int currentLap){
		this.currentlap = currentLap;
	}


	public void setLeaders(ArrayList<String> leaders){
		this.leaders = leaders;
	}


	public void setTotalLgaps(int totallaps){
		this.totallaps = totallaps;
	}

}
