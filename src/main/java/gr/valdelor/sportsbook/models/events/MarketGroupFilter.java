/*
 * Plain model for a market group filter holding a header, a type string and a crossMarket flag,
 * each with a getter and setter. Unlike the live event models, its initModelMap does not call a
 * parent version. Instead it replaces mModelMap with the map AppUtils.toFieldMap builds from this
 * object, then initializes any nested BaseModelDto values, held directly or in ArrayLists.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A model class to contain the attributes of a market group filter.<br>
 * This class extends {@link BaseModelDto}.
 * 
 */
public class MarketGroupFilter extends BaseModelDto{

	String header;
	String type;
	/**
	 * Primitive, so it reads false until setCrossMarket is called.
	 */
	boolean crossMarket;
	
	
	
	public String getHeader() {
		return header;
	}



	public String getType() {
		return type;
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
			// Keeps mModelMap non-null if toFieldMap throws before the next assignment.
			mModelMap = new HashMap<String, Object>();
		}

		try {
			// Replaces any earlier map instead of merging into it, so each call rebuilds from the
			// current field values.
			this.mModelMap = AppUtils.toFieldMap(this);

			for (Map.Entry<String, Object> entry : this.mModelMap.entrySet()) {
				if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
					((BaseModelDto) entry.getValue()).initModelMap();
				} else if (entry.getValue() instanceof ArrayList && entry.getValue() != null) {
					ArrayList<?> lista = (ArrayList<?>) entry.getValue();
					for (Object object : lista) {
						if (object instanceof BaseModelDto) {
							((BaseModelDto) object).initModelMap();
						}
					}
				}
			}
		} catch (Exception e) {
			// Errors are logged and swallowed. The map then keeps whatever it held before the
			// failed step.
			AppUtils.logException(e);
		}
	}



	public boolean isCrossMarket() {
		return crossMarket;
	}


	public void setCrossMarket(boolean crossMarket){
		this.crossMarket = crossMarket;
	}


	public void setHeader(String header){
		this.header = header;
	}


	public void setType(String type){
		this.type = type;
	}
	
}
