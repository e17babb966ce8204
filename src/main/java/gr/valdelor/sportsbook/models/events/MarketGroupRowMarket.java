/*
 * Model for a single market inside a MarketGroupRow, holding an id and a type string with getters
 * and setters. initModelMap replaces mModelMap with AppUtils.toFieldMap of this object and
 * initializes any nested models in it. MarketGroupRow's own initModelMap calls it for each element
 * of its markets list.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A model class to contain the attributes of a {@link MarketGroupRow} market.<br>
 * This class extends {@link BaseModelDto}.
 *
 */
public class MarketGroupRowMarket extends BaseModelDto{

	String id;
	String type;
	
	
	
	public String getId() {
		return id;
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
			// Keeps mModelMap non-null if toFieldMap throws before the assignment below.
			mModelMap = new HashMap<String, Object>();
		}

		try {
			// Replaces any earlier map, so repeat calls rebuild it from the current id and type.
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


	public void setId(String id){
		this.id = id;
	}


	public void setType(String type){
		this.type = type;
	}

}
