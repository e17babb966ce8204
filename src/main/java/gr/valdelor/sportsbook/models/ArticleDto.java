/*
 * Holds an article's title and body text behind getters and setters. initModelMap fills the
 * inherited mModelMap via AppUtils.toFieldMap and then recurses into any nested models, on their
 * own or inside an ArrayList.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ArticleDto  extends BaseModelDto {
	
	String b;
	String t;

	public String getBodyText() {
		return b;
	}

	public String getTitle() {
		return t;
	}

	@Override
	public void initModelMap() {
		if (this.mModelMap == null) {
			this.mModelMap = new HashMap<String, Object>();
		}
		// Errors are logged, not thrown. If toFieldMap fails, mModelMap stays as it was or as the
		// empty map created above.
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

	public void setBodyText(String body) {
		this.b = body;
	}

	public void setTitle(String title) {
		this.t = title;
	}
	
}
