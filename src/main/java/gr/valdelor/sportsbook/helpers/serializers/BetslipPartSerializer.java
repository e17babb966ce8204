/*
 * Serializes a BetslipPartDto by hand into a JSON object with short keys. A start time is added
 * for virtual parts, and a nested live-data object for parts that carry live data.
 */
package gr.valdelor.sportsbook.helpers.serializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import gr.valdelor.sportsbook.models.HomeAwayDto;
import gr.valdelor.sportsbook.models.betslip.BetslipPartDto;

import java.lang.reflect.Type;

public class BetslipPartSerializer implements JsonSerializer<BetslipPartDto> {

    @Override
    public JsonElement serialize(BetslipPartDto betslipPart, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("si", betslipPart.getSportId());
        jsonObject.addProperty("i", betslipPart.getSelectionId());
        jsonObject.addProperty("d", betslipPart.getSelectionName());
        jsonObject.addProperty("e", betslipPart.getEventName());
        jsonObject.addProperty("ei", betslipPart.getEventId());
        jsonObject.addProperty("mi", betslipPart.getMarketId());
        jsonObject.addProperty("m", betslipPart.getMarketName());
        jsonObject.addProperty("ms", betslipPart.getMarketType());

        jsonObject.addProperty("o", betslipPart.getSelectionPrice());
        jsonObject.addProperty("t", betslipPart.getPartTag()); 
        jsonObject.addProperty("mu", betslipPart.isUsedInComboBet());
        jsonObject.addProperty("li", betslipPart.getLegNumber());
        jsonObject.addProperty("bn", betslipPart.isBanker());
        jsonObject.addProperty("lv", betslipPart.isLive());
        jsonObject.addProperty("pc", betslipPart.getPartCondition());
        jsonObject.addProperty("v", betslipPart.isVirtual());
        jsonObject.addProperty("sn", betslipPart.getSelectionNumber()); 
        

        /*---VIRTUALS ONLY---*/
        if (betslipPart.isVirtual()) {
            // This key exists only when isVirtual is true; non-virtual parts have no "btt" member
            // at all.
            jsonObject.addProperty("btt",  betslipPart.getVirtualPartStartTime());
        }
        /*---END OF VIRTUALS ONLY---*/

        /*---LIVE ONLY---*/
        JsonObject liveData = new JsonObject();
        // liveData is created for every part but attached under "ld" only inside this check, so
        // parts without live data have no "ld" key.
        if (betslipPart.getLiveData() != null) {
            liveData.addProperty("ht", betslipPart.getLiveData().getHomeTeamName());
            liveData.addProperty("at", betslipPart.getLiveData().getAwayTeamName());
            liveData.addProperty("cl", betslipPart.getLiveData().getClockTime());
            liveData.addProperty("p", betslipPart.getLiveData().getPeriodName());

            if (betslipPart.getLiveData() != null && betslipPart.getLiveData().getCurrentScore() != null) {
                // The current score becomes "sc" as an object with "h" and "a"; it is left out
                // entirely when the score is null.
                JsonObject scores = new JsonObject();
                scores.addProperty("h", betslipPart.getLiveData().getCurrentScore().getHome());
                scores.addProperty("a", betslipPart.getLiveData().getCurrentScore().getAway());
                liveData.add("sc", scores);
            }

            if (betslipPart.getLiveData() != null && betslipPart.getLiveData().getSetsScore() != null) {
                // Each set score becomes an {"h","a"} object in the "st" array, kept in list
                // order; an empty list still yields an empty array.
                JsonArray sets = new JsonArray();
                for (HomeAwayDto set : betslipPart.getLiveData().getSetsScore()) {
                    JsonObject setsScore = new JsonObject();
                    setsScore.addProperty("h", set.getHome());
                    setsScore.addProperty("a", set.getAway());
                    sets.add(setsScore);
                }
                liveData.add("st", sets);
            }

            // "p" was already set above with the same value; JsonObject replaces an existing key,
            // so "ld" still holds a single "p".
            liveData.addProperty("p", betslipPart.getLiveData().getPeriodName());

            jsonObject.add("ld", liveData);
        }
        /*---END OF LIVE ONLY---*/
        return jsonObject;
    }

}
