/*
 * Plain data holder for one casino game, with table limits, display text, image and info links,
 * jackpot data and a favourite flag. Each getter returns its field unchanged, and each setter
 * overwrites one field.
 */
package casino.models;

public class CasinoGameDto extends BaseCasinoGameDto
{
    /**
     * The min and max bet are floats that default to 0 when never set.
     */
    private float minb;
    private float maxb;
    private String slt;
    private String iurl;
    private String cs;
    private String d;
    private String i;
    private String id;
    private String dn;
    /**
     * Boxed Integer, so getTableId returns null until setTableId is called.
     */
    private Integer ti;
    private String li;
    /**
     * Jackpot amount as a double, paired with the currency string in jcr.
     */
    private double jpr;
    private String jcr;
    private String oc;
    private boolean f;

    public String getCurrencySymbol()
    {
        return cs;
    }

    public String getDealerName()
    {
        return dn;
    }

    public String getFlagIconUrl()
    {
        return li;
    }

    public String getGameCode()
    {
        return i;
    }

    public String getId()
    {
        return id;
    }

    public String getInfoUrl()
    {
        return iurl;
    }

    public String getJackpotCurrency()
    {
        return jcr;
    }

    public double getJackpotPrice()
    {
        return jpr;
    }

    public float getMaxBet()
    {
        return maxb;
    }

    public float getMinBet()
    {
        return minb;
    }

    public String getOriginalCategory()
    {
        return oc;
    }

    public String getSlots()
    {
        return slt;
    }

    public Integer getTableId()
    {
        return ti;
    }

    public String getTitle()
    {
        return d;
    }

    public boolean isFavorite()
    {
        return f;
    }

    public void setCurrencySymbol(String currencySymbol)
    {
        this.cs = currencySymbol;
    }

    public void setDealerName(String dealerName)
    {
        this.dn = dealerName;
    }

    public void setFavorite(boolean favorite)
    {
        this.f = favorite;
    }

    public void setFlagIconUrl(String flagIconUrl)
    {
        this.li = flagIconUrl;
    }

    public void setGameCode(String gameCode)
    {
        this.i = gameCode;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setInfoUrl(String infoUrl)
    {
        this.iurl = infoUrl;
    }

    public void setJackpotCurrency(String jackpotCurrency)
    {
        this.jcr = jackpotCurrency;
    }

    public void setJackpotPrice(double jackpotPrice)
    {
        this.jpr = jackpotPrice;
    }

    public void setMaxBet(float maxBet)
    {
        this.maxb = maxBet;
    }

    public void setMinBet(float minBet)
    {
        this.minb = minBet;
    }

    public void setOriginalCategory(String originalCategory)
    {
        this.oc = originalCategory;
    }

    public void setSlots(String slots)
    {
        this.slt = slots;
    }

    /**
     * Takes a primitive int that is autoboxed into ti, so this setter can never store null.
     */
    public void setTableId(int tableId)
    {
        this.ti = tableId;
    }

    public void setTitle(String title)
    {
        this.d = title;
    }
}
