/*
 * Holds an application name and four string lists, three of base URLs and one of URL types, behind
 * plain getters. initModelMap fills mModelMap from these fields. Its recursive step does find
 * ArrayList values here, but their String elements are never BaseModelDto instances, so no nested
 * call is made.
 */
package common.models;

import common.helpers.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Data class carrying file configuration data.
 */
public class FileConfigurationDto extends BaseModelDto {

    private String appName;
    /**
     * Each list may be null until its setter runs; the getters return the stored list itself, so
     * changes a caller makes to it show in this object.
     */
    private ArrayList<String> baseURLList;
    private ArrayList<String> baseURLListStaging;
    private ArrayList<String> baseURLListBeta;
    private ArrayList<String> urlTypes;

    public String getAppName() {
        return appName;
    }

    public ArrayList<String> getBaseUrlList() {
        return baseURLList;
    }

    public ArrayList<String> getBaseUrlListBeta() {
        return baseURLListBeta;
    }

    public ArrayList<String> getBaseUrlListStaging() {
        return baseURLListStaging;
    }

    public ArrayList<String> getUrlTypes() {
        return urlTypes;
    }

    @Override
    public void initModelMap() {
        // This new HashMap is replaced by the result of toFieldMap in the next step and only
        // survives if that call throws.
        if (this.mModelMap == null) {
            this.mModelMap = new HashMap<>();
        }
        try {
            this.mModelMap = AppUtils.toFieldMap(this);
            for (Map.Entry<String, Object> entry : this.mModelMap.entrySet()) {
                if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                } else if (entry.getValue() instanceof ArrayList && entry.getValue() != null) {
                    for (Object o : (ArrayList) entry.getValue()) {
                        if (o instanceof BaseModelDto) {
                            ((BaseModelDto) o).initModelMap();
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setBaseUrlList(ArrayList<String> baseURLList) {
        this.baseURLList = baseURLList;
    }

    public void setBaseUrlListStaging(ArrayList<String> baseURLListStaging) {
        this.baseURLListStaging = baseURLListStaging;
    }

    public void setUrlTypes(ArrayList<String> urlTypes) {
        this.urlTypes = urlTypes;
    }
}
