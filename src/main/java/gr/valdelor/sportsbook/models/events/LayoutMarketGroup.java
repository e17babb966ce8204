/*
 * Describes how a group of markets is laid out: its filters, its rows, a list of market strings
 * and a tab layout string. It uses the same model-map mechanism as the event models. initModelMap
 * flattens the group and then initialises each filter or row element that is a BaseModelDto.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LayoutMarketGroup extends BaseModelDto
{
    /**
     * Fields are package-private and may be null. Getters hand out the stored lists themselves, so
     * a change made through a returned list shows in this object.
     */
    ArrayList<MarketGroupFilter> filters;
    ArrayList<String> markets;
    ArrayList<MarketGroupRow> rows;
    String tabLayout;

    public ArrayList<MarketGroupFilter> getFilters()
    {
        return filters;
    }

    public ArrayList<String> getMarkets()
    {
        return markets;
    }

    public ArrayList<MarketGroupRow> getRows()
    {
        return rows;
    }

    public String getTabLayout()
    {
        return tabLayout;
    }

    @Override
    public void initModelMap()
    {
        if (mModelMap == null)
            mModelMap = new HashMap<>();

        try
        {
            // toFieldMap replaces the map. Because markets and tabLayout hold strings, only the
            // filters and rows lists can add nested models to the walk below.
            mModelMap = AppUtils.toFieldMap(this);

            for (Map.Entry<String, Object> entry : mModelMap.entrySet())
            {
                if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto)
                    ((BaseModelDto) entry.getValue()).initModelMap();
                else if (entry.getValue() instanceof ArrayList && entry.getValue() != null)
                    for (Object object : (ArrayList) entry.getValue())
                        if (object instanceof BaseModelDto)
                            ((BaseModelDto) object).initModelMap();
            }
        }
        catch (Exception e)
        {
            // Failures are logged and swallowed, and the group keeps whatever map was assigned
            // before the exception.
            AppUtils.logException(e);
        }
    }

    public void setFilters(ArrayList<MarketGroupFilter> filters)
    {
        this.filters = filters;
    }

    public void setMarkets(ArrayList<String> markets)
    {
        this.markets = markets;
    }

    public void setRows(ArrayList<MarketGroupRow> rows)
    {
        this.rows = rows;
    }

    public void setTabLayout(String tabLayout)
    {
        this.tabLayout = tabLayout;
    }
}
