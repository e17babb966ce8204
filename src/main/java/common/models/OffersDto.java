/*
 * Holds a list of OfferDto objects and an rl flag that requireLogin reads. initModelMap rebuilds
 * the inherited mModelMap through AppUtils.toFieldMap and initialises the BaseModelDto elements of
 * any ArrayList value in it.
 */
package common.models;

import common.helpers.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OffersDto extends BaseModelDto {
    /**
     * Null until setOffers runs. getOffers hands out this same list, so any change a caller makes
     * shows up here.
     */
    ArrayList<OfferDto> o;
    boolean rl;

    public ArrayList<OfferDto> getOffers() {
        return this.o;
    }

    @Override
    public void initModelMap() {
        if (this.mModelMap == null) {
            this.mModelMap = new HashMap();
        }
        try {
            this.mModelMap = AppUtils.toFieldMap(this);
            for (Map.Entry entry : this.mModelMap.entrySet()) {
                if (entry.getValue() == null || !(entry.getValue() instanceof BaseModelDto)) {
                    if ((entry.getValue() instanceof ArrayList) && entry.getValue() != null) {
                        Iterator<Object> list = ((ArrayList) entry.getValue()).iterator();
                        while (list.hasNext()) {
                            Object obj = list.next();
                            if (obj instanceof BaseModelDto) {
                                ((BaseModelDto) obj).initModelMap();
                            }
                        }
                    }
                } else {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                }
            }
        } catch (Exception e) {
            // Failures are only logged, so mModelMap may hold the field map with some nested
            // models left unprepared.
            AppUtils.logException(e);
        }
    }

    /**
     * False unless setRequireLogin(true) was called.
     */
    public boolean requireLogin() {
        return this.rl;
    }

    public void setOffers(ArrayList<OfferDto> offers) {
        this.o = offers;
    }

    public void setRequireLogin(boolean requireLogin) {
        this.rl = requireLogin;
    }
}
