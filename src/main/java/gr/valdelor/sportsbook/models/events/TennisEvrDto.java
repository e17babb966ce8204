/*
 * Adds tennis game data to the set-based event data of SetsEvrDto: three int counters, which
 * default to 0, and two String values for the current set, each with a plain getter and setter.
 * initModelMap replaces mModelMap with the result of AppUtils.toFieldMap and then builds the maps
 * of any nested BaseModelDto values, whether held directly or inside ArrayLists.
 */
package gr.valdelor.sportsbook.models.events;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TennisEvrDto extends SetsEvrDto {
    /**
     * These are primitives, so an unset counter and a real count of 0 look the same to callers.
     */
    int cg,
            ga,
            gh;

    /**
     * Kept as String, unlike the int totals, so unset values read back as null rather than 0.
     */
    String ag, hg;

    public int getCurrentGame() {
        return cg;
    }

    public String getCurrentSetAwayWonGames() {
        return ag;
    }

    public String getCurrentSetHomeWonGames() {
        return hg;
    }

    public int getTotalAwayWonGames() {
        return ga;
    }

    public int getTotalHomeWonGames() {
        return gh;
    }


    /**
     * The fields declared here are int and String, so recursion can only reach BaseModelDto values
     * among the fields that AppUtils.toFieldMap reports.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void initModelMap() {
        if (mModelMap == null) {
            mModelMap = new HashMap<>();
        }

        try {
            mModelMap = AppUtils.toFieldMap(this);

            for (Map.Entry<String, Object> entry : mModelMap.entrySet()) {
                if (entry.getValue() != null && entry.getValue() instanceof BaseModelDto) {
                    ((BaseModelDto) entry.getValue()).initModelMap();
                } else if (entry.getValue() instanceof ArrayList && entry.getValue() != null) {
                    for (Object object : (ArrayList<Object>) entry.getValue()) {
                        if (object instanceof BaseModelDto) {
                            ((BaseModelDto) object).initModelMap();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are logged through AppUtils.logException and not rethrown.
            AppUtils.logException(e);
        }
    }

    public void setCurrentGame(int currentGame) {
        this.cg = currentGame;
    }

    public void setCurrentSetAwayWonGames(String currentSetAwayWonGames) {
        this.ag = currentSetAwayWonGames;
    }

    public void setCurrentSetHomeWonGames(String currentSetHomeWonGames) {
        this.hg = currentSetHomeWonGames;
    }

    public void setTotalAwayWonGames(int totalAwayWonGames) {
        this.ga = totalAwayWonGames;
    }

    public void setTotalHomeWonGames(int totalHomeWonGames) {
        this.gh = totalHomeWonGames;
    }
}
