/*
 * Turns a JSON object into the sport-specific BetOfDayDto subtype named by its "s" member. It
 * falls back to BoDGenericDto when "s" is missing or holds an unlisted sport code. The chosen type
 * goes back to the Gson context, which parses the whole object as that class.
 */
package gr.valdelor.sportsbook.helpers.serializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import gr.valdelor.sportsbook.models.BetOfDayDto;
import gr.valdelor.sportsbook.models.events.BoDBaseballDto;
import gr.valdelor.sportsbook.models.events.BoDBasketballDto;
import gr.valdelor.sportsbook.models.events.BoDDartsDto;
import gr.valdelor.sportsbook.models.events.BoDF1Dto;
import gr.valdelor.sportsbook.models.events.BoDFutsalDto;
import gr.valdelor.sportsbook.models.events.BoDGenericDto;
import gr.valdelor.sportsbook.models.events.BoDHockeyFootballDto;
import gr.valdelor.sportsbook.models.events.BoDMotoGpDto;
import gr.valdelor.sportsbook.models.events.BoDSnookerDto;
import gr.valdelor.sportsbook.models.events.BoDSoccerDto;
import gr.valdelor.sportsbook.models.events.BoDTennisDto;
import gr.valdelor.sportsbook.models.events.BoDVolleyTableTennisDto;
import gr.valdelor.sportsbook.models.events.BoDWaterPoloDto;

import java.lang.reflect.Type;

public class BetOfDayDeserializer implements JsonDeserializer<BetOfDayDto> {

    /**
     * Several codes share one class: four codes go to BoDVolleyTableTennisDto and two go to
     * BoDHockeyFootballDto. Matching is exact and case-sensitive. Example: "BASK" gives
     * BoDBasketballDto, while "bask" or "GOLF" falls to BoDGenericDto.
     */
    private Type getSportType(String sportId){
        switch (sportId) {
            case "FOOT":
                return new com.google.gson.reflect.TypeToken<BoDSoccerDto>() { }.getType();
            case "MOGP":
                return new com.google.gson.reflect.TypeToken<BoDMotoGpDto>() { }.getType();
            case "BASE":
                return new com.google.gson.reflect.TypeToken<BoDBaseballDto>() { }.getType();
            case "DART":
                return new com.google.gson.reflect.TypeToken<BoDDartsDto>() { }.getType();
            case "VOLL":
            case "BCHV":
            case "BADM":
            case "TABL":
                return new com.google.gson.reflect.TypeToken<BoDVolleyTableTennisDto>() { }.getType();
            case "WTPL":
                return new com.google.gson.reflect.TypeToken<BoDWaterPoloDto>() { }.getType();
            case "ICEH":
            case "AMFO":
                return new com.google.gson.reflect.TypeToken<BoDHockeyFootballDto>() { }.getType();
            case "BASK":
                return new com.google.gson.reflect.TypeToken<BoDBasketballDto>() { }.getType();
            case "FUTS":
                return new com.google.gson.reflect.TypeToken<BoDFutsalDto>() { }.getType();
            case "SNOO":
                return new com.google.gson.reflect.TypeToken<BoDSnookerDto>() { }.getType();
            case "TENN":
                return new com.google.gson.reflect.TypeToken<BoDTennisDto>() { }.getType();
            case "FRM1":
                return new com.google.gson.reflect.TypeToken<BoDF1Dto>() { }.getType();
            default:
                return new com.google.gson.reflect.TypeToken<BoDGenericDto>() { }.getType();
        }
    }

    @Override
    public BetOfDayDto deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        if (jsonObject.has("s")) {
            // getAsString also accepts a JSON number and returns its text, so a numeric "s" lands
            // in the default case.
            String sportId = jsonObject.get("s").getAsString();
            Type betOfSportType = getSportType(sportId);
            // Each target class differs from BetOfDayDto, and GsonHelper registers this
            // deserializer for that exact type only. This call therefore parses with the subtype's
            // own handling and does not come back here.
            return context.deserialize(jsonObject, betOfSportType);
        }
        // With no "s" member, the result is the same generic class as the default case of
        // getSportType.
        return context.deserialize(jsonObject, new com.google.gson.reflect.TypeToken<BoDGenericDto>(){}.getType());
    }
}
