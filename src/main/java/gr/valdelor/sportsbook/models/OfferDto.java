/*
 * Holds one offer: id, title, body image and body text strings, a URL, and a flag read through
 * navigateToMyAccount. Every field is a String or a boolean, so initModelMap only builds this
 * object's own field map; neither the BaseModelDto branch nor the ArrayList branch matches any of
 * them.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OfferDto extends BaseModelDto {
    String i;

    String t;
    String bi;
    String b;

    String u;
    /**
     * Primitive boolean, so it defaults to false when never set; its getter is navigateToMyAccount
     * rather than an is-prefixed name.
     */
    boolean ma;

    public String getBodyImage() {
        return bi;
    }

    public String getBodyText() {
        return b;
    }

    public String getId() {
        return i;
    }

    public String getTitle() {
        return t;
    }

    /**
     * Reads field u, which setUrlOfOffer writes.
     */
    public String getUrlOfOffer() {
        return u;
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
                    for ( Object o : arrayList ) {
                        if ( o instanceof BaseModelDto ) {
                            ((BaseModelDto) o).initModelMap();
                        }
                    }
                }
            }
        } catch( Exception e ) {
            // Errors are logged, not rethrown, so a caller cannot tell from the call itself
            // whether the map was built.
            AppUtils.logException( e );
        }
    }

    public boolean navigateToMyAccount() {
        return ma;
    }

    public void setBodyImage(String bodyImage) {
        this.bi = bodyImage;
    }

    public void setBodyText(String bodyText) {
        this.b = bodyText;
    }

    public void setId(String id) {
        this.i = id;
    }

    public void setNavigateToMyAccount(boolean navigateToMyAccount) {
        this.ma = navigateToMyAccount;
    }

    public void setTitle(String title) {
        this.t = title;
    }

    public void setUrlOfOffer(String urlOfOffer) {
        this.u = urlOfOffer;
    }
}
