package gr.valdelor.sportsbook.models.betslip;

import com.google.gson.JsonElement;

/**
 * A match-combo (bet builder) slip: the parts, bets and errors of a betslip plus the server's
 * combo state, the stake, the full bet id and the live data of the event. The state arrives as a
 * JSON object under "st"; setState keeps its JSON text, which every later combo request sends
 * back and from which the combined odds ("Odds") are read.
 */
public class MatchComboBetslipDto extends BetslipDto {
	private JsonElement st;
	private String state;
	private double a;
	private Integer fb;
	private BetSlipLiveDataDto ld;

	public void setState() {
		this.state = st != null && !st.isJsonNull() ? st.toString() : state;
	}

	public String getState() {
		return state;
	}

	public double getAmount() {
		return a;
	}

	public Integer getFullBet() {
		return fb;
	}

	public void setFullBet(Integer fullBet) {
		this.fb = fullBet;
	}

	public BetSlipLiveDataDto getLiveData() {
		return ld;
	}
}
