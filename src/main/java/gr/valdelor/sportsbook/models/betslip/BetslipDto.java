/*
 * Represents a full bet slip response: bets, parts, receipts, bonus tokens, two error lists, tax
 * data, a slip data string, a hash and a free bet validation flag. It sits at the top of the model
 * tree; initModelMap here refreshes its own field map and then re-initialises the model objects
 * found in the field values, which for the lists here are bets, parts, errors and bonus tokens,
 * and those reach nested objects such as a part's live data. Getters and setters return and store
 * the list references themselves without copying.
 */
package gr.valdelor.sportsbook.models.betslip;

import com.google.gson.annotations.SerializedName;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.TaxationDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Model object that represents the bet slip response
 */

public class BetslipDto extends BaseModelDto {

	/**
	 * Returned by getExtraErrors and kept apart from the main error list e, though both hold the
	 * same error type.
	 */
	private ArrayList<BetslipErrorsDto> oob;
	protected ArrayList<BetslipBetDto> b;
	protected ArrayList<BetslipErrorsDto> e;
	protected ArrayList<BetslipPartDto> p;
	protected ArrayList<BetslipReceiptDto> r;
	private ArrayList<BetslipBonusTokenDto> n;
	protected String slipdata;
	private TaxationDto txd;
	/**
	 * represents the status of free bet validation
	 */
	@SerializedName("ne")
	private boolean freeBetClientValidationFlag;

	private String hash;

	public ArrayList<BetslipBetDto> getBets() {
		return b;
	}

	public ArrayList<BetslipBonusTokenDto> getBonusTokens() {
		return n;
	}

	public ArrayList<BetslipErrorsDto> getErrors() {
		return e;
	}

	public ArrayList<BetslipErrorsDto> getExtraErrors() {
		return oob;
	}

	public String getHashResponse() {
		return hash;
	}

	public ArrayList<BetslipPartDto> getParts() {
		return p;
	}

	public ArrayList<BetslipReceiptDto> getReceipt() {
		return r;
	}

	public String getSlipdata() {
		return slipdata;
	}

	public TaxationDto getTaxData() {
		return txd;
	}

	/**
	 * Inits all map of variables that is needed when change is happening in the object
	 */
	@Override
	public void initModelMap() {
		if (mModelMap == null) {
			mModelMap = new HashMap<>();
		}
		try {
			// Called on the whole slip, this descends into every list element that is a
			// BaseModelDto, so one call refreshes bets, parts and errors together; null lists are
			// skipped and empty lists add no work.
			mModelMap = AppUtils.toFieldMap(this);
			for (Map.Entry<String, Object> entry : mModelMap.entrySet()) {
				if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
					BaseModelDto retModel = (BaseModelDto) entry.getValue();
					retModel.initModelMap();
				} else if (entry.getValue() instanceof ArrayList<?> && entry.getValue() != null) {
					ArrayList<?> list = (ArrayList<?>) entry.getValue();
					for (Object oItem : list) {
						if (oItem instanceof BaseModelDto) {
							BaseModelDto model = (BaseModelDto) oItem;
							model.initModelMap();
						}
					}
				}
			}
		} catch (Exception e) {
			AppUtils.logException(e);
		}
	}

	public boolean isFreeBetClientValidationFlag() {
		return freeBetClientValidationFlag;
	}

	public void setBets(ArrayList<BetslipBetDto> bets) {
		this.b = bets;
	}

	public void setBonusTokens(ArrayList<BetslipBonusTokenDto> bonusTokens) {
		this.n = bonusTokens;
	}

	public void setErrors(ArrayList<BetslipErrorsDto> errors) {
		this.e = errors;
	}

	public void setExtraErrors(ArrayList<BetslipErrorsDto> extraErrors) {
		this.oob = extraErrors;
	}

	public void setFreeBetClientValidationFlag(boolean freeBetClientValidationFlag) {
		this.freeBetClientValidationFlag = freeBetClientValidationFlag;
	}

	public void setHashResponse(final String hash) {
		this.hash = hash;
	}

	public void setParts(ArrayList<BetslipPartDto> parts) {
		this.p = parts;
	}

	public void setReceipt(ArrayList<BetslipReceiptDto> receipt) {
		this.r = receipt;
	}

	public void setSlipdata(String slipdata) {
		this.slipdata = slipdata;
	}

	public void setTaxData(final TaxationDto taxData) {
		this.txd = taxData;
	}

}
