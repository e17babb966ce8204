/*
 * Holds match-combo settings: an article id, a maximum number of selections, and three enable
 * flags. As a BaseModelDto, initModelMap builds a field map from this object through
 * AppUtils.toFieldMap and recurses into values that are models or ArrayLists of models. All five
 * fields are primitives, but the recursion is kept in the same shape as the other models that
 * extend BaseModelDto.
 */
package common.models.sportsbook;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MatchComboDto extends BaseModelDto
{
    /**
     * mcai backs the article id and mcms the maximum selections; mce, mcle and mcpn back the
     * enabled, live-enabled and notifications-enabled flags, in that order.
     */
    private int mcai;
    private int mcms;
    private boolean mce;
    private boolean mcle;
    private boolean mcpn;

    public int getMatchComboArticleId() {
        return mcai;
    }

    public int getMatchComboMaxSelections() {
        return mcms;
    }

    @Override
    public void initModelMap()
    {
        if(mModelMap == null)
        {
            mModelMap = new HashMap<>();
        }

        try
        {
            // The result of toFieldMap overwrites mModelMap, so the HashMap made just above is
            // kept only if this call throws.
            mModelMap = AppUtils.toFieldMap(this);

            for (Map.Entry item : mModelMap.entrySet())
            {
                if (item.getValue() != null && item.getValue() instanceof BaseModelDto)// field is a nested instance
                {
                    ((BaseModelDto) item.getValue()).initModelMap();
                }

                else if (item.getValue() instanceof ArrayList && item.getValue() != null)// field is a nested list
                {
                    // Each BaseModelDto inside the list gets its own initModelMap call; other
                    // items are left alone.
                    for(Object listItem : (ArrayList) item.getValue())
                    {
                        if(listItem instanceof BaseModelDto)
                            ((BaseModelDto) listItem).initModelMap();

                    }
                }
            }
        }
        catch (Exception ex)
        {
            // Errors are logged and not rethrown, so a failed mapping leaves mModelMap either as
            // the empty map or as the map from toFieldMap.
            AppUtils.logException(ex);
        }
    }

    public boolean isMatchComboEnabled() {
        return mce;
    }

    public boolean isMatchComboLiveEnabled() {
        return mcle;
    }

    public boolean isMatchComboNotificationsEnabled() {
        return mcpn;
    }

    public void setMatchComboArticleId(int matchComboArticleId) {
        this.mcai = matchComboArticleId;
    }

    public void setMatchComboEnabled(boolean matchComboEnabled) {
        this.mce = matchComboEnabled;
    }

    public void setMatchComboLiveEnabled(boolean matchComboLiveEnabled) {
        this.mcle = matchComboLiveEnabled;
    }

    public void setMatchComboMaxSelections(int matchComboMaxSelections) {
        this.mcms = matchComboMaxSelections;
    }

    public void setMatchComboNotificationsEnabled(boolean matchComboNotificationsEnabled) {
        this.mcpn = matchComboNotificationsEnabled;
    }
}
