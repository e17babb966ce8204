package gr.valdelor.sportsbook.models;

import java.util.ArrayList;

/**
 * The bet-of-the-day payload: the ads under "bod".
 */
public class BetOfDaysHolderDto {
    ArrayList<BetAdDto> bod;

    public ArrayList<BetAdDto> getBod() {
        return bod;
    }

    public void setBod(ArrayList<BetAdDto> bod) {
        this.bod = bod;
    }
}
