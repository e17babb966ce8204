/*
 * Carries a customer's balance figures (base, casino chips, casino bonus, open bets, sportsbook
 * full and bonus balances), currency code and symbol, open bet count and two display flags. It
 * exposes part of this through BalanceSummary for callers that only need a summary. The rest is
 * available through its own getters. initModelMap builds the inherited model map from these
 * fields.
 */
package common.models;

import common.helpers.AppUtils;
import common.interfaces.BalanceSummary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BalanceDto extends BaseModelDto implements BalanceSummary {
    private float bb;
    private float cbb;
    private float cb;
    private boolean scb;
    private String cc;
    private String cs;
    private float ob;
    /**
     * Open bet count; getOpenBetsCount returns it and it reads 0 when unset.
     */
    private int o;
    private float fb;
    private float sbb;
    private boolean sw;

    @Override
    public float getBaseBalance() {
        return this.bb;
    }

    public float getCasinoBonusBalance() {
        return this.cbb;
    }

    @Override
    public float getCasinoChipsBalance() {
        return this.cb;
    }

    public String getCurrencyCode() {
        return this.cc;
    }

    @Override
    public String getCurrencySymbol() {
        return this.cs;
    }

    public float getOpenBetsBalance() {
        return this.ob;
    }

    @Override
    public int getOpenBetsCount() {
        return this.o;
    }

    public float getSportsBookFullBalance() {
        return this.fb;
    }

    public float getSportsbookBonusBalance() {
        return this.sbb;
    }

    /**
     * Returns fb, the same field as getSportsBookFullBalance, so the two getters always agree.
     */
    @Override
    public float getTotalBettingBalance() {
        return this.fb;
    }

    /**
     * Delegates to getSportsbookBonusBalance, so the casino bonus balance in cbb is not included
     * in this total.
     */
    public float getTotalDisplayBonusBalance() {
        return getSportsbookBonusBalance();
    }

    /**
     * Rebuilds mModelMap with AppUtils.toFieldMap and then runs the shared cascade into nested
     * models. The fields of this class are floats, an int, booleans and strings, so none of them
     * is passed on to. An exception during the walk is logged and ends it.
     */
    @Override
    public void initModelMap() {
        if (this.mModelMap == null) {
            this.mModelMap = new HashMap<>();
        }
        try {
            this.mModelMap = AppUtils.toFieldMap(this);
            for (Map.Entry<String, Object> entry : this.mModelMap.entrySet()) {
                if (entry.getValue() != null && (entry.getValue() instanceof BaseModelDto)) {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                } else if (entry.getValue() instanceof ArrayList) {
                    Iterator it = ((ArrayList) entry.getValue()).iterator();
                    while (it.hasNext()) {
                        Object next = it.next();
                        if (entry.getValue() != null && (next instanceof BaseModelDto)) {
                            ((BaseModelDto) next).initModelMap();
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public boolean isSeamlessWallet() {
        return this.sw;
    }

    public void setBaseBalance(float baseBalance) {
        this.bb = baseBalance;
    }

    public void setCasinoBonusBalance(float casinoBonusBalance) {
        this.cbb = casinoBonusBalance;
    }

    public void setCasinoChipsBalance(float casinoChipsBalance) {
        this.cb = casinoChipsBalance;
    }

    public void setCurrencyCode(String currencyCode) {
        this.cc = currencyCode;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.cs = currencySymbol;
    }

    public void setOpenBetsBalance(float openBetsBalance) {
        this.ob = openBetsBalance;
    }

    public void setOpenBetsCount(int openBetsCount) {
        this.o = openBetsCount;
    }

    public void setSeamlessWallet(boolean seamlessWallet) {
        this.sw = seamlessWallet;
    }

    /**
     * Sets the flag that showCasinoBonus reads; the getter is named without the usual "is" or
     * "get" prefix.
     */
    public void setShowCasinoBonus(boolean showCasinoBonus) {
        this.scb = showCasinoBonus;
    }

    public void setSportsBookFullBalance(float sportsBookFullBalance) {
        this.fb = sportsBookFullBalance;
    }

    public void setSportsbookBonusBalance(float sportsbookBonusBalance) {
        this.sbb = sportsbookBonusBalance;
    }

    public boolean showCasinoBonus() {
        return this.scb;
    }
}
