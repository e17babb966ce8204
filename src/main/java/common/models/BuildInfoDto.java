/*
 * Carries build and update data, such as the current build number and version, the minimum
 * mandatory value, a skip count and the update article and URL. Fields are package-private and
 * reached through plain accessors, except getMinimumSupportedSDK, which substitutes a default.
 * initModelMap rebuilds the inherited mModelMap from the fields via AppUtils.toFieldMap. It then
 * recurses into nested BaseModelDto values, held directly or in an ArrayList.
 */
package common.models;

import common.helpers.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BuildInfoDto extends BaseModelDto {
     int cbn;
     String cv;
    Boolean ags;
    Boolean ias;
    int mm;
     /**
      * Boxed so that an absent value stays null and can be told apart from zero.
      */
     Integer msdk;
     int nos;
     String at;
     String url;
    public int getCurrentBuildNumber() {
        return cbn;
    }

    public String getCurrentVersion() {
        return cv;
    }


    public int getMinimumMandatory() {
        return mm;
    }

    public Integer getMinimumSupportedSDK() {
        // A null msdk falls back to 21. Left unset, it returns 21; after
        // setMinimumSupportedSDK(24) it returns 24; setting null again restores 21.
        if (msdk != null) {

            return msdk;
        }
        return 21;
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
        if (mModelMap == null) {
            // This empty map only survives if toFieldMap throws, which leaves an empty map rather
            // than null.
            mModelMap = new HashMap<>();
        }

        try {
            mModelMap = AppUtils.toFieldMap(this);
            for (Map.Entry<String,Object> entry : mModelMap.entrySet()) {
                if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                } else if (entry.getValue() instanceof ArrayList && entry.getValue() != null) {
                    ArrayList arrayList = (ArrayList) entry.getValue();
                    for (Object obj : arrayList) {
                        if (obj instanceof BaseModelDto) {
                            ((BaseModelDto) obj).initModelMap();
                        }
                    }
                }
            }
        } catch (Exception exc) {
            // Errors are logged, not rethrown.
            AppUtils.logException(exc);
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

    public void setMinimumSupportedSDK(Integer minimumSupportedSdk) {
        this.msdk = minimumSupportedSdk;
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
