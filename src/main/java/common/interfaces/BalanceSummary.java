/*
 * Declares read access to open bet count, balances and currency symbol.
 */
package common.interfaces;

public interface BalanceSummary {
    int getOpenBetsCount();

    float getTotalBettingBalance();

    float getBaseBalance();

    float getCasinoChipsBalance();

    String getCurrencySymbol();
}
