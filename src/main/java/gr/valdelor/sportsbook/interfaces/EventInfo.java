/*
 * Read-only view of an event: its ID, name, home and away team names, and its live, outright and
 * virtual flags.
 */
package gr.valdelor.sportsbook.interfaces;

public interface EventInfo {
	
	public String getEventName();
	
	public Boolean isLiveNow();
	
	public String getHomeTeamName();
	
	public String getAwayTeamName();
	
	public String getEventId();
	
	public boolean isOutrightEvent();
	
	public boolean isVirtual();

}
