/*
 * Holds a selection's ID, short and full name, bet reference, current price and original odd.
 * initModelMap fills the inherited mModelMap through AppUtils.toFieldMap and recurses into any
 * nested BaseModelDto values, on their own or inside an ArrayList.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BaseSelectionDto extends BaseModelDto {

	String d;
	String fd;
	/**
	 * or and r are primitive floats, so an unset price or original odd reads 0.0 rather than null.
	 */
	float or;
	float r;
	String i;
	String rf;
	
	public String getBetRef() {
		return rf;
	}
	
	public String getFullName() {
		return fd;
	}
	
	public String getName() {
		return d;
	}
	
	public float getOriginalOdd() {
		return or;
	}
	
	public float getPrice() {
		return r;
	}
	
	public String getSelectionId() {
		return i;
	}
	
	@Override
	public void initModelMap() {
		if (this.mModelMap == null) {
			this.mModelMap = new HashMap<String, Object>();
		}
		// Any exception here is logged and not rethrown. If toFieldMap throws, the loop never
		// runs.
		try {
			this.mModelMap = AppUtils.toFieldMap(this);
			for (Map.Entry<String, Object> entry : mModelMap.entrySet()) {
				if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
					BaseModelDto model = (BaseModelDto) entry.getValue();
					model.initModelMap();
				} else if (entry.getValue() instanceof ArrayList && entry.getValue() != null) {
					for (Object obj : (ArrayList<?>) entry.getValue()) {
						if (obj instanceof BaseModelDto) {
							((BaseModelDto) obj).initModelMap();
						}
					}
				}
			}
		} catch (Exception exc) {
			AppUtils.logException(exc);
		}
	}

	public void setBetRef(String betRef) {
		this.rf = betRef;
	}

	public void setFullName(String fullName) {
		this.fd = fullName;
	}

	public void setName(String name) {
		this.d = name;
	}

	public void setOriginalOdd(float originalOdd) {
		this.or = originalOdd;
	}

	public void setPrice(float price) {
		this.r = price;
	}

	public void setSelectionId(String selectionId) {
		this.i = selectionId;
	}

}
