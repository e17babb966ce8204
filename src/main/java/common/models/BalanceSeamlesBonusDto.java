/*
 * Holds one balance entry with its bonus and wagering state as plain fields behind getters and
 * setters, two of which derive remaining wager amounts. initModelMap rebuilds the inherited
 * mModelMap from the object's own fields through AppUtils.toFieldMap. It then asks every nested
 * BaseModelDto value, held directly or inside an ArrayList, to build its own map. Some accessors
 * share a field, so a write through one name shows up under another: sbb, bb and twa each back two
 * methods.
 */
package common.models;

import common.helpers.AppUtils;
import common.interfaces.BalanceSummary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

 public class BalanceSeamlesBonusDto extends BaseModelDto implements BalanceSummary {

	    private float awg;

	    private float bb;

	    private String bty;

	    private float cb;

	    private float cbb;

	    private float cpc;

	    /**
	     * Boxed and transient, unlike the other fields: it can hold null, and Java serialization
	     * skips it.
	     */
	    private transient Float ccb;

	    private String crc;

	    private String crcs;

	    private boolean dew;

	    private boolean dwg;

	    private boolean ibl;

	    private float obb;


	    private int obc;

	    private float sbb;


	    private float sbbn;

	    private boolean sml;


	    private boolean spl;

	    private float tbb;

	    private float tdb;

	    private float twa;

	    private String ty;

	    private float upc;
	    private float urw;
	    public boolean bonusSupportsLock() {
	        return spl;
	    }

	    public boolean displayWagering() {
	        return dwg;
	    }

	    public float getAmountWagered() {
	        return awg;
	    }

	    @Override
	    public float getBaseBalance() {
	        return bb;
	    }

	    public float getBettingBalance() {
	        // Reads sbb, the same field getTotalBettingBalance returns; setSportsbookBalance
	        // writes it.
	        return sbb;
	    }

	    public String getBonusType() {
	        return bty;
	    }

	    public float getCasinoBalance() {
	        return cb;
	    }

	    public float getCasinoBonusBalance() {
	        return cbb;
	    }

	   
	    public float getCompletionPercentage() {
	        return cpc;
	    }

	    public String getCurrencyCode() {
	        return crc;
	    }

	    @Override
	    public String getCurrencySymbol() {
	        return crcs;
	    }

	    public float getOpenBetsBalance() {
	        return obb;
	    }

	    @Override
	    public int getOpenBetsCount() {
	        return obc;
	    }

	    public float getRemainingForUnlock() {

	        // Unlock target minus amount wagered, floored at zero: urw 100 and awg 30 give 70,
	        // while awg 120 gives -20 and so 0. Because the test is written as !(remaining > 0), a
	        // NaN difference also becomes 0.
	        float remaining = urw - awg;
	        return !(remaining > 0) ? 0 : remaining;
	    }

	    public float getRemainingForWithdrawal() {

	        // Same floor against twa, the field that both setTotalRequiredWager and
	        // setWithdrawalRemainingWager write: twa 50 and awg 20 give 30.
	        float remaining = twa - awg;
	        return !(remaining > 0) ? 0 : remaining;
	    }

	    public float getSportsbookBonusBalance() {
	        return sbbn;
	    }

	    @Override
	    public float getTotalBettingBalance() {
	        return sbb;
	    }

	    public float getTotalDisplayBalance() {
	        return tdb;
	    }

	    public float getTotalDisplayBonusBalance() {
	        return tbb;
	    }

	    public float getTotalRequiredForUnlock() {
	        return urw;
	    }

	    public float getTotalRequiredForWithdrawal() {
	        return twa;
	    }

	    public String getTy() {
	        return ty;
	    }

	    public float getUnlockPercentage() {
	        return upc;
	    }

	    public float getWithdrawBalance() {
	        // Returns bb, the same value as getBaseBalance.
	        return bb;
	    }

	    @Override
	    public void initModelMap() {
	        // If toFieldMap throws, this empty map is what remains, so after a failed call a
	        // previously null mModelMap is no longer null.
	        if (mModelMap == null) {
	            mModelMap = new HashMap<>();
	        }

	        try {
	            mModelMap = AppUtils.toFieldMap(this);
	            for (Map.Entry<String, Object> entry : mModelMap.entrySet()) {
	                // Recurses so that nested DTO fields get their own maps too. The ArrayList
	                // branch does the same for list elements and skips any element that is not a
	                // BaseModelDto.
	                if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
	                    ((BaseModelDto) entry.getValue()).initModelMap();
	                } else if (entry.getValue() instanceof ArrayList && entry.getValue() != null) {
	                    ArrayList arrayList = (ArrayList) entry.getValue();
	                    for (Object obj : arrayList) {
	                        if (obj instanceof BaseModelDto) {
	                            ((BaseModelDto) obj).initModelMap();
	                        }
	                    }
	                }
	            }
	        } catch (Exception exc) {
	            // Failures are logged and not rethrown, so callers get no signal. Nested DTOs
	            // after the failing entry are left without a rebuilt map.
	            AppUtils.logException(exc);
	        }
	    }

	    public boolean isBonusLocked() {
	        return ibl;
	    }

	    public boolean isSeamless() {
	        return sml;
	    }

	    public void setAmountWagered(float f) {
	        awg = f;
	    }

	    public void setBaseBalance(float f) {
	        bb = f;
	    }

	    /**
	     * Writes spl, the flag that bonusSupportsLock reads.
	     */
	    public void setBonusSupports(boolean bool) {
	        spl = bool;
	    }

	    public void setCasinoBalance(float f) {
	        cb = f;
	    }

	    public void setCasinoBonusBalance(float f) {
	        cbb = f;
	    }

	    @Override
	    public float getCasinoChipsBalance() {
	        return 0;
	    }

	    public void setCasinoChipsBalance(Float chipsBalance) {
	        this.ccb = chipsBalance;
	    }

	    public void setCompletionPercentage(float f) {
	        cpc = f;
	    }

	    public void setCurrencyCode(String currencyCode) {
	        this.crc = currencyCode;
	    }

	    public void setCurrencySymbol(String currencySymbol) {
	        this.crcs = currencySymbol;
	    }

	    public void setDisplayExtraWagering(boolean displayExtraWagering) {
	        dew = displayExtraWagering;
	    }

	    public void setDisplayWagering(boolean displayWagering) {
	        dwg = displayWagering;
	    }

	    public void setIsBonusLocked(boolean bonusLocked) {
	        ibl = bonusLocked;
	    }

	    public void setIsSeamless(boolean seamless) {
	        sml = seamless;
	    }

	    public void setOpenBetsBalance(float openBetsBalance) {
	        this.obb = openBetsBalance;
	    }

	    public void setOpenBetsCount(int openBetsCount) {
	        obc = openBetsCount;
	    }

	    public void setSportsbookBalance(float f) {
	        sbb = f;
	    }

	    public void setSportsbookBonusBalance(float sportsbookBonusBalance) {
	        this.sbbn = sportsbookBonusBalance;
	    }

	    public void setTotalDisplayBalance(float totalDisplayBalance) {
	        this.tdb = totalDisplayBalance;
	    }

	    public void setTotalDisplayBonusBalance(float totalDisplayBonusBalance) {
	        this.tbb = totalDisplayBonusBalance;
	    }

	    public void setTotalRequiredWager(float totalRequiredWager) {
	        // Writes twa, as setWithdrawalRemainingWager does, so whichever runs last sets the
	        // value behind both getTotalRequiredForWithdrawal and getRemainingForWithdrawal.
	        twa = totalRequiredWager;
	    }

	    public void setTy(String type) {
	        this.ty = type;
	    }

	    public void setUnlockPercentage(float f) {
	        upc = f;
	    }

	    /**
	     * Writes urw: getTotalRequiredForUnlock returns it as is, and getRemainingForUnlock
	     * subtracts awg from it.
	     */
	    public void setUnlockRemainingWager(float f) {
	        urw = f;
	    }

	    public void setWithdrawalRemainingWager(float f) {
	        twa = f;
	    }

	    public boolean shouldDisplayExtraWagering() {
	        return dew;
	    }

	}
