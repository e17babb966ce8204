/*
 * Caches sport data fetched from the backend in one process-wide instance: the sports tree and a
 * sport-id-to-name map built from it, per-sport markets parsed from JSON, and the cash-out
 * guideline. Each fetch is asynchronous and fills its field in the callback, so getters return
 * null, or a null name, until the matching response arrives. ensureSportsTree and
 * fetchSportsMarkets skip the request when data is already held.
 */
package gr.valdelor.sportsbook.helpers;

import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import common.helpers.AppUtils;
import common.helpers.SuccessCallback;
import common.models.BaseResponse;

import gr.valdelor.sportsbook.controllers.SportsbookApi;
import gr.valdelor.sportsbook.controllers.StreamUrlLoader;
import gr.valdelor.sportsbook.helpers.serializers.GsonHelper;
import gr.valdelor.sportsbook.models.CashoutGuidelineDto;
import gr.valdelor.sportsbook.models.SportsTreeDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This class is used to store some sport information data that must be retrieved from the backend
 */

public class SportsDataManager {
    private static SportsDataManager instance = new SportsDataManager();

    private HashMap<String, ArrayList<HashMap<String, Object>>> sportsMarkets;
    private ArrayList<SportsTreeDto> sportsTree;
    private CashoutGuidelineDto cashoutGuideline;
    private HashMap<String,String> sportNames = new HashMap<>();

    private SportsDataManager(){
    }


    /**
     * For two tree entries with the same sport id, the later name wins, and sport ids absent from
     * a newer tree keep their old names.
     */
    private void fillSportNames() {
        for(SportsTreeDto tree : sportsTree) {
            sportNames.put(tree.getSportId(), tree.getSportName());
        }
    }

    public static SportsDataManager getInstance(){
        return instance;
    }

    /**
     * Expects an object whose keys are sport ids and whose values are arrays of market objects.
     * For example, {"FOOT":[{"name":"Winner","ids":{"a":1,"b":"x"}}],"v":2} gives FOOT one market:
     * "name" holds the getPrimitiveValue result, and "ids" holds a map with "a" from
     * getPrimitiveValue and "b" as the string "x". The key "v" is skipped because its value is not
     * an array.
     */
    private void parseMarkets(JsonObject data) {
        // We parse the large jsonObject of sport markets to a HashMap based on their sport ids
        if (sportsMarkets == null) {
            sportsMarkets = new HashMap<>();
        } else {
            // Cleared in place, so a map already handed out by getSportsMarkets is emptied and
            // refilled rather than replaced.
            sportsMarkets.clear();
        }

        // First we iterate over the keys, corresponding to the sport ids
        ArrayList<HashMap<String, Object>> markets;
        for (Map.Entry<String, JsonElement> outerEntry : data.entrySet())
        {
            if (outerEntry.getKey() == null){
                continue;
            }
            markets = new ArrayList<>();
            // Each element in the JsonObject is expected to be an array, but we first have to check
            // that the element is actually an array and not some primitive value
            if (!outerEntry.getValue().isJsonArray()) {
                continue;
            }
            for (JsonElement value : outerEntry.getValue().getAsJsonArray()) {
                // Array items that are not objects are dropped.
                if (value.isJsonObject()) {
                    // If the value is an object, we can get it as a JsonObject

                    Set<Map.Entry<String,JsonElement>> innerEntries = GsonHelper.getInstance().getEntrySet(value.getAsJsonObject());
                    HashMap<String, Object> market = new HashMap<>();
                    for (Map.Entry<String,JsonElement> inner: innerEntries){
                        // Some primitive value inside this market obj, that we need to parse to Java types

                        if(inner.getValue()!=null) {
                            Object marketValue;
                            JsonElement marketNode = inner.getValue();
                            // Primitives go through GsonHelper and nested objects are flattened
                            // one level. Arrays and JSON null, which is a JsonNull object rather
                            // than Java null, are stored as null under their key.
                            if (marketNode.isJsonPrimitive()) {
                                marketValue = GsonHelper.getInstance().getPrimitiveValue(marketNode.getAsJsonPrimitive());
                            } else if (marketNode.isJsonObject()) {
                                Set<Map.Entry<String, JsonElement>> marketEntries = GsonHelper.getInstance().getEntrySet(marketNode.getAsJsonObject());
                                HashMap<String, Object> markets2 = new HashMap<>();
                                for (Map.Entry<String, JsonElement> entry : marketEntries) {
                                    // Every member of a nested object must be a primitive, because
                                    // getAsJsonPrimitive throws IllegalStateException otherwise.
                                    // Numbers get GsonHelper's conversion, and everything else
                                    // becomes its string form.
                                    Object value0 = entry.getValue().getAsJsonPrimitive();
                                    if (((JsonPrimitive) value0).isNumber()) {
                                        value0 = GsonHelper.getInstance().getPrimitiveValue((JsonPrimitive) value0);
                                    } else {
                                        value0 = ((JsonPrimitive) value0).getAsString();
                                    }
                                    markets2.put(entry.getKey(), value0);
                                }
                                marketValue = markets2;
                            } else if (marketNode.isJsonArray()) {
                                // This should not be the case
                                marketValue = null;
                            } else {
                                marketValue = null;
                            }

                            market.put(inner.getKey(), marketValue);

                        }
                    }
                    markets.add(market);
                }
            }

            sportsMarkets.put(outerEntry.getKey(), markets);
        }
    }

