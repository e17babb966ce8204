package common.models.sportsbook;

/**
 * The three preset stakes of the multibet (bet mentor) screen, in the short-name style of
 * BetAmountsDto: a1, a2, a3.
 */
public class AmountsDto {
    private double a1;
    private double a2;
    private double a3;

    public double getFirstAmount() {
        return a1;
    }

    public double getSecondAmount() {
        return a2;
    }

    public double getThirdAmount() {
        return a3;
    }
}
