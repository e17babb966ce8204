/*
 * Base offer model, with a title, subtitle, image, background colour, link, type and the table and
 * tournament it points to. initModelMap fills the inherited mModelMap from this object's fields
 * and then asks each nested DTO, directly or inside an ArrayList, to build its own map. Subclasses
 * override initModelMap with the same walk.
 */
package casino.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CasinoOfferDto extends BaseModelDto
{
    private boolean cc;
    /**
     * Publish time in milliseconds, returned as is by getPublishedMillis.
     */
    private long dt;
    private String t;
    private String st;
    private String bi;
    /**
     * Offer type code as an int, defaulting to 0.
     */
    private int ot;
    private String a;
    private String bc;
    private String u;
    private int tid;
    /**
     * Table id starts at 0, the same as the int default, so an offer with no table reads 0.
     */
    private int ti = 0;

    public String getAlternative()
    {
        return a;
    }

    public String getBackgroundColor()
    {
        return bc;
    }

    public String getBigImageUrl()
    {
        return bi;
    }

    public int getOfferType()
    {
        return ot;
    }

    public String getOfferUrl()
    {
        return u;
    }

    public long getPublishedMillis()
    {
        return dt;
    }

    public String getSubtitle()
    {
        return st;
    }

    public int getTableId()
    {
        return ti;
    }

    public String getTitle()
    {
        return t;
    }

    public int getTournamentId()
    {
        return tid;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initModelMap()
    {
        // Makes sure mModelMap is not null if toFieldMap throws before the assignment below.
        if (mModelMap == null)
        {
            mModelMap = new HashMap<>();
        }

        try
        {
            // The map from toFieldMap replaces any earlier one, so calling this again rebuilds it
            // from the current field values.
            mModelMap = AppUtils.toFieldMap(this);

            for (Map.Entry<String, Object> currEntry : mModelMap.entrySet())
            {
                // A value that is itself a BaseModelDto builds its own map. An ArrayList value has
                // each BaseModelDto element handled the same way, and other elements are skipped.
                if (currEntry.getValue() != null && currEntry.getValue() instanceof BaseModelDto)
                {
                    ((BaseModelDto) currEntry.getValue()).initModelMap();
                }
                else
                {
                    if (currEntry.getValue() instanceof ArrayList && currEntry.getValue() != null)
                    {
                        for (Object currObj : (ArrayList) currEntry.getValue())
                        {
                            if (currObj instanceof BaseModelDto)
                            {
                                ((BaseModelDto) currObj).initModelMap();
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Errors from the mapping or from the nested calls are logged and swallowed.
            AppUtils.logException(e);
        }
    }

    public boolean isCalendar()
    {
        return cc;
    }

    public void setAlternative(String alternative)
    {
        this.a = alternative;
    }

    public void setBackgroundColor(String backgroundColor)
    {
        this.bc = backgroundColor;
    }

    public void setBigImageUrl(String bigImageUrl)
    {
        this.bi = bigImageUrl;
    }

    /**
     * Setter for cc; the getter for it is isCalendar.
     */
    public void setIsCalendar(boolean calendar)
    {
        this.cc = calendar;
    }

    public void setOfferType(int offerType)
    {
        this.ot = offerType;
    }

    public void setOfferUrl(String offerUrl)
    {
        this.u = offerUrl;
    }

    public void setPublishedMillis(long publishedMillis)
    {
        this.dt = publishedMillis;
    }

    public void setSubtitle(String subtitle)
    {
        this.st = subtitle;
    }

    public void setTableId(int tableId)
    {
        this.ti = tableId;
    }

    public void setTitle(String title)
    {
        this.t = title;
    }

    public void setTournamentId(int tournamentId)
    {
        this.tid = tournamentId;
    }
}
