/*
 * Exposes a match's statistics as home/away pairs for scores, corners, cards and shots, plus
 * injury time, a penalty shoot-out and a list of scorers.
 */
package gr.valdelor.sportsbook.interfaces;

import gr.valdelor.sportsbook.models.HomeAwayDto;
import gr.valdelor.sportsbook.models.PenaltiesDto;
import gr.valdelor.sportsbook.models.ScorersDto;

import java.util.ArrayList;

public interface MatchStatistics {
	
	public Integer getInjuryTime();

	public HomeAwayDto getStandardScore();
	
	public HomeAwayDto getExtraScore();

	public PenaltiesDto getPenaltyShootOut();

	public HomeAwayDto getCorners();
	
	public ArrayList<ScorersDto> getScorers();
	
	public HomeAwayDto getYellowCards();
	
	public HomeAwayDto getRedCards();
	
	public HomeAwayDto getShots();
	
	/**
	 * Boolean wrapper return types let an implementation return null, which throws if the value is
	 * unboxed in a condition.
	 */
	public Boolean getShowPenaltyShootout();
	
	public Boolean getShowExtraTime();
}
