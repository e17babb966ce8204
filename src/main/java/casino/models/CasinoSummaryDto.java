package casino.models;

/**
 * Session summary of one closed game (casino/api/games/SessionSummary): the session's duration in
 * milliseconds, the amount bet, the amount won and the total (winnings less bets).
 */
public class CasinoSummaryDto
{
    private double sessionDuration;
    private float bets;
    private float winnings;
    private float total;

    public double getSessionDuration()
    {
        return sessionDuration;
    }

    public float getBets()
    {
        return bets;
    }

    public float getWinnings()
    {
        return winnings;
    }

    public float getTotal()
    {
        return total;
    }
}
