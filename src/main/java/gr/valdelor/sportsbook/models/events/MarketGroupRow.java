/*
 * Model for one row of a market group: an int index, a name and an ArrayList of
 * MarketGroupRowMarket entries. initModelMap rebuilds mModelMap from this object's fields through
 * AppUtils.toFieldMap and then walks that map, so each market model found in the markets list gets
 * its own map built too.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A model class to contain the attributes of a market group row.<br>
 * This class extends {@link BaseModelDto}.
 *
 */
public class MarketGroupRow extends BaseModelDto {

	/**
	 * Primitive, so 0 until setIndex is called.
	 */
	int index;
	/**
	 * Kept by reference exactly as passed to setMarkets. It may be null, in which case
	 * initModelMap has nothing to walk.
	 */
	ArrayList<MarketGroupRowMarket> markets;
	String name;
	

	
	public int getIndex() {
		return index;
	}

	public ArrayList<MarketGroupRowMarket> getMarkets() {
		return markets;
	}

	public String getName() {
		return name;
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
			this.mModelMap = AppUtils.toFieldMap(this);

			for (Map.Entry<String, Object> entry : this.mModelMap.entrySet()) {
				if (entry.getValue() != null
						&& entry.getValue() instanceof BaseModelDto) {
					((BaseModelDto) entry.getValue()).initModelMap();
				} else if (entry.getValue() instanceof ArrayList
						&& entry.getValue() != null) {
					// This branch reaches the markets list and calls initModelMap on each element
					// that is a BaseModelDto. Other elements are skipped.
					ArrayList<?> lista = (ArrayList<?>) entry.getValue();
					for (Object object : lista) {
						if (object instanceof BaseModelDto) {
							((BaseModelDto) object).initModelMap();
						}
					}
				}
			}
		} catch (Exception e) {
			// Errors are logged, not thrown, so a failure in one nested market stops the walk
			// silently.
			AppUtils.logException(e);
		}
	}
	
	
	public void setIndex(int index) {
		this.index = index;
	}

	public void setMarkets(ArrayList<MarketGroupRowMarket> markets) {
		this.markets = markets;
	}

	public void setName(String name) {
		this.name = name;
	}
	
}
