/*
 * Groups three CustomerFreeSpinsDto objects, for free games, free spins and golden chips, each
 * behind a getter and a setter. Its initModelMap is the top of a three-level walk. It calls
 * initModelMap on each non-null CustomerFreeSpinsDto, which in turn visits the FreeSpinDto entries
 * in its own list, and those visit any BaseModelDto game inside them.
 */
package common.models;

import common.helpers.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Data class carrying the customer's free games, free spins and golden chips.
 */
public class FreeSpinsReminderDto extends BaseModelDto {

    /**
     * All three fields share one type, so the same recursive path applies to each; a field left
     * null is skipped by the walk.
     */
    private CustomerFreeSpinsDto cfg;
    private CustomerFreeSpinsDto cfs;
    private CustomerFreeSpinsDto cgc;

    public CustomerFreeSpinsDto getCustomerFreeGames() {
        return cfg;
    }

    public CustomerFreeSpinsDto getCustomerFreeSpins() {
        return cfs;
    }

    public CustomerFreeSpinsDto getCustomerGoldenChips() {
        return cgc;
    }

    @Override
    public void initModelMap() {
        if (this.mModelMap == null) {
            this.mModelMap = new HashMap<>();
        }
        try {
            this.mModelMap = AppUtils.toFieldMap(this);
            for (Map.Entry<String, Object> entry : this.mModelMap.entrySet()) {
                if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                } else if (entry.getValue() instanceof ArrayList && entry.getValue() != null) {
                    for (Object o : (ArrayList) entry.getValue()) {
                        if (o instanceof BaseModelDto) {
                            ((BaseModelDto) o).initModelMap();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Each nested initModelMap in these models has its own catch, so a failure inside one
            // of the three children is logged there and this loop moves on to the next field.
            AppUtils.logException(e);
        }
    }

    public void setCustomerFreeGames(CustomerFreeSpinsDto customerFreeGames) {
        this.cfg = customerFreeGames;
    }

    public void setCustomerFreeSpins(CustomerFreeSpinsDto customerFreeSpins) {
        this.cfs = customerFreeSpins;
    }

    public void setCustomerGoldenChips(CustomerFreeSpinsDto customerGoldenChips) {
        this.cgc = customerGoldenChips;
    }
}
