/*
 * Carries one bet's data as a BaseModelDto: placed amount, cashout state and errors, winnings,
 * fees, tax data, parts and offer entries, all read and written through plain getters and setters.
 * A copy constructor duplicates another BetDto field by field. A second constructor fills a subset
 * of fields from a MissionBetRowDto and leaves the rest at Java defaults. initModelMap rebuilds
 * the inherited mModelMap from AppUtils.toFieldMap, then walks the values so that nested
 * BaseModelDto objects, including those inside ArrayList values, build their own maps too.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.missions.MissionBetRowDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BetDto extends BaseModelDto {

	private String i;
	private float a;
	private float c;
	private boolean ca;
	private float fw;
	private String st;
	private String hs;
	private float r;
	private int l;
	private String t;
	private String n;
	private ArrayList<PartDto> p;

	private int cas;
	private ArrayList<CashoutErrorDto> e;
	private boolean m;

	private float fa;

	private float nw;
	private float oc;
	private float mco;
	private int bbt;
	private int mrc;

	private TaxationDto txd;

	private ArrayList<BetOffersDto> po;
	/**
	 * Unlike the other amounts this is a boxed Float, so it can stay null. The mission constructor
	 * sets it only when the row's fees percentage is non-null, so getFeesPercentage can return
	 * null.
	 */
	private Float fpcnt;

	private boolean iss;


	/**
	 * This is a shallow copy. The lists p, e and po, the TaxationDto and the inherited mModelMap
	 * are assigned by reference, so the copy and betDto share those objects, and changes to a
	 * shared list through one show in the other.
	 */
	public BetDto(BetDto betDto) {
		i = betDto.i;
		a = betDto.a;
		c = betDto.c;
		ca = betDto.ca;
		fw = betDto.fw;
		st = betDto.st;
		hs = betDto.hs;
		r = betDto.r;
		l = betDto.l;
		t = betDto.t;
		n = betDto.n;
		p = betDto.p;
		cas = betDto.cas;
		e = betDto.e;
		m = betDto.m;
		fa = betDto.fa;
		nw = betDto.nw;
		oc = betDto.oc;
		mModelMap = betDto.mModelMap;
		mco = betDto.mco;
		bbt = betDto.bbt;
		mrc = betDto.mrc;
		txd = betDto.txd;
		po = betDto.po;
		fpcnt = betDto.fpcnt;
		iss = betDto.iss;
	}


	public static class BetOffersDto {
		private String nm;
		private int of;
		private int ot;

		public static int MISSION = 1;
		public static int OFFER = 2;

		public String getName() {
			return nm;
		}

		public int getOfferFormat() {
			return of;
		}

		public int getOfferType() {
			return ot;
		}

		public void setName(String name) {
			this.nm = name;
		}

		public void setOfferFormat(int offerFormat) {
			this.of = offerFormat;
		}

		public void setOfferType(int offerType) {
			this.ot = offerType;
		}
	}

	/**
	 * Throws NullPointerException if getBetId() returns null, since toString is called on it.
	 * Fields this constructor never touches, such as the cashout amount, the hash and the t field
	 * read by getBetType, keep 0, false or null. The row's getBetType value goes into n, which
	 * getBetTypeName returns.
	 */
	public BetDto(MissionBetRowDto missionBetRowDto) {
		setBetId(missionBetRowDto.getBetId().toString());
		setPlacedAmount(missionBetRowDto.getBetStake());
		setTaxData(missionBetRowDto.getTaxData());
		// Settlement feeds both final winnings and potential returns. When it is null, both stay
		// 0.0f.
		if (missionBetRowDto.getSettlement() != null) {
			setFinalWinnings(missionBetRowDto.getSettlement());
		}
		setBetFinalResult(missionBetRowDto.getBetStatusString());
		if (missionBetRowDto.getSettlement() != null) {
			setPotentialReturns(missionBetRowDto.getSettlement());
		}
		setNumOfLines(missionBetRowDto.getLines());
		setBetTypeName(missionBetRowDto.getBetType());
		// A match-combo bet stores the row's total odds as a float, so 3.25 becomes 3.25f. Any
		// other bet stores 0.0f.
		setMcOdds(missionBetRowDto.isMatchCombo() ? missionBetRowDto.getTotalOdds().floatValue() : 0.0f);
		// Net winnings, fees and fees percentage are each copied only when non-null, so absent
		// values leave 0.0f, 0.0f and null.
		if (missionBetRowDto.getNetWinnings() != null) {
			setNetWinningAmount(missionBetRowDto.getNetWinnings());
		}
		if (missionBetRowDto.getFeesAmount() != null) {
			setFees(missionBetRowDto.getFeesAmount());
		}
		setParts(missionBetRowDto.getPartDtos());
		if (missionBetRowDto.getFeesPercentage() != null) {
			setFeesPercentage(missionBetRowDto.getFeesPercentage());
		}
	}

	public boolean betParticipatesInMission() {
		return m;
	}

	public int getBetAmountType() {
		return bbt;
	}

	public String getBetFinalResult() {
		return st;
	}

	public String getBetId() {
		return i;
	}

	public ArrayList<BetOffersDto> getBetOffers() {
		return po;
	}

	public String getBetType() {
		return t;
	}

	public String getBetTypeName() {
		return n;
	}

	public float getCashoutAmount() {
		return c;
	}

	public int getCashoutStatus() {
		return cas;
	}

	public ArrayList<CashoutErrorDto> getErrors() {
		return e;
	}

	public float getFees() {
		return fa;
	}

	public Float getFeesPercentage() {
		return fpcnt;
	}

	public float getFinalWinnings() {
		return fw;
	}

	public String getHash() {
		return hs;
	}

	public float getMcOdds() {
		return mco;
	}

	public int getMissionRequiredCondition() {
		return mrc;
	}

	public float getNetWinningAmount() {
		return nw;
	}

	public int getNumOfLines() {
		return l;
	}

	public float getOriginalCashoutAmount() {
		return oc;
	}

	public ArrayList<PartDto> getParts() {
		return p;
	}

	public float getPlacedAmount() {
		return a;
	}

	public float getPotentialReturns() {
		return r;
	}

	public TaxationDto getTaxData() {
		return txd;
	}

	@Override
	public void initModelMap() {
		// Creating the map first keeps mModelMap non-null if toFieldMap throws below. On success,
		// toFieldMap's result replaces it.
		if (mModelMap == null) {
			mModelMap = new HashMap<String, Object>();
		}
		try {
			mModelMap = AppUtils.toFieldMap(this);
			Set<Map.Entry<String, Object>> set = mModelMap.entrySet();
			// Recurses one level into each value. A BaseModelDto value gets initModelMap called on
			// it. An ArrayList value has each of its BaseModelDto elements initialised, for
			// example the CashoutErrorDto entries of e. Null values fail instanceof and are
			// skipped, as are values of other types.
			for (Map.Entry<String, Object> entry : set) {
				if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
					((BaseModelDto) entry.getValue()).initModelMap();
				} else if (entry.getValue() instanceof ArrayList<?> && entry.getValue() != null) {
					for (Object child : (ArrayList<?>) entry.getValue()) {
						if (child instanceof BaseModelDto) {
							((BaseModelDto) child).initModelMap();
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception, including one raised partway through the loop, is logged and
			// swallowed. Later entries may then be left without their maps, and the caller gets no
			// signal.
			AppUtils.logException(e);
		}
	}

	public boolean isCashoutAvailable() {
		return ca;
	}

	public boolean isSelfSettlement() {
		return iss;
	}

	public void setBetAmountType(int amountType) {
		bbt = amountType;
	}

	public void setBetFinalResult(String betFinalResult) {
		this.st = betFinalResult;
	}

	public void setBetId(String betId) {
		this.i = betId;
	}

	public void setBetOffers(ArrayList<BetOffersDto> betOffers) {
		this.po = betOffers;
	}

	public void setBetType(String betType) {
		this.t = betType;
	}

	public void setBetTypeName(String betTypeName) {
		this.n = betTypeName;
	}

	public void setCashoutAmount(float cashoutAmount) {
		this.c = cashoutAmount;
	}

	public void setCashoutAvailable(boolean cashoutAvailable) {
		this.ca = cashoutAvailable;
	}

	public void setCashoutstatus(int cashoutStatus) {
		this.cas = cashoutStatus;
	}

	public void setErrors(ArrayList<CashoutErrorDto> errors) {
		this.e = errors;
	}

	public void setFees(float fees) {
		this.fa = fees;
	}

	public void setFeesPercentage(Float feesPercentage) {
		this.fpcnt = feesPercentage;
	}

	public void setFinalWinnings(float finalWinnings) {
		this.fw = finalWinnings;
	}

	public void setHash(String hash) {
		this.hs = hash;
	}

	public void setIsSelfSettlement(boolean isSelfSettlement) {
		iss = isSelfSettlement;
	}

	public void setMcOdds(float mcOdds) {
		this.mco = mcOdds;
	}

	public void setMissionRequiredCondition(int missionRequiredCondition) {
		this.mrc = missionRequiredCondition;
	}

	public void setNetWinningAmount(float netWinningAmount) {
		this.nw = netWinningAmount;
	}

	public void setNumOfLines(int numOfLines) {
		this.l = numOfLines;
	}

	public void setOriginalCashoutAmount(float originalCashoutAmount) {
		this.oc = originalCashoutAmount;
	}

	public void setParts(ArrayList<PartDto> parts) {
		this.p = parts;
	}

	public void setPlacedAmount(float placedAmount) {
		this.a = placedAmount;
	}

	public void setPotentialReturns(float potentialReturns) {
		this.r = potentialReturns;
	}

	public void setTaxData(TaxationDto taxData) {
		this.txd = taxData;
	}
}
