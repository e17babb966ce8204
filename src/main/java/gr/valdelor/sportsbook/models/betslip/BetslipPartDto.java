/*
 * Models one selection, or leg, of a bet slip: its tag, event, market and selection ids and names,
 * price, sport, league and zone ids, a banker flag, live, virtual, suspended and in-play flags, a
 * start time and an optional live data object. Getter and setter names differ from the short field
 * names they touch, so the field behind a flag should be checked before changing it. initModelMap
 * refreshes the inherited field map and re-initialises the nested live data, which in turn walks
 * its own nested values.
 */
package gr.valdelor.sportsbook.models.betslip;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Model object that represents a part of the bet slip response
 */

public class BetslipPartDto extends BaseModelDto
{
	private boolean bn;
	private boolean mu;
	/**
	 * A wrapper Integer, so the part condition can be null and getPartCondition returns that null
	 * as is.
	 */
	private Integer pc;
	/**
	 * si holds the sport id as a String, separate from the int asi read by getARDSportId; the two
	 * are set independently.
	 */
	private String t, ei, si, mi, ms, i;
	private String d;
	private ArrayList<String> ncs;
	private BetSlipLiveDataDto ld;
	/**
	 * The selection price as a float, 0 until set; getSelectionPrice returns it unchanged.
	 */
	private float o;
	private String e;
	private String m;
	private int mti;
	private int lei, zoi;
	private int li;
	private int asi;
	private boolean lv;
	/**
	 * Read by isVirtual and written by setVirtuals; the setter name is plural while the getter is
	 * not.
	 */
	private boolean v;
	private boolean sp;
	/**
	 * Read by isInPlay and written by setInPlay, and distinct from lv, which isLive reports.
	 */
	private boolean wgl;
	/**
	 * Starts at 0 explicitly, the same value an int field would take by default.
	 */
	private int sn = 0;
    /**
     * Returned by getVirtualPartStartTime; a long that reads 0 until set.
     */
    private long btt;


    public int getARDSportId()
	{
		return asi;
	}

	public String getEventId()
	{
		return ei;
	}

	public String getEventName()
	{
		return e;
	}

	public int getLeagueId()
	{
		return lei;
	}

	public int getLegNumber()
	{
		return li;
	}

	public BetSlipLiveDataDto getLiveData()
	{
		return ld;
	}

	public String getMarketId()
	{
		return mi;
	}

	public String getMarketName()
	{
		return m;
	}

	public String getMarketType()
	{
		return ms;
	}

	public int getMarketTypeId()
	{
		return mti;
	}

    public ArrayList<String> getNonCombinableSelections() {
        return ncs;
    }

    public Integer getPartCondition()
	{
		return pc;
	}

	public String getPartTag()
	{
		return t;
	}

	public String getSelectionId()
	{
		return i;
	}

	public String getSelectionName()
	{
		return d;
	}

	public int getSelectionNumber() { return sn; }

	public float getSelectionPrice()
	{
		return o;
	}

	public String getSportId()
	{
		return si;
	}

    public long getVirtualPartStartTime() {
        return btt;
    }

    public int getZoneId()
	{
		return zoi;
	}

	/**
	 * Inits all map of variables that is needed when change is happening in the object <pre>
	 * BaseModel class </pre>
	 */
	@Override
	public void initModelMap()
	{
		if (mModelMap == null)
		{
			mModelMap = new HashMap<String, Object>();
		}
		try
		{
			// With ld set, the loop finds a BetSlipLiveDataDto value and calls its initModelMap,
			// so the live score data is refreshed together with the part; a null ld is skipped.
			mModelMap = AppUtils.toFieldMap(this);
			for (Map.Entry<String, Object> entry : mModelMap.entrySet())
			{
				if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto)
				{
					BaseModelDto retModel = (BaseModelDto) entry.getValue();
					retModel.initModelMap();
				}
				else if (entry.getValue() instanceof ArrayList<?> && entry.getValue() != null)
				{
					ArrayList<?> list = (ArrayList<?>) entry.getValue();
					for (Object oItem : list)
					{
						if (oItem instanceof BaseModelDto)
						{
							BaseModelDto model = (BaseModelDto) oItem;
							model.initModelMap();
						}
					}
				}

			}
		}
		catch (Exception e)
		{
			// The catch parameter e hides the String field e, the event name, only within this
			// block.
			AppUtils.logException(e);
		}
	}

	public boolean isBanker()
	{
		return bn;
	}

	public boolean isLive()
	{
		return lv;
	}

	public boolean isSuspended()
	{
		return sp;
	}

	public boolean isUsedInComboBet()
	{
		return mu;
	}

	public boolean isVirtual()
	{
		return v;
	}

	public boolean isInPlay()
	{
		return wgl;
	}

	public void setARDSportId(int ardSportId)
	{
		this.asi = ardSportId;
	}

	public void setBanker(boolean banker)
	{
		this.bn = banker;
	}

	public void setEventId(String eventId)
	{
		this.ei = eventId;
	}

	public void setEventName(String eventName)
	{
		this.e = eventName;
	}

	public void setInPlay(boolean inPlay)
	{
		this.wgl = inPlay;
	}

	public void setLeagueId(int leagueId)
	{
		this.lei = leagueId;
	}

	public void setLegNumber(int legNumber)
	{
		this.li = legNumber;
	}

	public void setLive(boolean live)
	{
		this.lv = live;
	}

	public void setLiveData(BetSlipLiveDataDto liveData)
	{
		this.ld = liveData;
	}

	public void setMarketId(String marketId)
	{
		this.mi = marketId;
	}

	public void setMarketName(String marketName)
	{
		this.m = marketName;
	}

	public void setMarketType(String marketType)
	{
		this.ms = marketType;
	}

	public void setMarketTypeId(int marketTypeId)
	{
		this.mti = marketTypeId;
	}

    public void setNonCombinableSelections(ArrayList<String> nonCombinableSelections) {
        this.ncs = nonCombinableSelections;
    }

    public void setPartCondition(Integer partCondition)
	{
		this.pc = partCondition;
	}

	public void setPartTag(String partTag)
	{
		this.t = partTag;
	}

	public void setSelectionId(String selectionId)
	{
		this.i = selectionId;
	}

	public void setSelectionName(String selectionName)
	{
		this.d = selectionName;
	}

	public void setSelectionNumber(int selectionNumber) { this.sn = selectionNumber; }

	public void setSelectionPrice(float selectionPrice)
	{
		this.o = selectionPrice;
	}

	public void setSportId(String sportId)
	{
		this.si = sportId;
	}

	public void setSuspended(boolean suspended)
	{
		this.sp = suspended;
	}

	public void setUsedInComboBet(boolean usedInComboBet)
	{
		this.mu = usedInComboBet;
	}

    public void setVirtualPartStartTime(long virtualPartStartTime) {
        this.btt = virtualPartStartTime;
    }

    public void setVirtuals(boolean virtuals)
	{
		this.v = virtuals;
	}

	public void setZoneId(int zoneId)
	{
		this.zoi = zoneId;
	}

}
