/*
 * Live tennis event built on the sets-event base. The per-set list and the set count come from
 * LiveSetsEventDto, while this class supplies the TennisEvrDto through a LiveDataTennisDto holder.
 * The current score is read from that evr. initModelMap runs the parent chain first, then copies
 * this class's fields and initializes nested models.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.HomeAwayDto;
import gr.valdelor.sportsbook.models.LiveEventDataDto;

import java.util.ArrayList;
import java.util.Map;

/**
 * A model class to contain the attributes of an event in {@code live} form (tennis events).
 * This class extends {@link LiveSetsEventDto}.
 *
 */
public class LiveTennisDto extends LiveSetsEventDto {

	/**
	 * All evr reads and writes go through this holder. While it is null, getEvr, getCurrentScore
	 * and the inherited score methods see no evr.
	 */
	LiveDataTennisDto livedata;
	
	@Override
	public HomeAwayDto getCurrentScore() {
		// Null when there is no evr, otherwise the evr's own current score, which may itself be
		// null.
		return this.getEvr() != null ? this.getEvr().getCurrentScore() : null;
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
			// The LiveSetsEventDto step has already copied fields and initialized nested models
			// for this same object, so this pass repeats that work on the same map.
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

	public void setEvr(TennisEvrDto evr){

		if (livedata != null) {
			// The value is dropped when livedata is null.
			livedata.setEvr(evr);
		}
	}
	
	
	@Override
	public TennisEvrDto getEvr() {
		return livedata != null ? livedata.getEvr() : null;
	}
}
