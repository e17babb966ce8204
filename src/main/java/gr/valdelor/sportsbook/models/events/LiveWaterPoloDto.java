/*
 * Live water polo event that reports scores through ScoreSummary. It gives a fixed sequence of
 * period scores taken from the WaterPoloEvrDto and a current score taken from livedata itself. The
 * evr is held inside a LiveDataWaterPoloDto, so getEvr and setEvr depend on livedata being
 * present. initModelMap extends the parent's map with this object's fields and initializes nested
 * models.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.interfaces.ScoreSummary;
import gr.valdelor.sportsbook.models.HomeAwayDto;
import gr.valdelor.sportsbook.models.LiveEventDataDto;

import java.util.ArrayList;
import java.util.Map;

/**
 * A model class to contain the attributes of an event in {@code live} form (water polo events).
 * This class extends {@link LiveEventDto}.
 *
 */
public class LiveWaterPoloDto extends LiveEventDto implements ScoreSummary{

/**
 * Holds both the evr and the current score, so getEvr, getCurrentScore and setEvr all go through
 * it.
 */
LiveDataWaterPoloDto livedata;
	
	
	@Override
	public ArrayList<HomeAwayDto> getAllPeriodsScore() {
		// The order is fixed: quarter 1, quarter 2, half time, quarter 3, quarter 4, full time,
		// then overtime. Entries are added whatever those getters return, so the list holds six
		// entries, or seven with overtime.
		ArrayList<HomeAwayDto> allPeriodScores = new ArrayList<HomeAwayDto>();

		allPeriodScores.add(getEvr().getQuarterScore1());
		allPeriodScores.add(getEvr().getQuarterScore2());
		allPeriodScores.add(getEvr().getHalfTimeScore());
		allPeriodScores.add(getEvr().getQuarterScore3());
		allPeriodScores.add(getEvr().getQuarterScore4());
		allPeriodScores.add(getEvr().getFullTimeScore());
		// Overtime is appended only when both its home and away strings pass
		// AppUtils.isNonEmptyString, so a half-filled overtime score is left out.
		if(getEvr().getOvertimeScore()!= null && AppUtils.isNonEmptyString(getEvr().getOvertimeScore().getHome()) && AppUtils.isNonEmptyString(getEvr().getOvertimeScore().getAway())){
			allPeriodScores.add(getEvr().getOvertimeScore());
		}
		return allPeriodScores;
	}

	/**
	 * Reads the score from livedata rather than from the evr.
	 */
	@Override
	public HomeAwayDto getCurrentScore() {
		return this.livedata != null ? this.livedata.getScores() : null;
	}
	
	

	@Override
	public LiveEventDataDto getLiveData() {
		return livedata;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * common.models.BaseModelDto#initModelMap()
	 */
	@Override
	public void initModelMap() {
		super.initModelMap();
		try {
			// Runs after super.initModelMap on the same map. Exceptions are logged, not thrown.
			AppUtils.copyFieldsToMap(this.mModelMap, this);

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
			AppUtils.logException(e);
		}
	}


	

	public void setEvr(WaterPoloEvrDto evr){
		if (livedata != null) {
			// The value is dropped without error when livedata is null.
			livedata.setEvr(evr);
		}
	}

	@Override
	public WaterPoloEvrDto getEvr() {
		return livedata != null ? livedata.getEvr() : null;
	}

	/**
	 * Returns null, and supportsCustomDescriptors returns false, so this type offers no custom
	 * descriptors.
	 */
	public ArrayList<String> getCustomDescriptors() {
		return null;
	}

	@Override
	public int getTotalNumberOfSets() {
		// Fixed at 4 whatever the evr holds, unlike the sets base class, which counts list
		// entries.
		return 4;
	}

	public boolean supportsCustomDescriptors() {
		return false;
	}
}
