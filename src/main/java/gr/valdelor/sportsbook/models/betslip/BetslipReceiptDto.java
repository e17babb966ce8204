/*
 * Carries one receipt of a placed betslip: per-line and total amounts, potential returns, a line
 * count, a bet id, name and type, a betslip type and a list of parts. Values are stored and
 * returned as given, and no arithmetic ties the amounts to the line count. initModelMap builds
 * mModelMap and initializes nested models, including parts that are BaseModelDto instances; a
 * BetslipPlaceResponseDto reaches this method through its receipt list.
 */
package gr.valdelor.sportsbook.models.betslip;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BetslipReceiptDto extends BaseModelDto {
    /**
     * a, ta and r are floats, so the amounts carry binary floating-point rounding; the getters
     * return them unchanged.
     */
    float a;
    /**
     * d is read by getBetName and i by getBetId, so the field letters do not follow the getter
     * names.
     */
    String d;
    String i;
    String t;
    float ta;
    int n;
    float r;
    ArrayList<BetslipPartDto> p;
    int betslipType;

    public float getAmountPerLine() {
        return a;
    }

    public String getBetId() {
        return i;
    }

    public String getBetName() {
        return d;
    }

    public String getBetType() {
        return t;
    }

    public int getBetslipType() {
        return betslipType;
    }

    public int getNumOfLines() {
        return n;
    }

    /**
     * Returns the stored list itself, which is null until setParts is called.
     */
    public ArrayList<BetslipPartDto> getParts() {
        return p;
    }

    public float getPotentialReturns() {
        return r;
    }

    public float getTotalAmount() {
        return ta;
    }

    @Override
    public void initModelMap() {
        // Stays as this empty map if toFieldMap throws, because the catch below swallows the
        // error.
        if (mModelMap == null)
            mModelMap = new HashMap<String, Object>();
        try {
            mModelMap = AppUtils.toFieldMap(this);

            // ArrayList values such as the parts list have each BaseModelDto element initialized;
            // null and non-model values are skipped.
            for (Map.Entry<String, Object> entry : mModelMap.entrySet()) {
                if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                }
                else if (entry.getValue() instanceof ArrayList<?> && entry.getValue() != null) {
                    for (Object o : (ArrayList<?>) entry.getValue()) {
                        if (o instanceof BaseModelDto) {
                            ((BaseModelDto) o).initModelMap();
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            // Only logged, so a failure partway leaves later nested models without their own maps.
            AppUtils.logException(e);
        }
    }

    public void setAmountPerLine(float amountPerLine) {
        this.a = amountPerLine;
    }

    public void setBetId(String betId) {
        this.i = betId;
    }

    public void setBetName(String betName) {
        this.d = betName;
    }

    public void setBetType(String betType) {
        this.t = betType;
    }

    public void setBetslipType(int betslipType) {
        this.betslipType = betslipType;
    }

    public void setNumOfLines(int numOfLines) {
        this.n = numOfLines;
    }

    public void setParts(ArrayList<BetslipPartDto> parts) {
        this.p = parts;
    }

    public void setPotentialReturns(float potentialReturns) {
        this.r = potentialReturns;
    }

    public void setTotalAmount(float totalAmount) {
        this.ta = totalAmount;
    }
}
