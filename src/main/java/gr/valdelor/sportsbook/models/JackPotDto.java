/*
 * Collects jackpot data: alert strings, an eligibility message, a URL, a history list of
 * JackPotBettingDto, one selected JackPotBettingDto and a winners list. initModelMap initialises
 * the selected jackpot through the model branch and each history entry and winner through the list
 * branch. Through those jackpots, one call reaches every nested question and answer.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JackPotDto extends BaseModelDto {

	/**
	 * al holds plain Strings, so the list branch visits its elements but initialises none of them.
	 */
	private ArrayList<String> al;
	private String epp;
	private String hp;

	private ArrayList<JackPotBettingDto> jh;
	/**
	 * If the same JackPotBettingDto instance is in both sj and jh, initModelMap runs on it twice,
	 * and each run replaces its map.
	 */
	private JackPotBettingDto sj;
	private ArrayList<JackPotWinnerDto> w;

	public ArrayList<String> getAlerts() {
		return al;
	}

	public String getEligibleForParticipationMessage() {
		return epp;
	}

	public String getHomePageUrl() {
		return hp;
	}

	public ArrayList<JackPotBettingDto> getJackpotHistory() {
		return jh;
	}

	public JackPotBettingDto getSelectedJackpot() {
		return sj;
	}

	public ArrayList<JackPotWinnerDto> getWinners() {
		return w;
	}

	@Override
	public void initModelMap() {

		if (mModelMap == null) {
			mModelMap = new HashMap<>();
		}

		try {
			// Map the fields by name, then initialise nested models and model lists
			mModelMap = AppUtils.toFieldMap(this);

			Iterator it = mModelMap.entrySet().iterator();

			while (it.hasNext()) {
				Map.Entry pair = (Map.Entry) it.next();
				if ((pair.getValue() != null)
						&& (pair.getValue() instanceof BaseModelDto)) {
					((BaseModelDto) pair.getValue()).initModelMap();
				} else if ((pair.getValue() instanceof ArrayList)
						&& (pair.getValue() != null)) {
					for (Object temp : (ArrayList) pair.getValue()) {
						if (temp instanceof BaseModelDto) {
							((BaseModelDto) temp).initModelMap();
						}
					}
				}
			}
		} catch (Exception e) {
			AppUtils.logException(e);
		}
	}

	public void setAlerts(ArrayList<String> alerts) {
		this.al = alerts;
	}

	/**
	 * setEligibleForParticipation writes epp, which is read back through
	 * getEligibleForParticipationMessage.
	 */
	public void setEligibleForParticipation(String eligibleForParticipationMessage) {
		this.epp = eligibleForParticipationMessage;
	}

	public void setHomePageUrl(String homePageUrl) {
		this.hp = homePageUrl;
	}

	public void setJackpotHistory(ArrayList<JackPotBettingDto> jackpotHistory) {
		this.jh = jackpotHistory;
	}

	public void setSelectedJackpot(JackPotBettingDto selectedJackpot) {
		this.sj = selectedJackpot;
	}

	public void setWinners(ArrayList<JackPotWinnerDto> winners) {
		this.w = winners;
	}
}
