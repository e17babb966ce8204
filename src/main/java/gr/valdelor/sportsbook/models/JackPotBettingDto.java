/*
 * Describes one jackpot tied to an event: team names, title, ids, currency, total amount, a time
 * in milliseconds, a current flag and a list of JackPotQuestionDto. initModelMap builds the
 * inherited field map and then walks the question list, and each question initialises its own
 * answers. In this way one call gives the whole question and answer tree its maps.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JackPotBettingDto extends BaseModelDto {
	/**
	 * dt is a long read as milliseconds by getActiveUntilInMillis and written by
	 * setActiveUntillInMillis; keep both names in mind when searching for uses.
	 */
	private long dt;
	private String at;
	private String cr;
	/**
	 * c is read by isCurrentJackpot and defaults to false; as a primitive, an unset value cannot
	 * be told apart from an explicit false.
	 */
	private boolean c;
	private String ei;
	private String e;
	private String ht;
	private int i;
	/**
	 * q is the only list field here, and its elements are JackPotQuestionDto, so it is the one
	 * path by which initModelMap reaches nested models.
	 */
	private ArrayList<JackPotQuestionDto> q;
	private double ta;

	public long getActiveUntilInMillis() {
		return dt;
	}

	public String getAwayTeam() {
		return at;
	}

	public String getCurrency() {
		return cr;
	}

	public String getEventId() {
		return ei;
	}

	public String getEventTitle() {
		return e;
	}

	public String getHomeTeam() {
		return ht;
	}

	public int getId() {
		return i;
	}

	public ArrayList<JackPotQuestionDto> getQuestions() {
		return q;
	}

	public double getTotalAmount() {
		return ta;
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
					// Example: a jackpot with two questions of three answers each makes 1 + 2 + 6
					// = 9 initModelMap calls in total, this one included.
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

	public boolean isCurrentJackpot() {
		return c;
	}

	public void setActiveUntillInMillis(long activeUntilInMillis) {
		this.dt = activeUntilInMillis;
	}

	public void setAwayTeam(String awayTeam) {
		this.at = awayTeam;
	}

	public void setCurrency(String currency) {
		this.cr = currency;
	}

	public void setCurrentJackpot(boolean currentJackpot) {
		this.c = currentJackpot;
	}

	public void setEventId(String eventId) {
		this.ei = eventId;
	}

	public void setEventTitle(String eventTitle) {
		this.e = eventTitle;
	}

	public void setHomeTeam(String homeTeam) {
		this.ht = homeTeam;
	}

	public void setId(int id) {
		this.i = id;
	}

	public void setQuestions(ArrayList<JackPotQuestionDto> questions) {
		this.q = questions;
	}

	public void setTotalAmount(double totalAmount) {
		this.ta = totalAmount;
	}
}
