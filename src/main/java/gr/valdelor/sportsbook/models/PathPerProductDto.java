/*
 * Holds two path strings, one for casino and one for sportsbook, read and written through plain
 * accessors. initModelMap refreshes the inherited mModelMap from the fields and forwards to nested
 * models, of which this class declares none.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PathPerProductDto extends BaseModelDto {
    /**
     * Both fields are package-private and stay null until their setter runs; the getters return
     * them unchanged, with no default.
     */
    String casino;
    String sportsbook;

    public String getCasino() {
        return this.casino;
    }

    public String getSportsbook() {
        return this.sportsbook;
    }

    @Override // common.models.BaseModelDto
    public void initModelMap() {
        // Ensures mModelMap is non-null even if toFieldMap throws before the assignment below
        // completes.
        if (this.mModelMap == null) {
            this.mModelMap = new HashMap();
        }
        try {
            this.mModelMap = AppUtils.toFieldMap(this);
            for (Map.Entry<String, Object> entry : this.mModelMap.entrySet()) {
                if (entry.getValue() == null || !(entry.getValue() instanceof BaseModelDto)) {
                    if ((entry.getValue() instanceof ArrayList) && entry.getValue() != null) {
                        ArrayList list = (ArrayList) entry.getValue();
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            Object next = it.next();
                            if (next instanceof BaseModelDto) {
                                ((BaseModelDto) next).initModelMap();
                            }
                        }
                    }
                } else {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                }
            }
        } catch (Exception e) {
            // Errors are only logged, so a caller cannot tell a failed refresh from a successful
            // one.
            AppUtils.logException(e);
        }
    }

    public void setCasino(String casino) {
        this.casino = casino;
    }

    public void setSportsbook(String sportsbook) {
        this.sportsbook = sportsbook;
    }
}
