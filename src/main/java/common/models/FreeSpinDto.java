/*
 * Describes one free-spin entry: a long read through getExpirationMillis, a list of GameDto
 * objects and an int count of rounds left. initModelMap reflects these fields into mModelMap. It
 * then calls initModelMap on each element of gc that is a BaseModelDto, so those games build their
 * maps in the same call.
 */
package common.models;

import casino.models.GameDto;

import common.helpers.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Data class carrying information on a free spin of one particular type.
 */
public class FreeSpinDto extends BaseModelDto {

    /**
     * dt is returned as-is by getExpirationMillis; the class does no conversion or check, and an
     * unset value reads as 0.
     */
    private long                    dt;
    private ArrayList<GameDto>      gc;
    /**
     * sl is a primitive int and reads as 0 until setFreeRoundsLeft is called.
     */
    private int                     sl;

    public ArrayList<GameDto> getCasinoGames() {
        return gc;
    }

    public long getExpirationMillis() {
        return dt;
    }

    public int getFreeRoundsLeft() {
        return sl;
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
            AppUtils.logException(e);
        }
    }

    public void setCasinoGames(ArrayList<GameDto> casinoGames) {
        this.gc = casinoGames;
    }

    public void setExpirationMillis(long expirationMillis) {
        this.dt = expirationMillis;
    }

    public void setFreeRoundsLeft(int freeRoundsLeft) {
        this.sl = freeRoundsLeft;
    }
}
