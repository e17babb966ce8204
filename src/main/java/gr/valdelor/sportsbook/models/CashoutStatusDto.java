/*
 * Holds the state of one cashout: an amount, an id, a status string and a list of CashoutErrorDto
 * errors, each read and written through plain getters and setters. initModelMap turns the object
 * into mModelMap through AppUtils.toFieldMap. It then asks each nested BaseModelDto value, whether
 * held directly or inside an ArrayList, to build its own map, so one call on this object fills the
 * maps of the whole tree below it.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CashoutStatusDto extends BaseModelDto {

    /**
     * Primitive float, so an amount that was never set reads as 0 rather than null.
     */
    float a;
    ArrayList<CashoutErrorDto> e;
    String id;
    String st;


    public float getCashoutAmount() {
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
        // Ensures mModelMap is non-null even when toFieldMap throws below, because the assignment
        // that replaces it then never happens.
        if(mModelMap == null)
            mModelMap = new HashMap<>();

        try {
            mModelMap = AppUtils.toFieldMap(this);

            for(Map.Entry<String, Object> model: mModelMap.entrySet()) {
                if(model.getValue() != null && model.getValue() instanceof BaseModelDto) {
                    BaseModelDto baseModelDto = (BaseModelDto)model.getValue();
                    baseModelDto.initModelMap();
                }  else if(model.getValue() instanceof ArrayList && model.getValue() != null) {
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
            AppUtils.logException(e);
        }
    }

    public void setCashoutAmount(float cashoutAmount) {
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
