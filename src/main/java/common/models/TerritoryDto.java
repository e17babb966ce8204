/*
 * Describes a territory: country, host, locale, a PathPerProductDto, kzn and resolved flags, and a
 * map of subdomains keyed by locale. Locale strings may carry a country suffix after a hyphen.
 * getLocale and getSubdomainPerLocale strip that suffix, while getSubdomainPerLocaleWithCountry
 * returns the stored map unchanged.
 */
package common.models;

import common.helpers.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TerritoryDto extends BaseModelDto {
    private String c;
    private String h;
    private boolean kzn;
    private String l;
    private PathPerProductDto ppp;
    private boolean r;
    /**
     * Keys are locale strings that may include a country part, such as "en-GB". It must be set
     * before either subdomain getter is called, because neither checks for null.
     */
    private HashMap<String, String> spl;

    public String getCountry() {
        return this.c;
    }

    public String getHost() {
        return this.h;
    }

    public String getLocale() {
        // Cuts at the first hyphen: "en-GB" gives "en", and "en" is returned as is. l must be
        // non-null, or contains throws NullPointerException.
        if (this.l.contains("-")) {
            int index = this.l.indexOf("-");
            return this.l.substring(0, index);
        }
        return this.l;
    }

    public PathPerProductDto getPathPerProduct() {
        return this.ppp;
    }

    public HashMap<String, String> getSubdomainPerLocale() {
        // Builds a fresh map on each call, so changes to it do not reach spl.
        HashMap<String, String> valueWithoutCountry = new HashMap();
        for (Map.Entry<String, String> entry : this.spl.entrySet()) {
            int index;
            String key = entry.getKey();
            if (entry.getKey().contains("-")) {
                index = entry.getKey().indexOf("-");
                key = entry.getKey().substring(0, index);
            }
            // Keys that shorten to the same locale collide: "en-GB" and "en-US" both become "en".
            // Whichever one HashMap iteration visits last wins, and that order is not fixed.
            valueWithoutCountry.put(key, entry.getValue());
        }
        return valueWithoutCountry;
    }

    public HashMap<String, String> getSubdomainPerLocaleWithCountry() {
        // Returns spl itself, so callers can change this object's map.
        return this.spl;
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
            AppUtils.logException(e);
        }
    }

    public boolean isKzn() {
        return this.kzn;
    }

    public boolean isResolved() {
        return this.r;
    }

    public void setCountry(String country) {
        this.c = country;
    }

    public void setHost(String host) {
        this.h = host;
    }

    public void setKzn(boolean kzn) {
        this.kzn = kzn;
    }

    public void setLocale(String locale) {
        this.l = locale;
    }

    public void setPathPerProduct(PathPerProductDto pathPerProduct) {
        this.ppp = pathPerProduct;
    }

    public void setResolved(boolean resolved) {
        this.r = resolved;
    }

    public void setSubdomainPerLocale(HashMap<String, String> subdomainPerLocale) {
        this.spl = subdomainPerLocale;
    }
}
