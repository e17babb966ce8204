/*
 * Holds a multibet result: a list of selections with their count, total odds, total winnings and
 * stake as floats, a currency symbol, error texts, an out-of-range message, an encoded payload
 * string and a success flag. Unlike the other models in this package shown here, it does not
 * extend BaseModelDto, so it has no field map and the initModelMap walks in these classes never
 * reach it.
 */
package gr.valdelor.sportsbook.models;

import java.util.ArrayList;

public class MultibetDto {
    private ArrayList<MultibetSelectionDto> sel;

    /**
     * nos, st, cs and ge have getters but no setters here; nos is stored on its own and is not
     * derived from sel.size().
     */
    private int nos;

    private float to;

    private float tw;
    
    private float st;

    private String cs;
    private String e;

    private String ge;

    private String eplp;

    private String orm;

    private boolean sc;

    public String getCurrencySymbol() {
        return cs;
    }

    public String getEncodedPayloadPrediction() {
        return eplp;
    }

    public String getError() {
        return e;
    }

    public String getGeneralError() {
        return ge;
    }

    public int getNumberOfSelections() {
        return nos;
    }

    public String getOutOfRangeMessage() {
        return orm;
    }

    public ArrayList<MultibetSelectionDto> getSelections() {
        return sel;
    }

    public float getStake() {
        return st;
    }

    public float getTotalOdds() {
        return to;
    }

    public float getTotalWinnings() {
        return tw;
    }

    /**
     * Primitive flag, so it reads false until set.
     */
    public boolean isSucceeded() {
        return sc;
    }

    public void setEncodedPayloadPrediction(String encodedPayloadPrediction) {
        this.eplp = encodedPayloadPrediction;
    }

    public void setError(String error) {
        this.e = error;
    }

    public void setOutOfRangeMessage(String outOfRangeMessage) {
        this.orm = outOfRangeMessage;
    }

    public void setSelections(ArrayList<MultibetSelectionDto> selections) {
        this.sel = selections;
    }

    public void setTotalOdds(float totalOdds) {
        this.to = totalOdds;
    }

    public void setTotalWinnings(float totalWinnings) {
        this.tw = totalWinnings;
    }
}
