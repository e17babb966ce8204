/*
 * Describes a territory: country, host, locale, a per-product path object, a resolved flag, a kzn
 * flag, and a map from locale tags to subdomains. getLocale and getSubdomainPerLocale cut tags at
 * the first hyphen to keep only the language part. getSubdomainPerLocaleWithCountry returns the
 * stored map with its full keys. initModelMap fills the inherited map but does not descend into
 * the subdomain map.
 */
package com.jaltalin.common.models;

import com.jaltalin.common.helpers.ModelUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TerritoryDto extends BaseModelDto {

    private String c;
    private String h;
    private boolean kzn;
    private String l;
    private PathPerProductDto ppp;
    private boolean r;
    private HashMap<String, String> spl;

    public String getCountry() {
        return c;
    }

    public String getHost() {
        return h;
    }

    /**
     * Returns the text before the first hyphen, so "pt-PT" becomes "pt" and "en" stays "en". The
     * locale must be set first, because it is dereferenced directly.
     */
    public String getLocale() {
        if (l.contains("-")) {
            return l.substring(0, l.indexOf("-"));
        } else {
            return l;
        }
    }

    public PathPerProductDto getPathPerProduct() {
        return ppp;
    }

    /**
     * Builds a fresh map keyed by language part, so {"pt-PT":"a","en-GB":"b"} gives
     * {"pt":"a","en":"b"}. Keys that share a language, such as "en-GB" and "en-US", collapse to
     * one entry, and which value is kept depends on HashMap iteration order. The subdomain map
     * must be set first.
     */
    public HashMap<String, String> getSubdomainPerLocale() {
        HashMap<String, String> map = new HashMap<>();
        for (Map.Entry<String, String> entry : spl.entrySet()) {
            String locale = entry.getKey();
            if (entry.getKey().contains("-")) {
                locale = locale.substring(0, locale.indexOf("-"));
            }
            map.put(locale, entry.getValue());
        }
        return map;
    }

    /**
     * Returns the stored map itself, which setSubdomainPerLocale keeps as the caller's instance,
     * so changes on either side alter this object.
     */
    public HashMap<String, String> getSubdomainPerLocaleWithCountry() {
        return spl;
    }

    @Override
    public void initModelMap() {
        if (this.mModelMap == null)
            this.mModelMap = new HashMap<>();
        try {
            this.mModelMap = ModelUtils.toModelMap(this);
            for (Map.Entry<String, Object> property : this.mModelMap.entrySet()) {
                if (property.getValue() != null && property.getValue() instanceof BaseModelDto) {
                    BaseModelDto model = (BaseModelDto) property.getValue();
                    model.initModelMap();
                } else if (property.getValue() instanceof ArrayList) {
                    if (property.getValue() != null) {
                        for (Object obj : (ArrayList) property.getValue()) {
                            if (obj instanceof BaseModelDto) {
                                BaseModelDto model = (BaseModelDto) obj;
                                model.initModelMap();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ModelUtils.logException(ex);
        }
    }

    public boolean isKzn() {
        return kzn;
    }

    public boolean isResolved() {
        return r;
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
