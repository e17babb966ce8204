/*
 * Describes a pop-up: destination, message type and URL strings, plus flags for whether it can be
 * closed and whether it shows once. initModelMap fills the inherited mModelMap via
 * AppUtils.toFieldMap and prepares nested models.
 */
package common.models;

import common.helpers.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PopUpDto extends BaseModelDto {
    /**
     * c and o are primitives, so an unset pop-up reports false from both isCanClose and isOnce.
     */
    boolean c;
    String d;
    boolean o;
    String type;
    String u;

    public String getDestination() {
        return this.d;
    }

    /**
     * The type string is returned exactly as stored; no list of allowed values is checked here.
     */
    public String getMessageType() {
        return this.type;
    }

    public String getUrl() {
        return this.u;
    }

    @Override
    public void initModelMap() {
        if (this.mModelMap == null) {
            this.mModelMap = new HashMap();
        }
        try {
            // Each call replaces mModelMap wholesale with a new AppUtils.toFieldMap result,
            // dropping its earlier contents.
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
            // Logging is the only reaction to a failure, so callers cannot tell whether the map
            // was built.
            AppUtils.logException(e);
        }
    }

    public boolean isCanClose() {
        return this.c;
    }

    public boolean isOnce() {
        return this.o;
    }

    public void setCanClose(boolean canClose) {
        this.c = canClose;
    }

    public void setDestination(String destination) {
        this.d = destination;
    }

    public void setMessageType(String type) {
        this.type = type;
    }

    public void setOnce(boolean once) {
        this.o = once;
    }

    public void setUrl(String url) {
        this.u = url;
    }
}
