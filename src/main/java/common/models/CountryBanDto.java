/*
 * Carries a country-ban message as title, body and URL, and builds its model map from its own
 * fields, then initialises nested BaseModelDto values, including those held in ArrayList fields.
 */
package common.models;

import common.helpers.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CountryBanDto extends BaseModelDto {

    private String t;
    private String mu;
    private String b;

    public String getBody() {
        return b;
    }

    public String getTitle() {
        return t;
    }

    public String getUrl() {
        return mu;
    }

    @Override
    public void initModelMap() {
        if (mModelMap == null) {
            mModelMap = new HashMap<>();
        }
        // An exception is logged and dropped; if toFieldMap throws, mModelMap keeps its earlier
        // map, or the empty one made above.
        try {
            mModelMap = AppUtils.toFieldMap(this);
            for (Map.Entry entry : mModelMap.entrySet()) {
                if(entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                } else if (entry.getValue()  instanceof ArrayList && entry.getValue() != null){
                    // Only ArrayList values are scanned, and elements that are not BaseModelDto
                    // are skipped.
                    for (Object object : (ArrayList) entry.getValue()) {
                        if(object instanceof BaseModelDto){
                            ((BaseModelDto) object).initModelMap();
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }

    }

    public void setBody(String body) {
        this.b = body;
    }

    public void setTitle(String title) {
        this.t = title;
    }

    /**
     * Stores mu, the value getUrl returns.
     */
    public void setUrk(String url) {
        this.mu = url;
    }
}
