/*
 * Holds one match-combo bet-slip entry: stake and odds, event, market and selection identifiers,
 * state strings, a unique id, a hash and a full-bet number, each with a plain getter and setter.
 */
package gr.valdelor.sportsbook.models.options;

public class MatchComboBetslipOptions {
    /**
     * amount is a primitive double and reads 0.0 until set, while odd is a boxed Double and
     * fullBet a boxed Integer.
     */
    private double amount;
    private Double odd;
    private String clientState, event, market, selection, selectionId, state, uniqueId, hash;
    private Integer fullBet;

    public double getAmount() {
        return amount;
    }

    public String getClientState() {
        return clientState;
    }

    public String getEvent() {
        return event;
    }

    /**
     * Returns the boxed fullBet, which is null if setFullbetId was never called. The setter takes
     * an int, so it can't store null.
     */
    public Integer getFullbetId() {
        return fullBet;
    }

    public String getHash() {
        return hash;
    }

    public String getMarket() {
        return market;
    }

    /**
     * Unboxes odd, so setOdd must be called first, or a NullPointerException is thrown.
     */
    public double getOdd() {
        return odd;
    }

    public String getSelection() {
        return selection;
    }

    public String getSelectionId() {
        return selectionId;
    }

    public String getState() {
        return state;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setClientState(String clientState) {
        this.clientState = clientState;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setFullbetId(int fullbetId) {
        this.fullBet = fullbetId;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setOdd(double odd) {
        this.odd = odd;
    }

    public void setSelection(String selection) {
        this.selection = selection;
    }

    public void setSelectionId(String selectionId) {
        this.selectionId = selectionId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
