/*
 * Extends BetAdDto with an article ID, title, description, URL and button title. Its initModelMap
 * repeats the parent's steps rather than calling super: the field map comes from
 * AppUtils.toFieldMap(this), then nested BaseModelDto values and ArrayList elements get their own
 * maps.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BetAdOfferDto extends BetAdDto {
	
	String aid;
	/**
	 * b backs getDescription and setDescription, while bt backs the button title.
	 */
	String b;
	String t;
	String u;
	String bt;

	public String getArticleID() {
		return aid;
	}
	
	public String getButtonTitle() {
		return bt;
	}

	public String getDescription() {
		return b;
	}

	public String getTitle() {
		return t;
	}

	public String getUrl() {
		return u;
	}

	@Override
	public void initModelMap() {
		if (this.mModelMap == null) {
			this.mModelMap = new HashMap<String, Object>();
		}
		// If toFieldMap throws, mModelMap is left as it was or as the empty map above, and the
		// error is only logged.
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

	public void setArticleID(String articleId) {
		this.aid = articleId;
	}
	
	public void setButtonTitle(String buttonTitle) {
		this.bt = buttonTitle;
	}

	public void setDescription(String description) {
		this.b = description;
	}

	public void setTitle(String title) {
		this.t = title;
	}

	public void setUrl(String url) {
		this.u = url;
	}

}
