/*
 * Holds the data for a cash-out on one bet: bet id, hash, amount and original amount, all as
 * strings. All four are passed to the constructor and can be changed through setters.
 */
package gr.valdelor.sportsbook.models.options;

public class CashoutOptions {
    String betId, hash, amount, originalAmount;

    /**
     * Argument order differs from field order, with hash last, so callers pass betId, amount,
     * originalAmount, hash. Amounts are stored as given, with none of the comma conversion that
     * BetUpdateOptions does.
     */
    public CashoutOptions(String betId, String amount, String originalAmount, String hash) {
        this.betId = betId;
        this.hash = hash;
        this.amount = amount;
        this.originalAmount = originalAmount;
    }

    public String getAmount() {
        return amount;
    }

    public String getBetId() {
        return betId;
    }

    public String getHash() {
        return hash;
    }

    public String getOriginalAmount() {
        return originalAmount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBetId(String betId) {
        this.betId = betId;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setOriginalAmount(String originalAmount) {
        this.originalAmount = originalAmount;
    }
}
