/*
 * Gives the current home/away score, one home/away score per period, and a total count of sets.
 */
package gr.valdelor.sportsbook.interfaces;

import gr.valdelor.sportsbook.models.HomeAwayDto;

import java.util.ArrayList;

public interface ScoreSummary {

	public HomeAwayDto getCurrentScore();
	
	public ArrayList<HomeAwayDto> getAllPeriodsScore();
	
	public int getTotalNumberOfSets();
	
}
