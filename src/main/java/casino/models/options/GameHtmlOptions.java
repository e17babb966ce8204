/*
 * Carries a live flag, a game code, a table id and a provider id, and fills the inherited
 * mModelMap from these fields through AppUtils.toFieldMap. initModelMap also cascades into any
 * nested BaseModelDto values, so one call on the outer object builds the maps of the objects it
 * holds.
 */
package casino.models.options;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GameHtmlOptions extends BaseModelDto {

    private boolean isLive;
    private String gameCode;
    private String tableId;
    private int providerId;

    public int getProviderId() {
        return providerId;
    }

    /**
     * Replaces mModelMap with the map from AppUtils.toFieldMap(this), then walks its entries. Any
     * value that is a BaseModelDto, and any element of an ArrayList value that is one, gets its
     * own initModelMap call. Exceptions are logged and swallowed. If toFieldMap throws, mModelMap
     * keeps its earlier value, or the empty HashMap created just above when it was null.
     */
    @Override
    public void initModelMap() {
        if (mModelMap == null) {
            mModelMap = new HashMap<String, Object>();
        }

        try {
            mModelMap = AppUtils.toFieldMap(this);
            for (Map.Entry<String, Object> currentEntry : mModelMap
                    .entrySet()) {
                if (currentEntry.getValue() != null
                        && currentEntry.getValue() instanceof BaseModelDto) {
                    ((BaseModelDto) currentEntry.getValue()).initModelMap();
                } else if (currentEntry.getValue() instanceof ArrayList) {

                    if (currentEntry.getValue() != null) {
                        for (Object currentAlObj : (ArrayList<?>) currentEntry
                                .getValue()) {
                            if (currentAlObj instanceof BaseModelDto) {
                                ((BaseModelDto) currentAlObj).initModelMap();
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e){
            AppUtils.logException(e);
        }
    }

    public boolean isLive() {
        return isLive;
    }

    public String setGameCode() {
        return gameCode;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }

    public String setTableId() {
        return tableId;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }
}
