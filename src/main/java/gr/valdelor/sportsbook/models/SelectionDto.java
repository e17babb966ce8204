/*
 * Holds one betting selection on top of BaseSelectionDto: home and away scores, column index,
 * handicap, market name, rendering layout, scorer, selection number and a suspended flag. Fields
 * are read and written through plain accessors, and initModelMap rebuilds the inherited mModelMap
 * from the current fields and forwards to nested models.
 */
package gr.valdelor.sportsbook.models;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SelectionDto extends BaseSelectionDto {
    /**
     * Integer, not int, so scores can be null when none is set; unboxing getAwayScore() into an
     * int then throws a NullPointerException.
     */
    private Integer as;
    /**
     * n backs getColumnIndex and setColumnIndex and defaults to 0.
     */
    private int n;
    /**
     * v holds the handicap as a float with default 0.0, so a handicap never set and one set to
     * zero look the same.
     */
    private float v;
    private Integer hs;
    private String marketName;
    /**
     * rd backs the rendering layout accessors; no range check is made on set.
     */
    private int rd;
    private String ss;
    private int sn;
    /**
     * Default false; setIsSuspended writes it and isSuspended reads it.
     */
    private boolean s;

    public Integer getAwayScore() {
        return this.as;
    }

    public int getColumnIndex() {
        return this.n;
    }

    public float getHandicap() {
        return this.v;
    }

    public Integer getHomeScore() {
        return this.hs;
    }

    public String getMarketName() {
        return this.marketName;
    }

    public int getRenderingLayout() {
        return this.rd;
    }

    public String getScorer() {
        return this.ss;
    }

    public int getSelectionNumber() {
        return this.sn;
    }

    @Override
    public void initModelMap() {
        if (this.mModelMap == null) {
            this.mModelMap = new HashMap();
        }
        try {
            // The map is built from this object, so whether fields declared in BaseSelectionDto
            // appear in it is decided by toFieldMap.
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
            // Logged, not rethrown.
            AppUtils.logException(e);
        }
    }

    public boolean isSuspended() {
        return this.s;
    }

    public void setAwayScore(Integer awayScore) {
        this.as = awayScore;
    }

    public void setColumnIndex(int columnIndex) {
        this.n = columnIndex;
    }

    public void setHandicap(float handicap) {
        this.v = handicap;
    }

    public void setHomeScore(Integer homeScore) {
        this.hs = homeScore;
    }

    public void setIsSuspended(boolean suspended) {
        this.s = suspended;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public void setRenderingLayout(int renderingLayout) {
        this.rd = renderingLayout;
    }

    public void setScorer(String scorer) {
        this.ss = scorer;
    }
}
