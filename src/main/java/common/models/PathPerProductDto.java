/*
 * Holds per-product path strings for casino, sportsbook and seri. The casino path has a fallback
 * taken from site configuration, and the inherited model map is built the same way as in the other
 * models.
 */
package common.models;

import common.helpers.AppUtils;
import common.helpers.SiteConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PathPerProductDto extends BaseModelDto {
    String casino;
    String seri;
    String sportsbook;

    public String getCasino() {
        // The fallback applies only when no casino path is stored and the server configuration
        // reports the casino as available. For example, casino null with the casino available
        // gives "/casino/", while a stored "/games/" is returned as is. Because && short-circuits,
        // the configuration is read only when the stored path fails the check.
        if (!AppUtils.isNonEmptyString(this.casino) && SiteConfigManager.getInstance().getServerConfig().isCasinoAvailable()) {
            return "/casino/";
        }
        // Also reached when the casino is unavailable, so the result can be null or empty.
        return this.casino;
    }

    public String getSeri() {
        return this.seri;
    }

    public String getSportsbook() {
        return this.sportsbook;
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

    public void setCasino(String casino) {
        this.casino = casino;
    }

    public void setSeri(String seri) {
        this.seri = seri;
    }

    public void setSportsbook(String sportsbook) {
        this.sportsbook = sportsbook;
    }
}
