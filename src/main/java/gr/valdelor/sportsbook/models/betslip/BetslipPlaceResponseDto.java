/*
 * Holds the reply to a bet placement: an acceptance flag, pending and missions flags, a placement
 * reference, lists of receipts and errors, slip data strings and tax data. Each field has a getter
 * and a setter whose names differ from the short field name they use. Setters only store values,
 * and nothing keeps the fields consistent with one another, so acc and pd can both be true.
 * initModelMap builds mModelMap and then initializes nested models, which is how each
 * BetslipReceiptDto in the receipt list gets its own map.
 */
package gr.valdelor.sportsbook.models.betslip;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.TaxationDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BetslipPlaceResponseDto extends BaseModelDto {

    public static String AUTO = "auto";
    public static String MANUAL = "manual";

    boolean acc;
    String bf;
    /**
     * Boxed, so unlike the primitive flags it stays null until setJackpot stores a value; a caller
     * that unboxes getJackpot must handle null.
     */
    Boolean j;
    ArrayList<BetslipErrorsDto> oob;
    ArrayList<BetslipReceiptDto> r;
    String ri;
    /**
     * rt backs getCurrentSlipData and slipdata backs getErrorSlipdata; the two strings are set on
     * their own and never derived from each other.
     */
    String rt;
    String slipdata;
    TaxationDto txd;
    boolean pd;
    boolean hm;

    public String getBetFriends() {
        return bf;
    }

    public String getCurrentSlipData() {
        return rt;
    }

    public String getErrorSlipdata() {
        return slipdata;
    }

    public ArrayList<BetslipErrorsDto> getErrors() {
        return oob;
    }

    public Boolean getJackpot() {
        return j;
    }

    public String getPlacementReference() {
        return ri;
    }

    /**
     * Like getErrors, this returns the stored list itself rather than a copy, so a caller's
     * changes alter this response.
     */
    public ArrayList<BetslipReceiptDto> getReceipt() {
        return r;
    }

    public TaxationDto getTaxData() {
        return txd;
    }

    public boolean hasMissionsAvailable() {
        return hm;
    }

    @Override
    public void initModelMap() {
        // If toFieldMap throws, mModelMap keeps its earlier map, or this empty map when it was
        // null, instead of staying null.
        if (mModelMap == null)
            mModelMap = new HashMap<String, Object>();
        try {
            mModelMap = AppUtils.toFieldMap(this);

            // Walks one level only: a nested BaseModelDto runs its own initModelMap, which
            // recurses further, and an ArrayList has each BaseModelDto element initialized; null
            // values, other collection types and non-model elements are skipped.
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
            // An exception from the map build or from any nested initModelMap is logged and
            // swallowed, so entries after the failing one stay uninitialized and the caller is not
            // told.
            AppUtils.logException(e);
        }
    }

    public boolean isAccepted() {
        return acc;
    }

    public boolean isPlacementPending(){
        return pd;
    }

    public void setAccepted(boolean accepted) {
        this.acc = accepted;
    }

    public void setBetFriends(String betFriends) {
        this.bf = betFriends;
    }

    public void setCurrentSlipData(String currentSlipData) {
        this.rt = currentSlipData;
    }

    public void setErrorSlipdata(String errorSlipData) {
        this.slipdata = errorSlipData;
    }

    public void setErrors(ArrayList<BetslipErrorsDto> errors) {
        this.oob = errors;
    }

    /**
     * Writes hm, the field that hasMissionsAvailable reads; the setter and getter names do not
     * match.
     */
    public void setHasMissions(boolean hasMissions) {
        this.hm = hasMissions;
    }

    public void setJackpot(Boolean jackpot) {
        this.j = jackpot;
    }

    public void setPlacementPending(boolean placementPending){
        this.pd = placementPending;
    }

    public void setPlacementReference(String placementReference) {
        this.ri = placementReference;
    }

    public void setReceipt(ArrayList<BetslipReceiptDto> receipt) {
        this.r = receipt;
    }

    public void setTaxData(TaxationDto taxData) {
        this.txd = taxData;
    }
}
