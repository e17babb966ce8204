/*
 * Holds a list of OfferDto and a login-required flag. initModelMap builds this object's field map,
 * then calls initModelMap on every OfferDto in the list, and each of those builds its own.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OffersDto extends BaseModelDto {
    boolean rl;
    /**
     * Null until setOffers is called; a null list matches neither branch of initModelMap, and the
     * getter returns null.
     */
    ArrayList<OfferDto> o;

    public ArrayList<OfferDto> getOffers() {
        return o;
    }

    @Override
    public void initModelMap() {
        if ( mModelMap == null ) {
            mModelMap = new HashMap<>();
        }
        try {
            mModelMap = AppUtils.toFieldMap( this );
            for ( Map.Entry entry : mModelMap.entrySet() ) {
                if ( entry.getValue() != null && entry.getValue() instanceof BaseModelDto ) {
                    BaseModelDto dto = (BaseModelDto) entry.getValue();
                    dto.initModelMap();
                } else if ( entry.getValue() instanceof ArrayList && entry.getValue() != null ) {
                    ArrayList arrayList = (ArrayList) entry.getValue();
                    // This loop variable o hides the field o inside the loop body; here it is one
                    // list element, not the offers list.
                    for ( Object o : arrayList ) {
                        if ( o instanceof BaseModelDto ) {
                            ((BaseModelDto) o).initModelMap();
                        }
                    }
                }
            }
        } catch( Exception e ) {
            AppUtils.logException( e );
        }
    }

    /**
     * Returns rl, which stays false unless setRequireLogin sets it.
     */
    public boolean requireLogin() {
        return rl;
    }

    public void setOffers(ArrayList<OfferDto> offers) {
        this.o = offers;
    }

    public void setRequireLogin(boolean requireLogin) {
        this.rl = requireLogin;
    }
}
