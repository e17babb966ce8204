/*
 * Carries one offer's title, body text, body image, link and my-account flag in short-named fields
 * with get/set pairs. It also builds the inherited mModelMap for itself and for any nested models.
 */
package common.models;

import common.helpers.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OfferDto extends BaseModelDto {
    String b;
    String bi;
    boolean ma;
    String t;
    String u;

    public String getBodyImage() {
        return bi;
    }

    public String getBodyText() {
        return b;
    }

    public String getTitle() {
        return t;
    }

    public String getUrlOfOffer() {
        return u;
    }

    @Override
    public void initModelMap() {
        // Replacing a null map first means that if AppUtils.toFieldMap fails, mModelMap is left
        // empty rather than null.
        if (this.mModelMap == null) {
            this.mModelMap = new HashMap();
        }
        try {
            this.mModelMap = AppUtils.toFieldMap(this);
            for (Map.Entry entry : this.mModelMap.entrySet()) {
                // Null and plain values are skipped. A BaseModelDto value is initialised directly,
                // and an ArrayList value has each of its BaseModelDto elements initialised; lists
                // inside lists are not walked.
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
            // Errors are logged and swallowed, so entries after the failing one are never visited.
            AppUtils.logException(e);
        }
    }

    /**
     * Returns false until setNavigateToMyAccount(true) is called.
     */
    public boolean navigateToMyAccount() {
        return this.ma;
    }

    public void setBodyImage(String bodyImage) {
        this.bi = bodyImage;
    }

    public void setBodyText(String bodyText) {
        this.b = bodyText;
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
