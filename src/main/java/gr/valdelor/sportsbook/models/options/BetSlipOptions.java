/*
 * Collects the values of a bet slip: identifiers, hash and slip strings, odds and stake, leg
 * index, flags, a bonus token id, id lists, a nested BetSlipPlaceOptions and a list of
 * BetUpdateOptions. Each field has one getter and one setter with no validation. Several accessors
 * use names other than their fields, such as getFreebetId for bonusTokenId and
 * getRemoveSelectionIds for ids. Boxed fields stay null until set.
 */
package gr.valdelor.sportsbook.models.options;

import java.util.ArrayList;

public class BetSlipOptions {
    private String id, hash, betref, slipdata, GENSLIP, GENUID, tag;
    /**
     * Boxed Float, but getAmount and getOdds unbox to float, so each must be set before it is read
     * or a NullPointerException is thrown.
     */
    private Float odds, amount;
    private Integer index, fbt;
    private Boolean multiples, banker, speedBet;
    /**
     * isChecked() also unboxes, so setChecked must run before it. banker, multiples and speedBet
     * are returned boxed and may be null.
     */
    private Boolean isChecked;

    private String bonusTokenId;
    private ArrayList<String> betrefs, ids, selectionIds;
    private BetSlipPlaceOptions betslip;
    private ArrayList<BetUpdateOptions> bets;

    /**
     * Package-private, unlike the other fields, so same-package classes can set type directly.
     */
    String type;

    public float getAmount() {
        return amount;
    }

    public String getBetref() {
        return betref;
    }

    public ArrayList<String> getBetrefs() {
        return betrefs;
    }

    public ArrayList<BetUpdateOptions> getBets() {
        return bets;
    }

    public BetSlipPlaceOptions getBetslip() {
        return betslip;
    }

    public String getFreebetId() {
        return bonusTokenId;
    }

    /**
     * Returns fbt, null until setFullbetId is called.
     */
    public Integer getFullbetId() {
        return fbt;
    }

    public String getGenUID() {
        return GENUID;
    }

    public String getGenslip() {
        return GENSLIP;
    }

    public String getHash() {
        return hash;
    }

    public String getId() {
        return id;
    }

    public Integer getLegIndex() {
        return index;
    }

    public float getOdds() {
        return odds;
    }

    /**
     * Reads the ids list, the one written by setRemoveSelectionIds; selectionIds is a separate
     * list with its own accessors.
     */
    public ArrayList<String> getRemoveSelectionIds() {
        return ids;
    }

    public ArrayList<String> getSelectionIds() {
        return selectionIds;
    }

    public String getSlipdata() {
        return slipdata;
    }

    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public Boolean isBanker() {
        return banker;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public Boolean isMultiples() {
        return multiples;
    }

    public Boolean isSpeedBet() {
        return speedBet;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setBanker(Boolean banker) {
        this.banker = banker;
    }

    public void setBetref(String betref) {
        this.betref = betref;
    }

    public void setBetrefs(ArrayList<String> betrefs) {
        this.betrefs = betrefs;
    }

    public void setBets(ArrayList<BetUpdateOptions> bets) {
        this.bets = bets;
    }

    public void setBetslip(BetSlipPlaceOptions betslip) {
        this.betslip = betslip;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Writes bonusTokenId, which is otherwise reached only through getFreebetId.
     */
    public void setFreebetId(String freebetId) {
        bonusTokenId = freebetId;
    }

    public void setFullbetId(Integer fullbetId) {
        this.fbt = fullbetId;
    }

    public void setGenUID(String genUID) {
        GENUID = genUID;
    }

    public void setGenslip(String genslip) {
        GENSLIP = genslip;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Stores the index field; a null passed here reads back as null from getLegIndex.
     */
    public void setLegIndex(Integer index) {
        this.index = index;
    }

    public void setMultiples(Boolean multiples) {
        this.multiples = multiples;
    }

    public void setOdds(float odds) {
        this.odds = odds;
    }

    public void setRemoveSelectionIds(ArrayList<String> ids) {
        this.ids = ids;
    }

    public void setSelectionIds(ArrayList<String> selectionIds) {
        this.selectionIds = selectionIds;
    }

    public void setSlipdata(String slipdata) {
        this.slipdata = slipdata;
    }

    public void setSpeedBet(Boolean speedBet) {
        this.speedBet = speedBet;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(String type) {
        this.type = type;
    }
}
