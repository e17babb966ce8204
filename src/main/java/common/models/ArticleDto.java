/*
 * Holds an article's title and body text and builds a field-based model map for them.
 */
package common.models;

import common.helpers.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ArticleDto extends BaseModelDto {
    String b;
    String t;

    public String getBodyText() {
        return this.b;
    }

    public String getTitle() {
        return this.t;
    }

    /**
     * Sets mModelMap to the map from AppUtils.toFieldMap and then walks it for nested models or
     * lists of models. The two string fields of this class are neither, so they are not passed on
     * to. Any exception is logged rather than thrown to the caller.
     */
    @Override
    public void initModelMap() {
        if (this.mModelMap == null) {
            this.mModelMap = new HashMap<>();
        }
        try {
            this.mModelMap = AppUtils.toFieldMap(this);
            for (Map.Entry<String, Object> entry : this.mModelMap.entrySet()) {
                if (entry.getValue() != null && (entry.getValue() instanceof BaseModelDto)) {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                } else if (entry.getValue() instanceof ArrayList) {
                    Iterator it = ((ArrayList) entry.getValue()).iterator();
                    while (it.hasNext()) {
                        Object next = it.next();
                        if (entry.getValue() != null && (next instanceof BaseModelDto)) {
                            ((BaseModelDto) next).initModelMap();
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public void setBodyText(String bodyText) {
        this.b = bodyText;
    }

    public void setTitle(String title) {
        this.t = title;
    }
}
