/*
 * Live soccer event that keeps its score data in a LiveDataSoccerDto, plus a Boolean exposed as
 * getSelectionsVisible. The SoccerEvrDto is read and written only through livedata, so it exists
 * only once livedata is set. initModelMap adds this object's fields to the parent's map and then
 * initializes nested models, held directly or in ArrayLists.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.LiveEventDataDto;

import java.util.ArrayList;
import java.util.Map;

/**
 * A model class to contain the attributes of an event in {@code live} form (soccer events).
 * This class extends {@link LiveEventDto}.
 *
 */
public class LiveSoccerDto extends LiveEventDto {

	LiveDataSoccerDto livedata;

	/**
	 * Boxed, so it is null until setSelectionsVisible is called, and callers must not unbox it
	 * blindly.
	 */
	Boolean sv;
	
	@Override
	public LiveEventDataDto getLiveData() {
		return this.livedata;
	}
	
	public Boolean getSelectionsVisible() {
		return sv;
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
			// Failures in copying or nested initialization are logged and swallowed.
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
	
	
	public void setEvr(SoccerEvrDto evr){
		if (livedata != null) {
			// A null livedata makes this a no-op, and getEvr keeps returning null.
			livedata.setEvr(evr);
		}
	}


    public void setSelectionsVisible(Boolean selectionsVisible) {
        this.sv = selectionsVisible;
    }

	
	@Override
	public SoccerEvrDto getEvr() {
		return livedata != null ? livedata.getEvr() : null;
	}
	
	
}
