/*
 * Wraps a single ArticleDto, read through getDisclaimerArticle and written through setD, and
 * builds its model map with the same reflect-then-recurse initModelMap as the other models here.
 */
package common.models;

import common.helpers.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Data class carrying disclaimer information.
 */
public class DisclaimerDto extends BaseModelDto {
    /**
     * d is the only field this class declares; initModelMap recurses into it only when it is
     * non-null and an instance of BaseModelDto.
     */
    ArticleDto d;

    public ArticleDto getDisclaimerArticle() {
        return d;
    }

    @Override
    public void initModelMap() {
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

    public void setD(ArticleDto disclaimerArticle) {
        this.d = disclaimerArticle;
    }
}
