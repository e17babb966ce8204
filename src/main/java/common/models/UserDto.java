/*
 * Plain holder for a logged-in user's state: customer id, session id, verification flags, KYC
 * state, unread messages, locale, and three limit objects. Each short field is read and written
 * through one getter and one setter. The only derived value is getCulture, which trims the culture
 * to its part before the first dash.
 */
package common.models;

import common.helpers.AppUtils;

import java.util.ArrayList;

public class UserDto {

    private int i;
    private String sid;
    private KycStateDto kyc;
    private boolean pv;
    private boolean ev;

    /**
     * The unread count in m is set on its own and is not kept in step with the size of mr.
     */
    private int m;
    private String clt;
    private String li;

    private String u;
    /**
     * Stored and returned as given; no unit or conversion is applied here.
     */
    private long t;

    private ReminderLimitVerifiedDto clmt;
    /**
     * clnt backs getLoginSession and climt backs getLoginLogoutSession, so the similar names must
     * not be swapped when editing accessors.
     */
    private SessionLimitDto clnt;
    private SessionLimitDto climt;

    private PopUpDto p;
    /**
     * The getter returns this list itself, so changes a caller makes to it change this object.
     */
    private ArrayList<MessageDto> mr;

    public String getCulture()
    {
        // Returns the text before the first dash when clt passes isNonEmptyString and has one, so
        // "en-GB" gives "en" and "a-b-c" gives "a". A value with no dash, or one that
        // isNonEmptyString rejects, is returned unchanged.
        return AppUtils.isNonEmptyString(clt) && clt.contains("-") ? clt.substring(0, clt.indexOf("-")) : clt;
    }

    public int getCustomerId()
    {
        return this.i;
    }

    public ReminderLimitVerifiedDto getCzechLimitForVerifiedUser()
    {
        return clmt;
    }

    public KycStateDto getKyc()
    {
        return kyc;
    }

    public long getLastLoginTime()
    {
        return t;
    }

    public String getLocaleIdentifier()
    {
        return li;
    }

    public SessionLimitDto getLoginLogoutSession()
    {
        return climt;
    }

    public SessionLimitDto getLoginSession()
    {
        return clnt;
    }

    public int getNumOfUnreadMessage()
    {
        return m;
    }

    public PopUpDto getPopUp()
    {
        return p;
    }

    public String getSid()
    {
        return sid;
    }

    public ArrayList<MessageDto> getUnreadMessages()
    {
        return mr;
    }

    public String getUserName()
    {
        return u;
    }

    public boolean isEmailVerified()
    {
        return ev;
    }

    public boolean isPhoneVerified()
    {
        return pv;
    }

    public void setCulture(String culture)
    {
        this.clt = culture;
    }

    public void setCustomerId(int customerId)
    {
        this.i = customerId;
    }

    public void setCzechLimitForVerifiedUser(ReminderLimitVerifiedDto czechLimitForVerifiedUser)
    {
        this.clmt = czechLimitForVerifiedUser;
    }

    public void setEmailVerified(boolean emailVerified)
    {
        this.ev = emailVerified;
    }

    public void setKyc(KycStateDto kyc)
    {
        this.kyc = kyc;
    }

    public void setLastLoginTime(long lastLoginTime)
    {
        this.t = lastLoginTime;
    }

    public void setLocaleIdentifier(String localeIdentifier)
    {
        this.li = localeIdentifier;
    }

    public void setLoginLogoutSession(SessionLimitDto loginLogoutSession)
    {
        this.climt = loginLogoutSession;
    }

    public void setLoginSession(SessionLimitDto loginSession)
    {
        this.clnt = loginSession;
    }

    public void setNumOfUnreadMessage(int numOfUnreadMessage)
    {
        this.m = numOfUnreadMessage;
    }

    public void setPhoneVerified(boolean phoneVerified)
    {
        this.pv = phoneVerified;
    }

    public void setPopUp(PopUpDto popUp)
    {
        this.p = popUp;
    }

    public void setSid(String sessionId)
    {
        this.sid = sessionId;
    }

    public void setUserName(String userName)
    {
        this.u = userName;
    }
}
