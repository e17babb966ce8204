/*
 * Carries a seconds count and a stopped flag, and fills mModelMap by hand under the keys "s" and
 * "st" instead of replacing the map.
 */
package gr.valdelor.sportsbook.models;

import common.models.BaseModelDto;

import java.util.HashMap;

public class ClockDto extends BaseModelDto {

    int s;
    Boolean st;


    public Boolean getClockStopped() {
        return st;
    }

    public int getSeconds() {
        return s;
    }


    @Override
    public void initModelMap() {
        if(mModelMap == null) {
            mModelMap = new HashMap<>();
        }

        // s is boxed to an Integer, while st may be null, which HashMap accepts, so an unset flag
        // is stored as a null entry and older entries stay.
        mModelMap.put("s", s);
        mModelMap.put("st", st);
    }

    public void setClockStopped(Boolean clockStopped) {
        this.st = clockStopped;
    }

    public void setSeconds(int seconds) {
        this.s = seconds;
    }

}
