/*
 * Holds a single ArticleDto for a disclaimer. initModelMap maps this object into mModelMap and,
 * when the article value is a BaseModelDto, asks it to build its own map, so the article's map is
 * ready after one call here.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DisclaimerDto extends BaseModelDto {

    ArticleDto d;


    public ArticleDto getDisclaimerArticle() {
        return d;
    }


    @Override
    public void initModelMap() {
        if(mModelMap == null)
            mModelMap = new HashMap<>();

        try {
            mModelMap = AppUtils.toFieldMap(this);

            for(Map.Entry<String, Object> model: mModelMap.entrySet()) {
                if(model.getValue() != null && model.getValue() instanceof BaseModelDto) {
                    BaseModelDto baseModelDto = (BaseModelDto)model.getValue();
                    baseModelDto.initModelMap();
                }  else if(model.getValue() instanceof ArrayList && model.getValue() != null) {
                    ArrayList list = (ArrayList)model.getValue();
                    for(Object o: list) {
                        if(o instanceof BaseModelDto) {
                            BaseModelDto baseModelDto = (BaseModelDto) o;
                            baseModelDto.initModelMap();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The error is logged and not rethrown, so a caller cannot tell a failed mapping from
            // a successful one.
            AppUtils.logException(e);
        }
    }

    /**
     * The setter is named setD while the getter is getDisclaimerArticle, and both work on the same
     * field d.
     */
    public void setD(ArticleDto disclaimerArticle) {
        this.d = disclaimerArticle;
    }
}
