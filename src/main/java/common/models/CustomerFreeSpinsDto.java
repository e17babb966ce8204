/*
 * Holds a list of FreeSpinDto entries and two boolean flags behind plain accessors, and fills the
 * inherited mModelMap from its own fields. initModelMap first asks AppUtils.toFieldMap for the
 * map, then calls initModelMap on each value that is a BaseModelDto and on each BaseModelDto
 * element of an ArrayList value. So every FreeSpinDto held in fs builds its own map in the same
 * pass.
 */
package common.models;

import common.helpers.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Data class carrying information on free spins of various types.
 */
public class CustomerFreeSpinsDto extends BaseModelDto {

    /**
     * fs may be null until setFreeSpins is called; the walk in initModelMap skips a null value
     * because it fails both instanceof tests.
     */
    private ArrayList<FreeSpinDto> fs;
    private boolean a;
    private boolean ca;

    public ArrayList<FreeSpinDto> getFreeSpins() {
        return fs;
    }

    public boolean hasAvailable() {
        return a;
    }

    public boolean hasCustomerFreeSpins() {
        return ca;
    }

    @Override
    public void initModelMap() {
        if (this.mModelMap == null) {
            this.mModelMap = new HashMap<>();
        }
        // Exceptions are logged and not rethrown, so a caller cannot tell from this method whether
        // the map was built; if toFieldMap throws, mModelMap keeps the value set just above.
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
            AppUtils.logException(e);
        }
    }

    public void setAvailable(boolean available) {
        this.a = available;
    }

    public void setCustomerFreeSpins(boolean customerFreeSpins) {
        this.ca = customerFreeSpins;
    }

    public void setFreeSpins(ArrayList<FreeSpinDto> freeSpins) {
        this.fs = freeSpins;
    }
}
