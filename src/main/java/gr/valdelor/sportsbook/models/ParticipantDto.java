/*
 * Holds a participant's flag description, last name, display name and short name, set and read
 * through plain accessors. initModelMap rebuilds the inherited mModelMap from the current field
 * values and logs, rather than throws, on failure.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ParticipantDto extends BaseModelDto {
    /**
     * f backs getFlagDescription, l backs getLastName, d backs getName and s backs getShortName;
     * each is null until its setter runs.
     */
    String f;
    String l;
    String d;
    String s;

    public String getFlagDescription() {
        return this.f;
    }

    public String getLastName() {
        return this.l;
    }

    public String getName() {
        return this.d;
    }

    public String getShortName() {
        return this.s;
    }

    @Override
    public void initModelMap() {
        if (this.mModelMap == null) {
            this.mModelMap = new HashMap();
        }
        try {
            // This class declares only String fields, so none of its own values is a BaseModelDto
            // or ArrayList for the loop below to descend into.
            this.mModelMap = AppUtils.toFieldMap(this);
            for (Map.Entry<String, Object> entry : this.mModelMap.entrySet()) {
                if (entry.getValue() == null || !(entry.getValue() instanceof BaseModelDto)) {
                    if ((entry.getValue() instanceof ArrayList) && entry.getValue() != null) {
                        ArrayList list = (ArrayList) entry.getValue();
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            Object next = it.next();
                            if (next instanceof BaseModelDto) {
                                ((BaseModelDto) next).initModelMap();
                            }
                        }
                    }
                } else {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                }
            }
        } catch (Exception e) {
            // Failures are logged and swallowed; mModelMap keeps whatever it held before the
            // failing step, which after the null check is at least an empty HashMap.
            AppUtils.logException(e);
        }
    }

    public void setFlagDescription(String flagDescription) {
        this.f = flagDescription;
    }

    public void setLastName(String lastName) {
        this.l = lastName;
    }

    public void setName(String name) {
        this.d = name;
    }

    public void setShortName(String shortName) {
        this.s = shortName;
    }
}
