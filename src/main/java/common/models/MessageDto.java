/*
 * Holds one message's id, title, timestamp and read flag behind plain accessors. None of its
 * fields is a model or a list, so initModelMap builds only this object's own map.
 */
package common.models;

import common.helpers.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Data class carrying message data.
 */
public class MessageDto extends BaseModelDto {
    /**
     * r backs isRead and setRead, i the message id, t the timestamp and s the title; the
     * primitives read as false, 0 and 0 until set.
     */
    private boolean r;
    private int i;
    /**
     * t is a long kept exactly as given; the class applies no unit or time zone to it.
     */
    private long t;
    private String s;

    public int getMessageID() {
        return i;
    }

    public String getMessageTitle() {
        return s;
    }

    public long getTimestamp() {
        return t;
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

    public boolean isRead() {
        return r;
    }

    public void setMessageID(int messageID) {
        this.i = messageID;
    }

    public void setMessageTitle(String messageTitle) {
        this.s = messageTitle;
    }

    public void setRead(boolean read) {
        this.r = read;
    }

    public void setTimestamp(long timestamp) {
        this.t = timestamp;
    }
}
