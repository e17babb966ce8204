/*
 * Holds the data for placing a bet slip: lists of BetslipBetDto, BetslipFreebetOptions and
 * BetslipPartDto, a hash, a unique id and an oddschanges count, each behind a plain getter and
 * setter. The list setters keep the caller's list object, so later changes made to it show through
 * the getters.
 */
package gr.valdelor.sportsbook.models.options;

import gr.valdelor.sportsbook.models.betslip.BetslipBetDto;
import gr.valdelor.sportsbook.models.betslip.BetslipPartDto;

import java.util.ArrayList;

public class BetSlipPlaceOptions {
    /**
     * b and p are read through getBets and getParts and written through setBets and setParts.
     */
    private ArrayList<BetslipBetDto> b;
    private ArrayList<BetslipFreebetOptions> bonuses;
    private ArrayList<BetslipPartDto> p;
    private String hash, uniqueId;
    /**
     * Primitive, so it reads 0 until setOddschanges is called.
     */
    private int oddschanges;

    public ArrayList<BetslipBetDto> getBets() {
        return b;
    }

    public ArrayList<BetslipFreebetOptions> getBonuses() {
        return bonuses;
    }

    public String getHash() {
        return hash;
    }

    public int getOddschanges() {
        return oddschanges;
    }

    public ArrayList<BetslipPartDto> getParts() {
        return p;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setBets(ArrayList<BetslipBetDto> bets) {
        this.b = bets;
    }

    public void setBonuses(ArrayList<BetslipFreebetOptions> bonuses) {
        this.bonuses = bonuses;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setOddschanges(int oddschanges) {
        this.oddschanges = oddschanges;
    }

    public void setParts(ArrayList<BetslipPartDto> parts) {
        this.p = parts;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
