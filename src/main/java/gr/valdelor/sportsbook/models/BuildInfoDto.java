/*
 * Holds build and update data: current build number and version, a minimum mandatory value, a skip
 * count, and update article and URL strings. Values are stored and returned as given, with no
 * comparison or validation here. initModelMap builds the model map through AppUtils.toFieldMap.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BuildInfoDto extends BaseModelDto {
	String	at;
	/**
	 * These counts are primitive ints that read 0 when never set, so an unset minimum mandatory
	 * value or skip count cannot be told apart from an explicit 0.
	 */
	int	cbn;
	String	cv;
	int	mm;
	int	nos;
	String	url;

	public int getCurrentBuildNumber() {
		return cbn;
	}

	public String getCurrentVersion() {
		return cv;
	}

	public int getMinimumMandatory() {
		return mm;
	}

	public int getNumberOfSkips() {
		return nos;
	}

	public String getUpdateArticle() {
		return at;
	}

	public String getUpdateUrl() {
		return url;
	}

	@Override
	public void initModelMap() {
		// Creating the map first keeps mModelMap non-null if toFieldMap throws, in which case the
		// exception is logged and swallowed.
		if (mModelMap == null) {
			mModelMap = new HashMap<String, Object>();
		}
		try {
			mModelMap = AppUtils.toFieldMap(this);
			Set<Map.Entry<String, Object>> set = mModelMap.entrySet();
			for (Map.Entry<String, Object> entry : set) {
				if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
					((BaseModelDto) entry.getValue()).initModelMap();
				}
				else if (entry.getValue() instanceof ArrayList<?> && entry.getValue() != null) {
					for (Object child : (ArrayList<?>) entry.getValue()) {
						if (child instanceof BaseModelDto) {
							((BaseModelDto) child).initModelMap();
						}
					}
				}
			}
		}
		catch (Exception e) {
			AppUtils.logException(e);
		}
	}

	public void setCurrentBuildNumber(int currentBuildNumber) {
		this.cbn = currentBuildNumber;
	}

	public void setCurrentVersion(String currentVersion) {
		this.cv = currentVersion;
	}

	public void setMinimumMandatory(int minimumMandatory) {
		this.mm = minimumMandatory;
	}

	public void setNumberOfSkips(int numberOfSkips) {
		this.nos = numberOfSkips;
	}

	public void setUpdateArticle(String updateArticle) {
		this.at = updateArticle;
	}

	public void setUpdateUrl(String updateUrl) {
		this.url = updateUrl;
	}
}
