/*
 * Holds the data for one live casino table: game code, dealer name, bet limits and currency. The
 * fields are package-private and each one also has a getter and a setter.
 */
package casino.models;

public class LiveCasinoGameData
{
    String ti;
    String dn;
    /**
     * Bet limits default to 0 until their setters are called.
     */
    float minb;
    float maxb;
    String cs;

    public String getCurrency()
    {
        return cs;
    }

    public String getDealersName()
    {
        return dn;
    }

    /**
     * Returns the field ti as the game code.
     */
    public String getGameCode()
    {
        return ti;
    }

    public float getMaxBet()
    {
        return maxb;
    }

    public float getMinBet()
    {
        return minb;
    }

    public void setCurrency(String currency)
    {
        this.cs = currency;
    }

    public void setDealersName(String dealersName)
    {
        this.dn = dealersName;
    }

    public void setGameCode(String gameCode)
    {
        this.ti = gameCode;
    }

    public void setMaxBet(float maxBet)
    {
        this.maxb = maxBet;
    }

    public void setMinBet(float minBet)
    {
        this.minb = minBet;
    }
}
