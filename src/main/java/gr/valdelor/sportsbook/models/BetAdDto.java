/*
 * Base for bet ads, holding an integer ad type and an image URL. BetAdOfferDto and
 * BetAdVirtualsDto extend it and override initModelMap.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BetAdDto extends BaseModelDto {
	
	/**
	 * bat is a primitive int and reads 0 until setBetAdType is called.
	 */
	int bat;
	String im;

	public int getBetAdType() {
		return bat;
	}

	public String getImageURL() {
		return im;
	}

	@Override
	public void initModelMap() {
		if (this.mModelMap == null) {
			this.mModelMap = new HashMap<String, Object>();
		}
		// toFieldMap's result replaces mModelMap, so the empty map created above survives only
		// when that call throws. Errors are logged, not rethrown.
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

	public void setBetAdType(int betAdType) {
		this.bat = betAdType;
	}

	public void setImageURL(String imageUrl) {
		this.im = imageUrl;
	}

}
