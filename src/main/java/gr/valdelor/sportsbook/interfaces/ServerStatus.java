/*
 * Reports, with two Boolean flags, whether the home team or the away team is the server.
 */
package gr.valdelor.sportsbook.interfaces;

public interface ServerStatus {
	
	public Boolean getIsServerHomeTeam();
	
	public Boolean getIsServerAwayTeam();

}
