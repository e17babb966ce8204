/*
 * Abstract base for live events whose score is kept as parallel home and away lists of per-set
 * score strings, read through the SetsEvrDto that each subclass returns from getEvr.
 * getAllPeriodsScore pairs the two lists index by index into HomeAwayDto objects.
 * getTotalNumberOfSets counts the home list. initModelMap runs the parent step, copies this
 * object's fields into the inherited mModelMap, and then asks each nested BaseModelDto, held
 * directly or inside an ArrayList, to build its own map.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.interfaces.ScoreSummary;
import gr.valdelor.sportsbook.models.HomeAwayDto;

import java.util.ArrayList;
import java.util.Map;

/**
 * A model class to contain the attributes of an event in live form (Sets events).
 * This class extends {@link LiveEventDto}.
 *
 */
public abstract class LiveSetsEventDto extends LiveEventDto implements ScoreSummary {
	
	@Override
	public abstract HomeAwayDto getCurrentScore();
	
	@Override
	public ArrayList<HomeAwayDto> getAllPeriodsScore() {
		
		// With no evr there is nothing to pair, so the result is null rather than an empty list,
		// and callers must handle both.
		if (getEvr() == null) {
			return null;
		}
		
		ArrayList<HomeAwayDto> allPeriodScores = new ArrayList<HomeAwayDto>();

		// The home list's size bounds the loop. A null home list ends it at once, which gives an
		// empty result.
		for (int i = 0; getEvr().getHomeSetsScore() != null && i < getEvr().getHomeSetsScore().size() ; i++) {

			HomeAwayDto score = new HomeAwayDto();

			if (getEvr().getHomeSetsScore() != null && getEvr().getAwaySetsScore() != null) {
				// An empty string on either side marks the first unplayed set, and pairing stops
				// there. For example, home ["6","4",""] with away ["3","6",""] yields two entries,
				// 6-3 and 4-6. The away list must be at least as long as the home list up to that
				// point.
				if (getEvr().getHomeSetsScore().get(i).equals("")
						|| getEvr().getAwaySetsScore().get(i).equals("")) {
					break;

				} else {
					score.setHome(getEvr().getHomeSetsScore().get(i));
					score.setAway(getEvr().getAwaySetsScore().get(i));
					allPeriodScores.add(score);
				}
			}
		}

		return allPeriodScores;
	}

	
	public ArrayList<String> getCustomDescriptors() {
		return null;
	}
	
	
	public boolean supportsCustomDescriptors() {
		return false;
	}

	
	@Override
	public int getTotalNumberOfSets() {

		// The count is the home list's size, including any trailing empty entries that
		// getAllPeriodsScore skips. With no evr or no home list it is 0.
		if (getEvr() != null && getEvr().getHomeSetsScore() != null) {
			return getEvr().getHomeSetsScore().size();
		} else {

			return 0;
		}
	}

	
	@Override
	public void initModelMap() {
		super.initModelMap();
		try {
			// Any exception from copying or from nested initialization is logged and not rethrown.
			AppUtils.copyFieldsToMap(this.mModelMap, this);

			for (Map.Entry<String, Object> entry : this.mModelMap.entrySet()) {
				// Only ArrayList values are scanned for nested models. Other collection types are
				// left as they are.
				if (entry.getValue() != null
						&& entry.getValue() instanceof BaseModelDto) {
					((BaseModelDto) entry.getValue()).initModelMap();
				} else if (entry.getValue() instanceof ArrayList
						&& entry.getValue() != null) {
					ArrayList<?> list = (ArrayList<?>) entry.getValue();
					for (Object object : list) {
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

	
	@Override
	public abstract SetsEvrDto getEvr();
}
