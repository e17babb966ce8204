/*
 * Holds the result of a cashout request: a boxed amount, an id, a status string and a list of
 * CashoutErrorDto errors. initModelMap maps these fields through AppUtils.toFieldMap. It then
 * calls initModelMap on each list element that is a BaseModelDto.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DoCashoutDto extends BaseModelDto {

    /**
     * Boxed Float, so an amount that was never set reads as null, and assigning getCashoutAmount()
     * to a float then throws NullPointerException on unboxing.
     */
    Float a;
    ArrayList<CashoutErrorDto> e;
    String id;
    String st;


    public Float getCashoutAmount() {
        return a;
    }

    public String getCashoutId() {
        return id;
    }

    public String getCashoutStatus() {
        return st;
    }

    public ArrayList<CashoutErrorDto> getErrors() {
        return e;
    }


    @Override
    public void initModelMap() {
        if(mModelMap == null)
            mModelMap = new HashMap<>();

        try {
            mModelMap = AppUtils.toFieldMap(this);

            for(Map.Entry<String, Object> model: mModelMap.entrySet()) {
                if(model.getValue() != null && model.getValue() instanceof BaseModelDto) {
                    BaseModelDto baseModelDto = (BaseModelDto)model.getValue();
                    baseModelDto.initModelMap();
                }  else if(model.getValue() instanceof ArrayList && model.getValue() != null) {
                    // Elements of the raw list are checked one at a time with instanceof, so a
                    // list holding other types skips them rather than failing a cast.
                    ArrayList list = (ArrayList)model.getValue();
                    for(Object o: list) {
                        if(o instanceof BaseModelDto) {
                            BaseModelDto baseModelDto = (BaseModelDto) o;
                            baseModelDto.initModelMap();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Logged and swallowed, so nested error maps built before the failure remain while
            // later ones are never built.
            AppUtils.logException(e);
        }
    }

    public void setCashoutAmount(Float cashoutAmount) {
        this.a = cashoutAmount;
    }

    public void setCashoutId(String cashoutId) {
        this.id = cashoutId;
    }

    public void setCashoutStatus(String cashoutStatus) {
        this.st = cashoutStatus;
    }

    public void setErrors(ArrayList<CashoutErrorDto> errors) {
        this.e = errors;
    }
}
