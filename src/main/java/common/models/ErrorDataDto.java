/*
 * Holds an error code, a locked flag, a message string and a TerritoryDto, each behind one getter
 * and one setter. initModelMap reflects these fields into mModelMap and then recurses into ut when
 * it is a BaseModelDto. That way the territory builds its own map in the same call.
 */
package common.models;

import common.helpers.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ErrorDataDto extends BaseModelDto {

    /**
     * ec is a primitive int, so an error code that was never set reads as 0.
     */
    private int		ec;
    private boolean l;
    /**
     * rm is returned by getLoginAttemptsMessage and is null when no message was set.
     */
    private String 	rm;
    private TerritoryDto ut;

    public int getErrorCode() {
        return ec;
    }

    public String getLoginAttemptsMessage() {
        return rm;
    }

    public TerritoryDto getUserTerritory() {
        return ut;
    }

    @Override
    public void initModelMap() {
        if (this.mModelMap == null) {
            this.mModelMap = new HashMap<>();
        }
        try {
            this.mModelMap = AppUtils.toFieldMap(this);
            for (Map.Entry<String, Object> entry : this.mModelMap.entrySet()) {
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

    /**
     * Returns l, which stays false until setLocked(true) is called.
     */
    public boolean isLocked() {
        return l;
    }


    public void setErrorCode(int errorCode) {
        this.ec = errorCode;
    }

    public void setLocked(boolean locked) {
        l = locked;
    }

    public void setLoginAttemptsMessage(String loginAttemptsMessage) {
        this.rm = loginAttemptsMessage;
    }

    public void setUserTerritory(TerritoryDto userTerritory) {
        this.ut = userTerritory;
    }
}
