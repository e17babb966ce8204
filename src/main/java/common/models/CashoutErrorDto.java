/*
 * Describes a cashout error: a code and description, optional minimum and requested amounts, and a
 * list of selection ids, each behind a plain getter and setter. initModelMap fills the inherited
 * mModelMap from these fields via AppUtils.toFieldMap and recurses into any nested BaseModelDto
 * values.
 */
package common.models;

import common.helpers.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CashoutErrorDto extends BaseModelDto {

    String i;
    String d;
    /**
     * Boxed Floats, so either amount can be absent. The getters return null as is, and unboxing
     * that into a float throws NullPointerException.
     */
    Float ma;
    Float amo;
    ArrayList<String> sln;

    public String getErrorCode() {
        return i;
    }

    public String getErrorDescription() {
        return d;
    }

    public Float getMinimumCashoutAmount() {
        return ma;
    }

    public Float getRequestedCashoutAmount() {
        return amo;
    }

    public ArrayList<String> getSelectionIds() {
        return sln;
    }


    @Override
    public void initModelMap() {

        if (mModelMap == null) {
            mModelMap = new HashMap<>();
        }

        try {
            mModelMap = AppUtils.toFieldMap(this);
            // Here the only list field, sln, holds Strings, so the ArrayList branch walks it
            // without finding a BaseModelDto and no nested call happens.
            for (Map.Entry<String,Object> entry : mModelMap.entrySet()) {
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
            // If toFieldMap itself throws, mModelMap keeps the empty map set above when it started
            // null; the error is only logged.
            AppUtils.logException(exc);
        }
    }

    public void setErrorCode(String errorCode) {
        this.i = errorCode;
    }

    public void setErrorDescription(String errorDescription) {
        this.d = errorDescription;
    }

    public void setMinimumCashoutAmount(Float minimumCashoutAmount) {
        this.ma = minimumCashoutAmount;
    }

    public void setRequestedCashoutAmount(Float requestedCashoutAmount) {
        this.amo = requestedCashoutAmount;
    }

    public void setSelectionIds(ArrayList<String> selectionIds) {
        this.sln = selectionIds;
    }

}
