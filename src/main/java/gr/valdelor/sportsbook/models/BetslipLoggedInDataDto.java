/*
 * Carries betslip settings: an int odds-change setting, a client-validation flag, a BetAmountsDto,
 * a list of BetslipBonusTokenDto free bets and a list of FullbetDto, all with plain getters and
 * setters. initModelMap builds the model map from AppUtils.toFieldMap and initialises nested
 * BaseModelDto values and list elements.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.betslip.BetslipBonusTokenDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BetslipLoggedInDataDto extends BaseModelDto {
	/**
	 * Kept as an int rather than a boolean, so getAcceptOddsChanges returns the raw stored value
	 * and callers decide what each number means.
	 */
	int aoc;
	boolean ne;
	BetAmountsDto amt;
	ArrayList<BetslipBonusTokenDto> n;
	ArrayList<FullbetDto>frb;

	
	public int getAcceptOddsChanges(){
		return aoc;
	}
	
	public ArrayList<BetslipBonusTokenDto> getFreeBets(){
		return n;
	}

	public ArrayList<FullbetDto> getFullBets() {
		return frb;
	}

	public BetAmountsDto getPredefinedAmount(){
		return amt;
	}
	
	@Override
	public void initModelMap() {
		// Guarantees a non-null map if toFieldMap throws, and toFieldMap's result replaces it on
		// success. Any exception ends the walk and is only logged.
		if (mModelMap == null) {
			mModelMap = new HashMap<String, Object>();
		}
		try {
			mModelMap = AppUtils.toFieldMap(this);
			Set<Map.Entry<String, Object>> set = mModelMap.entrySet();
			for (Map.Entry<String, Object> entry : set) {
				if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
					((BaseModelDto) entry.getValue()).initModelMap();
				}
				else if (entry.getValue() instanceof ArrayList<?> && entry.getValue() != null) {
					for (Object child : (ArrayList<?>) entry.getValue()) {
						if (child instanceof BaseModelDto) {
							((BaseModelDto) child).initModelMap();
						}
					}
				}
			}
		}
		catch (Exception e) {
			AppUtils.logException(e);
		}
	}

	public boolean isFreeBetClientValidation() {
		return ne;
	}

	public void setAcceptOddsChanges(int acceptOddsChanges) {
		this.aoc = acceptOddsChanges;
	}

	public void setFreeBetClientValidation(boolean freeBetClientValidation) {
		this.ne = freeBetClientValidation;
	}

	public void setFreeBets(ArrayList<BetslipBonusTokenDto> freeBets) {
		this.n = freeBets;
	}

	public void setFullBets(ArrayList<FullbetDto> fullBets) {
		this.frb = fullBets;
	}

	public void setPredefinedAmount(BetAmountsDto predefinedAmount) {
		this.amt = predefinedAmount;
	}
}
