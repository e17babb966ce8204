/*
 * Wraps a list of BalanceSeamlesBonusDto entries and one flag, read as whether the user is blocked
 * from inter-account transfers, each through a plain getter and setter.
 */
package common.models;

import java.util.ArrayList;

public class BalanceSeamlessBonusArrayDto {


    private ArrayList<BalanceSeamlesBonusDto> b;


    private boolean uft;

    public ArrayList<BalanceSeamlesBonusDto> getBalances() {
        return b;
    }

    public boolean isUserBlockedforInterAccountTransfers() {
        return uft;
    }

    public void setBalances(ArrayList<BalanceSeamlesBonusDto> balances) {
        this.b = balances;
    }

    public void setUserBlockedforInterAccountTransfers(boolean blocked) {
        this.uft = blocked;
    }

}
