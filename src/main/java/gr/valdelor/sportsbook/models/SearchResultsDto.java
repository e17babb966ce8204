/*
 * Holds the list of SearchResultDto hits from one search. Its initModelMap refreshes mModelMap
 * and, when the map holds the results list, calls initModelMap on each hit, which in turn can
 * reach that hit's filters.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SearchResultsDto extends BaseModelDto {
    /**
     * Null until setResults is called; getResults returns the same list object.
     */
    ArrayList<SearchResultDto> r;

    public ArrayList<SearchResultDto> getResults() {
        return this.r;
    }

    @Override // common.models.BaseModelDto
    public void initModelMap() {
        if (this.mModelMap == null) {
            this.mModelMap = new HashMap();
        }
        try {
            this.mModelMap = AppUtils.toFieldMap(this);
            // Walks the entries with an explicit iterator, with the same effect as a for-each
            // loop.
            Iterator<Map.Entry<String, Object>> it = this.mModelMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = it.next();
                if (entry.getValue() == null || !(entry.getValue() instanceof BaseModelDto)) {
                    if ((entry.getValue() instanceof ArrayList) && entry.getValue() != null) {
                        ArrayList list = (ArrayList) entry.getValue();
                        // Example: a list of 5 hits gives 5 nested initModelMap calls, since each
                        // SearchResultDto is a BaseModelDto.
                        Iterator listIt = list.iterator();
                        while (listIt.hasNext()) {
                            Object item = listIt.next();
                            if (item instanceof BaseModelDto) {
                                ((BaseModelDto) item).initModelMap();
                            }
                        }
                    }
                } else {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                }
            }
        } catch (Exception e) {
            // A failing hit stops the walk for the hits after it, and the error is only logged.
            AppUtils.logException(e);
        }
    }

    public void setResults(ArrayList<SearchResultDto> results) {
        this.r = results;
    }
}
