/*
 * Holds one full bet's data: amount, campaign, bet types, conditions, events, market types,
 * minimum odds, expiry, a start date and a KYC-blocked flag, each in a short field behind a
 * descriptive getter and setter. initModelMap maps the fields with AppUtils.toFieldMap and
 * recurses into nested BaseModelDto values. The inner classes PlayableBetType and FullBetEvent do
 * not extend BaseModelDto, so the elements of t and ev are skipped by that recursion.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FullbetDto extends BaseModelDto {

    /**
     * The primitive fields a, ci, i, mo, e and ti default to 0 and df to false when unset, so a
     * zero amount cannot be told apart from a missing one.
     */
    float a;
    ArrayList<PlayableBetType> t;
    int ci;
    ArrayList<String> cn;
    String es;
    ArrayList<FullBetEvent> ev;
    int i;
    ArrayList<String> m;
    float mo;
    String n;
    /**
     * Expiration lives in e, a long, while the event list lives in ev, so the two short names
     * should not be confused.
     */
    long e;
    int ti;
    /**
     * Boxed Long, the only nullable number in this class, so an unset start date reads as null.
     */
    Long p;
    boolean df;


    public float getAmount() {
        return a;
    }

    public ArrayList<PlayableBetType> getBetTypes() {
        return t;
    }

    public int getCampaignId() {
        return ci;
    }

    public ArrayList<String> getConditions() {
        return cn;
    }

    public String getDisplayName() {
        return n;
    }

    public String getEventStatus() {
        return es;
    }

    public ArrayList<FullBetEvent> getEvents() {
        return ev;
    }

    public long getExpiration() {
        return e;
    }

    public int getFullBetId() {
        return i;
    }

    public ArrayList<String> getMarketTypes() {
        return m;
    }

    public float getMinOdds() {
        return mo;
    }

    /**
     * Returns null when no start date was set, and unboxing that into a long throws
     * NullPointerException.
     */
    public Long getPlaybleDatefrom() {
        return p;
    }

    public int getTypeId() {
        return ti;
    }


    @Override
    public void initModelMap() {
        if(mModelMap == null)
            mModelMap = new HashMap<>();

        try {
            mModelMap = AppUtils.toFieldMap(this);

            for(Map.Entry<String, Object> model: mModelMap.entrySet()) {
                if(model.getValue() != null && model.getValue() instanceof BaseModelDto) {
                    BaseModelDto baseModelDto = (BaseModelDto)model.getValue();
                    baseModelDto.initModelMap();
                }  else if(model.getValue() instanceof ArrayList && model.getValue() != null) {
                    ArrayList list = (ArrayList)model.getValue();
                    // String lists such as cn and m are walked too, but their elements fail
                    // instanceof, so nothing is called on them.
                    for(Object o: list) {
                        if(o instanceof BaseModelDto) {
                            BaseModelDto baseModelDto = (BaseModelDto) o;
                            baseModelDto.initModelMap();
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Reads field df, which setKycBlocked writes.
     */
    public boolean isKycBlocked() {
        return df;
    }

    public void setAmount(float amount) {
        this.a = amount;
    }

    public void setBetTypes(ArrayList<PlayableBetType> betTypes) {
        this.t = betTypes;
    }

    public void setCampaignId(int campaignId) {
        this.ci = campaignId;
    }

    public void setConditions(ArrayList<String> conditions) {
        this.cn = conditions;
    }

    public void setDisplayName(String displayName) {
        this.n = displayName;
    }

    public void setEventStatus(String eventStatus) {
        this.es = eventStatus;
    }

    public void setEvents(ArrayList<FullBetEvent> events) {
        this.ev = events;
    }

    public void setExpiration(long expiration) {
        this.e = expiration;
    }

    public void setFullBetId(int fullBetId) {
        this.i = fullBetId;
    }

    public void setKycBlocked(boolean kycBlocked) {
        this.df = kycBlocked;
    }

    public void setMarketTypes(ArrayList<String> marketTypes) {
        this.m = marketTypes;
    }

    public void setMinOdds(float minOdds) {
        this.mo = minOdds;
    }

    public void setPlaybleDatefrom(Long playbleDatefrom) {
        this.p = playbleDatefrom;
    }

    public void setTypeId(int typeId) {
        this.ti = typeId;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing FullbetDto. Its getType and
     * setType methods read and write the field id.
     */
    public class PlayableBetType {

        String id;
        String name;

        public String getName() {
            return name;
        }

        public String getType() {
            return id;
        }


        public void setName(String name) {
            this.name = name;
        }

        public void setType(String type) {
            this.id = type;
        }
    }

    /**
     * Also a non-static inner class, where id backs getEventId and name backs getEventName.
     */
    public class FullBetEvent {
        String id;
        String name;

        public String getEventId() {
            return id;
        }

        public String getEventName() {
            return name;
        }


        public void setEventId(String eventId) {
            this.id = eventId;
        }

        public void setEventName(String eventName) {
            this.name = eventName;
        }
    }
}
