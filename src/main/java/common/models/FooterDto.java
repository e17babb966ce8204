/*
 * Holds the parts of a footer: lists of about-us items, articles, logos, payment methods and
 * sponsor image URLs, plus one text string. Each list element type is a non-static inner class
 * with its own getters and setters, and none of them extends BaseModelDto. So initModelMap builds
 * the outer map through AppUtils.toFieldMap, but its recursive step finds no nested model to
 * visit.
 */
package common.models;

import common.helpers.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Data class carrying footer data.
 */
public class FooterDto extends BaseModelDto {

    /**
     * Field names differ from accessor names; each field is read and written only through its
     * matching pair, such as au through getAboutUs and setAboutUs.
     */
    ArrayList<EeepItem>             au;
    ArrayList<FooterArticle>        a;
    ArrayList<FooterLogo>           l;
    String                             t;
    ArrayList<FooterPaymentMethod>  pm;
    ArrayList<String>              s;

    public ArrayList<EeepItem> getAboutUs() {
        return au;
    }

    public ArrayList<FooterArticle> getFooterArticles() {
        return a;
    }

    public ArrayList<FooterLogo> getFooterLogos() {
        return l;
    }

    public String getLawText() {
        return t;
    }

    public ArrayList<FooterPaymentMethod> getPaymentMethods() {
        return pm;
    }

    public ArrayList<String> getSponsorImageUrls() {
        return s;
    }

    @Override
    public void initModelMap() {
        if (this.mModelMap == null) {
            this.mModelMap = new HashMap<>();
        }
        try {
            this.mModelMap = AppUtils.toFieldMap(this);
            for (Map.Entry<String, Object> entry : this.mModelMap.entrySet()) {
                // For this class the loop makes no nested calls, since no field holds a
                // BaseModelDto either directly or as a list element.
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

    public void setAboutUs(ArrayList<EeepItem> aboutUs) {
        this.au = aboutUs;
    }

    public void setFooterArticles(ArrayList<FooterArticle> footerArticles) {
        this.a = footerArticles;
    }

    public void setFooterLogos(ArrayList<FooterLogo> footerLogos) {
        this.l = footerLogos;
    }

    public void setLawText(String lawText) {
        this.t = lawText;
    }

    public void setPaymentMethods(ArrayList<FooterPaymentMethod> paymentMethods) {
        this.pm = paymentMethods;
    }

    public void setSponsorImageUrls(ArrayList<String> sponsorImageUrls) {
        this.s = sponsorImageUrls;
    }

    /**
     * Like the other inner classes here, EeepItem is non-static, so each instance holds a
     * reference to the FooterDto that created it.
     */
    public class EeepItem {

        String d;
        String img;
        String u;

        public String getDescription() {
            return d;
        }

        public String getExternalUrl() {
            return u;
        }

        public String getImageUrl() {
            return img;
        }

        public void setDescription(String description) {
            this.d = description;
        }

        public void setExternalUrl(String externalUrl) {
            this.u = externalUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.img = imageUrl;
        }
    }

    public class FooterArticle {

        String a;
        String t;
        /**
         * e and l are boxed Booleans and read as null when unset; check for null before using them
         * as boolean, or unboxing throws NullPointerException.
         */
        Boolean e;
        Boolean l;

        public String getArticleUrl() {
            return a;
        }

        public Boolean getExternalCall() {
            return e;
        }

        /**
         * The field is l, and the matching setter is setIsLoggedIn.
         */
        public Boolean getIsLoggedIn() {
            return l;
        }

        public String getTitle() {
            return t;
        }

        public void setArticleUrl(String articleUrl) {
            this.a = articleUrl;
        }

        public void setExternalCall(Boolean externalCall) {
            this.e = externalCall;
        }

        public void setIsLoggedIn(Boolean loggedIn) {
            l = loggedIn;
        }

        public void setTitle(String title) {
            this.t = title;
        }
    }

    public class FooterLogo {

        String a;
        /**
         * The image URL is held in bi here, while EeepItem and FooterPaymentMethod keep theirs in
         * img.
         */
        String bi;
        String u;

        public String getArticleUrl() {
            return a;
        }

        public String getExternalUrl() {
            return u;
        }

        public String getImageUrl() {
            return bi;
        }

        public void setArticleUrl(String articleUrl) {
            this.a = articleUrl;
        }

        public void setExternalUrl(String externalUrl) {
            this.u = externalUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.bi = imageUrl;
        }
    }

    public class FooterPaymentMethod {

        /**
         * img backs getPaymentIcon and d backs getProviderName.
         */
        String img;
        String d;

        public String getPaymentIcon() {
            return img;
        }

        public String getProviderName() {
            return d;
        }

        public void setPaymentIcon(String paymentIcon) {
            this.img = paymentIcon;
        }

        public void setProviderName(String providerName) {
            this.d = providerName;
        }
    }
}
