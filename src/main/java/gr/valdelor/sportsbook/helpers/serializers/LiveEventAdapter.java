/*
 * Reads a LiveEventDto polymorphically and writes one with a type tag. Reading uses the "si"
 * member as a sport code to pick the matching Live*Dto class, or LiveDefaultDto when "si" is
 * missing or unknown. The Gson context then parses the whole object as that class. Writing wraps
 * the event in an object holding its simple class name under "i" and its serialized fields under
 * "e".
 */
package gr.valdelor.sportsbook.helpers.serializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import gr.valdelor.sportsbook.models.events.LiveBaseballDto;
import gr.valdelor.sportsbook.models.events.LiveBasketBallDto;
import gr.valdelor.sportsbook.models.events.LiveDartsDto;
import gr.valdelor.sportsbook.models.events.LiveDefaultDto;
import gr.valdelor.sportsbook.models.events.LiveEventDto;
import gr.valdelor.sportsbook.models.events.LiveF1Dto;
import gr.valdelor.sportsbook.models.events.LiveFutsalDto;
import gr.valdelor.sportsbook.models.events.LiveHockeyFootballDto;
import gr.valdelor.sportsbook.models.events.LiveMotoGpDto;
import gr.valdelor.sportsbook.models.events.LiveSnookerDto;
import gr.valdelor.sportsbook.models.events.LiveSoccerDto;
import gr.valdelor.sportsbook.models.events.LiveTennisDto;
import gr.valdelor.sportsbook.models.events.LiveVolleyTableTennisDto;
import gr.valdelor.sportsbook.models.events.LiveWaterPoloDto;

import java.lang.reflect.Type;

public class LiveEventAdapter implements JsonSerializer<LiveEventDto>, JsonDeserializer<LiveEventDto> {


    /**
     * Codes match exactly and are case-sensitive. Four codes share LiveVolleyTableTennisDto and
     * two share LiveHockeyFootballDto. Example: "TENN" gives LiveTennisDto, while "tenn" or "GOLF"
     * gives LiveDefaultDto.
     */
    private Type getLiveEventType(String sportId){
        switch (sportId) {
            case "TENN":
                return new com.google.gson.reflect.TypeToken<LiveTennisDto>() { }.getType();
            case "WTPL":
                return new com.google.gson.reflect.TypeToken<LiveWaterPoloDto>() { }.getType();
            case "BCHV":
            case "VOLL":
            case "TABL":
            case "BADM":
                return new com.google.gson.reflect.TypeToken<LiveVolleyTableTennisDto>() { }.getType();
            case "ICEH":
            case "AMFO":
                return new com.google.gson.reflect.TypeToken<LiveHockeyFootballDto>() { }.getType();
            case "FUTS":
                return new com.google.gson.reflect.TypeToken<LiveFutsalDto>() { }.getType();
            case "FOOT":
                return new com.google.gson.reflect.TypeToken<LiveSoccerDto>() { }.getType();
            case "BASK":
                return new com.google.gson.reflect.TypeToken<LiveBasketBallDto>() { }.getType();
            case "BASE":
                return new com.google.gson.reflect.TypeToken<LiveBaseballDto>() { }.getType();
            case "MOGP":
                return new com.google.gson.reflect.TypeToken<LiveMotoGpDto>() { }.getType();
            case "DART":
                return new com.google.gson.reflect.TypeToken<LiveDartsDto>() { }.getType();
            case "FRM1":
                return new com.google.gson.reflect.TypeToken<LiveF1Dto>() { }.getType();
            case "SNOO":
                return new com.google.gson.reflect.TypeToken<LiveSnookerDto>() { }.getType();
            default:
                return new com.google.gson.reflect.TypeToken<LiveDefaultDto>() { }.getType();

        }



    }


    @Override
    public LiveEventDto deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        if (jsonObject.has("si")) {
            // The sport code is read from "si" here, whereas BetOfDayDeserializer reads it from
            // "s".
            String sportId = jsonObject.get("si").getAsString();
            Type liveEventType = getLiveEventType(sportId);
            // Each target is a concrete class other than LiveEventDto, and the adapter is
            // registered for that exact type only, so this call does not come back into
            // deserialize.
            return context.deserialize(jsonObject, liveEventType);
        }
        return context.deserialize(jsonObject, new com.google.gson.reflect.TypeToken<LiveDefaultDto>(){}.getType());
    }

    @Override
    public JsonElement serialize(LiveEventDto src, Type typeOfT, JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();
        // getSimpleName carries no package, e.g. "LiveTennisDto" for a LiveTennisDto instance.
        jsonObject.add("i", new JsonPrimitive(src.getClass().getSimpleName()));
        // Serializing against the runtime class makes Gson write that subclass's own fields.
        // Passing LiveEventDto here would call this same method again.
        jsonObject.add("e", context.serialize(src, src.getClass()));
        return jsonObject;
    }

}
