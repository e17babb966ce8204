/*
 * Holds three float amounts and an auto-amount flag behind getters and setters. initModelMap
 * builds the inherited mModelMap from AppUtils.toFieldMap and recurses into nested models.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BetAmountsDto extends BaseModelDto {

	/**
	 * As primitive floats, the amounts read 0.0 until set, and au reads false.
	 */
	float a1;
	float a2;
	float a3;
	boolean au;
	
	public float getAmount1() {
		return a1;
	}
	
	public float getAmount2() {
		return a2;
	}
	
	public float getAmount3() {
		return a3;
	}
	
	public boolean getAutoAmount() {
		return au;
	}
	
	@Override
	public void initModelMap() {
		if (this.mModelMap == null) {
			this.mModelMap = new HashMap<String, Object>();
		}
		// Errors from toFieldMap or from nested models are logged, not thrown. If toFieldMap
		// fails, mModelMap stays as before or as the empty map created above.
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
	
	public void setAmount1(float amount1) {
		this.a1 = amount1;
	}

	public void setAmount2(float amount2) {
		this.a2 = amount2;
	}

	public void setAmount3(float amount3) {
		this.a3 = amount3;
	}

	public void setAutoAmount(boolean autoAmount) {
		this.au = autoAmount;
	}

}
