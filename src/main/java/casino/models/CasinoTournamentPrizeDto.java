/*
 * Data holder for one tournament prize, with its placement, amount, amount text, type code and
 * type name. The type code starts at -1 instead of the int default.
 */
package casino.models;

public class CasinoTournamentPrizeDto 
{
    private String pv;
    private String p;
    private int pt;
    private double a;
    private String awc;
    private String ptn;
    /**
     * Stays null until setPlacementWithText is called.
     */
    private String ptx = null;

    public CasinoTournamentPrizeDto()
    {
        // A prize whose type is never set reads -1 from getPrizeType instead of 0, so 0 can be a
        // real type code.
        pt = -1;
    }

    /**
     * Numeric amount; awc holds the same prize as display text with its currency.
     */
    public double getAmount()
    {
        return a;
    }

    public String getAmountWithCurrency()
    {
        return awc;
    }

    public String getPlacement()
    {
        return p;
    }

    public String getPlacementWithText()
    {
        return ptx;
    }

    public int getPrizeType()
    {
        return pt;
    }

    public String getPrizeTypeName()
    {
        return ptn;
    }

    public String getPrizeValue()
    {
        return pv;
    }

    public void setAmount(double amount)
    {
        this.a = amount;
    }

    public void setAmountWithCurrency(String amountWithCurrency)
    {
        this.awc = amountWithCurrency;
    }

    public void setPlacement(String placement)
    {
        this.p = placement;
    }

    public void setPlacementWithText(String placementWithText)
    {
        this.ptx = placementWithText;
    }

    public void setPrizeType(int prizeType)
    {
        this.pt = prizeType;
    }

    public void setPrizeTypeName(String prizeTypeName)
    {
        this.ptn = prizeTypeName;
    }

    public void setPrizeValue(String prizeValue)
    {
        this.pv = prizeValue;
    }
}