    public CashoutGuidelineDto getCashoutGuideline() { return cashoutGuideline; }

    public HashMap<String, ArrayList<HashMap<String, Object>>> getSportsMarkets() {
        return sportsMarkets == null ? null : sportsMarkets;
    }

    public String getSportName(String sportId) {
        return sportNames.get(sportId);
    }

    public ArrayList<SportsTreeDto> getSportsTree() {
        return sportsTree;
    }

    public void fetchCashoutGuideline() {
        new SportsbookApi<CashoutGuidelineDto>().getCashoutGuideline(new SuccessCallback<BaseResponse<CashoutGuidelineDto>>() {
            @Override
            public void accept(BaseResponse<CashoutGuidelineDto> data) {
                // A null response keeps the earlier guideline.
                if (data != null) {
                    cashoutGuideline = data.getData();
                }
            }
        }, null);
    }

    public void refreshSportsTree(){
        fetchSportsTree(null, null);
    }

    /**
     * Drops the cached markets and cash-out guideline so they load again on next use, and fetches
     * the sports tree again. Sport names are kept, as fillSportNames only adds to them.
     */
    public void reset() {
        sportsMarkets = null;
        cashoutGuideline = null;
        refreshSportsTree();
    }

    public void fetchSportsTree(Runnable successCallback, Runnable errorCallback){
        new SportsbookApi<ArrayList<SportsTreeDto>>().getSports(SportsDataManager.class.getSimpleName(), new SuccessCallback<BaseResponse<ArrayList<SportsTreeDto>>>() {
            @Override
            public void accept(BaseResponse<ArrayList<SportsTreeDto>> data) {
                // The tree is replaced even when the response holds no data, and successCallback
                // runs in that case too; names are rebuilt only from a non-null tree.
                sportsTree = data.getData();
                if (sportsTree != null) {
                    fillSportNames();
                }
                if (successCallback!=null) successCallback.run();
            }
        },new SuccessCallback<VolleyError>() {
            @Override
            public void accept(VolleyError data) {
                // On failure the cached tree and names stay as they were.
                if (errorCallback != null) {
                    errorCallback.run();
                }
            }
        });
    }

    public void ensureSportsTree() {
        // Fetches when AppUtils.isNotEmpty reports no tree; nothing here stops a second fetch
        // while one is in flight.
        if (!AppUtils.isNotEmpty(sportsTree)) {
            fetchSportsTree(null, null);
        }
    }

    public void fetchSportsMarkets() {
        if (sportsMarkets != null && !sportsMarkets.isEmpty()) {
            return;
        }
        new StreamUrlLoader<JsonObject>().fetchLiveEventTabs(new SuccessCallback<BaseResponse<JsonObject>>() {
            @Override
            public void accept(BaseResponse<JsonObject> data) {
                // Checked again when the response arrives, so when two requests overlap, only the
                // first response that fills the map is parsed.
                if (getSportsMarkets() == null || getSportsMarkets().isEmpty()){
                    parseMarkets(data.getData());
                }
            }
        },null);
    }
}
