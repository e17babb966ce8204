/*
 * Describes one sports event as a flat data object: identifiers, names, league and region, start
 * time, flags, participants, markets and promotions, mostly behind getters and setters over short
 * field names. getHomeTeamName and getAwayTeamName take team names from the participant list by
 * position. isLiveNow and isStreamAvailable turn an unset Boolean into false. initModelMap
 * rebuilds the model map from all fields, then lets each nested BaseModelDto, directly or as an
 * ArrayList element, build its own map.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;
import common.models.ConfigStatsDto;

import gr.valdelor.sportsbook.interfaces.EventInfo;
import gr.valdelor.sportsbook.models.MarketDto;
import gr.valdelor.sportsbook.models.NotesLinkDto;
import gr.valdelor.sportsbook.models.ParticipantDto;
import gr.valdelor.sportsbook.models.PromoDto;
import gr.valdelor.sportsbook.models.PromotionMarketDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EventDto extends BaseModelDto implements EventInfo {
	
	/**
	 * A plain long, so an id that was never set reads as 0.
	 */
	long br;
	String i;
	
	String d;
	String nt;
	String ueo;
	PromoDto ep;
	ArrayList<LayoutMarketGroup> layoutMarketGroups;
	Boolean l;
	String ld;
	String li;
	ArrayList<MarketDto> o;
	boolean mc;
	NotesLinkDto ntl;
	String opid;
	boolean or;
	/**
	 * Order matters here: index 0 is read as the home side and index 1 as the away side.
	 */
	ArrayList<ParticipantDto> pt;
	ArrayList<PromotionMarketDto> promoMarkets;
	String rd;
	String ri;
	String sh;
	Boolean stm;
	boolean s;
	String si;
	boolean su;
	
	/**
	 * Has a getter but no setter in this class.
	 */
	ArrayList<ConfigStatsDto> stats;
	
	long tt;
	String a;
	String tvch;
	String ven;
	boolean v;
	boolean wgl;
	
	
	public long getBetRadarId() {
		return br;
	}
	
	
	public void setBetRadarId(long br) {
		this.br = br;
	}
	


	@Override
	public String getAwayTeamName () {
		// Returns the second participant's name. It returns null when the list is null, has fewer
		// than two entries, or AppUtils.isNonEmptyString rejects that name. With participants
		// named A and B it returns B.
		try{
			if ( pt == null || pt.size() < 2 ) {
				return null;
			}
			if ( pt!=null && AppUtils.isNonEmptyString(pt.get(1).getName()) ) {
				return pt.get(1).getName();
			}
		} catch (Exception e){
			// A failure, for example a null element at index 1, goes to AppUtils.logDebug with a
			// fixed message rather than the exception, and the method falls through to return
			// null.
			AppUtils.logDebug("DebugGML");
		}
		return null;
	}
	
	@Override
	public String getEventId () {
		return i;
	}
	
	@Override
	public boolean isVirtual () {
		return v;
	}
	
	public void setEventId ( String eventId ) {
		this.i = eventId;
	}
	
	@Override
	public String getEventName () {
		return d;
	}
	
	public void setEventName ( String eventName ) {
		this.d = eventName;
	}
	
	public String getEventNotes () {
		return nt;
	}
	
	public void setEventNotes ( String eventNotes ) {
		this.nt = eventNotes;
	}
	
	public String getEventOfferUrl () {
		return ueo;
	}
	
	public void setEventOfferUrl ( String eventOfferUrl ) {
		this.ueo = eventOfferUrl;
	}
	
	public PromoDto getEventPromo () {
		return ep;
	}
	
	public void setEventPromo ( PromoDto eventPromo ) {
		this.ep = eventPromo;
	}
	
	@Override
	public String getHomeTeamName () {
		// Same rule as getAwayTeamName, applied to index 0, so a single participant is enough.
		try{
			if ( pt == null || pt.size() < 1) {
				return null;
			}
			
			if ( pt!=null && AppUtils.isNonEmptyString(pt.get(0).getName()) ) {
				return pt.get(0).getName();
			}
		} catch (Exception e){
			AppUtils.logDebug("DebugGML");
		}
		return null;
	}
	
	public ArrayList<LayoutMarketGroup> getLayoutMarketGroups () {
		return layoutMarketGroups;
	}
	
	public void setLayoutMarketGroups ( ArrayList<LayoutMarketGroup> layoutMarketGroups ) {
		this.layoutMarketGroups = layoutMarketGroups;
	}
	
	@Override
	public Boolean isLiveNow () {
		// Null means unset and is reported as false, so callers never get null from this method.
		return l != null ? l : false;
	}
	
	public void setIsLiveNow ( Boolean liveNow ) {
		this.l = liveNow;
	}
	
	public String getLeagueDescription () {
		return ld;
	}
	
	public void setLeagueDescription ( String leagueDescription ) {
		this.ld = leagueDescription;
	}
	
	public String getLeagueId () {
		return li;
	}
	
	public void setLeagueId ( String leagueId ) {
		this.li = leagueId;
	}
	
	public ArrayList<MarketDto> getMarkets () {
		return o;
	}
	
	public void setMarkets ( ArrayList<MarketDto> markets ) {
		this.o = markets;
	}
	
	public boolean hasMatchCombo () {
		return mc;
	}
	
	public void setHasMatchCombo ( boolean matchCombo ) {
		this.mc = matchCombo;
	}
	
	public NotesLinkDto getNotesLink () {
		return ntl;
	}
	
	public void setNotesLink ( NotesLinkDto notesLink ) {
		this.ntl = notesLink;
	}
	
	public String getOpapId () {
		return opid;
	}
	
	public void setOpapId ( String opid ) {
		this.opid = opid;
	}
	
	@Override
	public boolean isOutrightEvent () {
		return or;
	}
	
	public void setOutrightEvent ( boolean outrightEvent ) {
		this.or = outrightEvent;
	}
	
	public ArrayList<ParticipantDto> getParticipants () {
		return pt;
	}
	
	public void setParticipants ( ArrayList<ParticipantDto> pt ) {
		this.pt = pt;
	}
	
	public ArrayList<PromotionMarketDto> getPromoMarkets () {
		return promoMarkets;
	}
	
	public void setPromoMarkets ( ArrayList<PromotionMarketDto> promoMarkets ) {
		this.promoMarkets = promoMarkets;
	}
	
	public String getRegionId () {
		return ri;
	}
	
	public void setRegionId ( String regionId ) {
		this.ri = regionId;
	}
	
	public String getRegionName () {
		return rd;
	}
	
	public void setRegionName ( String regionName ) {
		this.rd = regionName;
	}
	
	public String getShortName () {
		return sh;
	}
	
	public void setShortName ( String shortName ) {
		this.sh = shortName;
	}
	
	public Boolean isStreamAvailable () {
		// Same null-to-false rule as isLiveNow.
		return stm != null ? stm : false;
	}
	
	public void setIsStreamAvailable ( Boolean streamAvailable ) {
		this.stm = streamAvailable;
	}
	
	public boolean isSubscribed () {
		return s;
	}
	
	public void setSubscribed ( boolean subscribed ) {
		this.s = subscribed;
	}
	
	public String getSportId () {
		return si;
	}
	
	public void setSportId ( String sportId ) {
		this.si = sportId;
	}
	
	public boolean isSuspended () {
		return su;
	}
	
	public void setIsSuspended ( boolean isSuspended ) {
		this.su = isSuspended;
	}
	
	/**
	 * Returns 0 if setStartTime was never called.
	 */
	public long getStartTime () {
		return tt;
	}
	
	public void setStartTime ( long startTime ) {
		this.tt = startTime;
	}
	
	public ArrayList<ConfigStatsDto> getStats () {
		return stats;
	}
	
	/**
	 * Kept as a String, not a number, exactly as it was set.
	 */
	public String getTotalMarketsAvailable () {
		return a;
	}
	
	public void setTotalMarketsAvailable ( String totalMarketsAvailable ) {
		this.a = totalMarketsAvailable;
	}
	
	public String getTVChannel () {
		return tvch;
	}
	
	public void setTVChannel ( String tvch ) {
		this.tvch = tvch;
	}
	
	public boolean willGoLive () {
		return wgl;
	}
	
	public void setWillGoLive ( boolean willGoLive ) {
		this.wgl = willGoLive;
	}
	
	public String getVenue () {
		return ven;
	}
	
	public void setVenue ( String venue ) {
		this.ven = venue;
	}
	
	/**
	 * Writes v, which isVirtual reads.
	 */
	public void setVirtuals ( boolean virtuals ) {
		this.v = virtuals;
	}
	
	/**
	 * override ° initializes local sub-model object maps
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void initModelMap () {
		// Guarantees a map exists if toFieldMap throws, because the reassignment below is then
		// skipped.
		if ( mModelMap == null ) mModelMap = new HashMap<String,Object>();
		
		// No supertype initModelMap is called, and the map is replaced wholesale by
		// toFieldMap(this) instead of being extended.
		try{
			// 1) convert all fields to map
			mModelMap =  AppUtils.toFieldMap(this);
			
			// 2) initialize sub-model maps
			Iterator it = mModelMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pairs = (Map.Entry) it.next();
				// For markets in o, each element that is a BaseModelDto builds its own map through
				// the list branch, while a null ep fails instanceof and is skipped.
				if (pairs.getValue()!=null && pairs.getValue() instanceof BaseModelDto){
					BaseModelDto baseModelDto = (BaseModelDto) pairs.getValue();
					baseModelDto.initModelMap();
				}else if (pairs.getValue()instanceof ArrayList && pairs.getValue()!=null){
					ArrayList tmpList = (ArrayList) pairs.getValue();
					for(int i=0;i<tmpList.size();i++){
						if ( tmpList.get(i) instanceof BaseModelDto) {
							((BaseModelDto) tmpList.get(i)).initModelMap();
						}
					}
				}
			}
		}catch (Exception e){
			// Exceptions, including any from a nested initModelMap, are logged and swallowed, so
			// the event's map can end up partly built.
			AppUtils.logException(e);
		}
	}
}
