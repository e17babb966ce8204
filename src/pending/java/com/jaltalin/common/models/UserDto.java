/*
 * Holds a user's profile and session data: ids, name, culture and locale identifier, verification
 * flags, unread message count and list, KYC state, a pop-up, session limit objects and the last
 * login time. Unlike the other models here, it does not extend BaseModelDto and has no
 * initModelMap. Getters return the stored values, except getCulture, which trims the culture tag
 * to its language part.
 */
package com.jaltalin.common.models;

import com.jaltalin.common.helpers.ModelUtils;

import java.util.ArrayList;

public class UserDto {

    /**
     * climt backs getLoginLogoutSession and clnt backs getLoginSession. Both are SessionLimitDto,
     * so the two accessors are easy to swap by mistake.
     */
    private SessionLimitDto climt;
    private ReminderLimitVerifiedDto clmt;
    private SessionLimitDto clnt;
    private String clt;
    private boolean ev;
    private int i;
    private KycStateDto kyc;
    private String li;
    private int m;
    private ArrayList<MessageDto> mr;
    private PopUpDto p;
    private boolean pv;
    private String sid;
    private long t;
    private String u;

    /**
     * Returns the part before the first hyphen, so "cs-CZ" becomes "cs". When
     * ModelUtils.isNotEmpty rejects clt, no hyphen check runs and clt is returned as stored.
     */
    public String getCulture() {
        if (ModelUtils.isNotEmpty(clt) && clt.contains("-")) {
            return clt.substring(0, clt.indexOf("-"));
        } else {
            return clt;
        }
    }

    public int getCustomerId() {
        return i;
    }

    public ReminderLimitVerifiedDto getCzechLimitForVerifiedUser() {
        return clmt;
    }

    public KycStateDto getKyc() {
        return kyc;
    }

    public long getLastLoginTime() {
        return t;
    }

    public String getLocaleIdentifier() {
        return li;
    }

    public SessionLimitDto getLoginLogoutSession() {
        return climt;
    }

    public SessionLimitDto getLoginSession() {
        return clnt;
    }

    public int getNumOfUnreadMessage() {
        return m;
    }

    public PopUpDto getPopUp() {
        return p;
    }

    public String getSid() {
        return sid;
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter this user. The list is
     * not derived from the count that getNumOfUnreadMessage returns.
     */
    public ArrayList<MessageDto> getUnreadMessages() {
        return mr;
    }

    public String getUserName() {
        return u;
    }

    public boolean isEmailVerified() {
        return ev;
    }

    public boolean isPhoneVerified() {
        return pv;
    }

    public void setCulture(String culture) {
        this.clt = culture;
    }

    public void setCustomerId(int customerId) {
        this.i = customerId;
    }

    public void setCzechLimitForVerifiedUser(ReminderLimitVerifiedDto czechLimitForVerifiedUser) {
        this.clmt = czechLimitForVerifiedUser;
    }

    public void setEmailVerified(boolean emailVerified) {
        this.ev = emailVerified;
    }

    public void setKyc(KycStateDto kyc) {
        this.kyc = kyc;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.t = lastLoginTime;
    }

    public void setLocaleIdentifier(String localeIdentifier) {
        this.li = localeIdentifier;
    }

    public void setLoginLogoutSession(SessionLimitDto loginLogoutSession) {
        this.climt = loginLogoutSession;
    }

    public void setLoginSession(SessionLimitDto loginSession) {
        this.clnt = loginSession;
    }

    public void setNumOfUnreadMessage(int numOfUnreadMessage) {
        this.m = numOfUnreadMessage;
    }

    public void setPhoneVerified(boolean phoneVerified) {
        this.pv = phoneVerified;
    }

    public void setPopUp(PopUpDto popUp) {
        this.p = popUp;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setUserName(String userName) {
        this.u = userName;
    }
}
