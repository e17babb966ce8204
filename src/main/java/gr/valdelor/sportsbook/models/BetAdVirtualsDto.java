/*
 * Extends BetAdDto with action, logo and video URLs and a title. initModelMap rebuilds mModelMap
 * with AppUtils.toFieldMap(this), then calls initModelMap on nested models, on their own or inside
 * ArrayList values.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BetAdVirtualsDto extends BetAdDto {
	
	String bu;
	String iu;
	/**
	 * cbd backs getTitle and setTitle.
	 */
	String cbd;
	String vu;

	public String getActionUrl() {
		return bu;
	}

	public String getLogoUrl() {
		return iu;
	}

	public String getTitle() {
		return cbd;
	}

	public String getVideoUrl() {
		return vu;
	}

	@Override
	public void initModelMap() {
		if (this.mModelMap == null) {
			this.mModelMap = new HashMap<String, Object>();
		}
		// A thrown exception stops the walk and is logged, and it does not reach the caller.
		try {
			this.mModelMap = AppUtils.toFieldMap(this);
			for (Map.Entry<String, Object> entry : mModelMap.entrySet()) {
				if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
					BaseModelDto model = (BaseModelDto) entry.getValue();
					model.initModelMap();
				} else if (entry.getValue() instanceof ArrayList && entry.getValue() != null) {
					// Collections other than ArrayList are not walked.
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

	public void setActionUrl(String actionUrl) {
		this.bu = actionUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.iu = logoUrl;
	}

	public void setTitle(String title) {
		this.cbd = title;
	}

	public void setVideoUrl(String videoUrl) {
		this.vu = videoUrl;
	}

}
