/*
 * Chooses the concrete ad class from the integer "bat" member and lets the Gson context parse the
 * same object as that class. Codes with no mapping give a plain new BetAdDto.
 */
package gr.valdelor.sportsbook.helpers.serializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import gr.valdelor.sportsbook.models.BetAdDonationDto;
import gr.valdelor.sportsbook.models.BetAdDto;
import gr.valdelor.sportsbook.models.BetAdOfferDto;
import gr.valdelor.sportsbook.models.BetAdUnifiedOfferDto;
import gr.valdelor.sportsbook.models.BetAdVirtualsDto;
import gr.valdelor.sportsbook.models.BetOfDayDto;

import java.lang.reflect.Type;

public class BetAdDeserializer implements JsonDeserializer<BetAdDto> {

    /**
     * Codes 1 and 5 map to BetOfDayDto, which GsonHelper registers with BetOfDayDeserializer, so
     * those ads are dispatched a second time by sport. Any code not listed returns null.
     */
    private Type getAdType(int bat){
        switch (bat){
            case 1:
            case 5:
                return new com.google.gson.reflect.TypeToken<BetOfDayDto>(){}.getType();
            case 3:
            case 4:
                return new com.google.gson.reflect.TypeToken<BetAdVirtualsDto>(){}.getType();
            case 2:
                return new com.google.gson.reflect.TypeToken<BetAdOfferDto>(){}.getType();
            case 6:
                return new com.google.gson.reflect.TypeToken<BetAdDonationDto>(){}.getType();
            case 9:
                return new com.google.gson.reflect.TypeToken<BetAdUnifiedOfferDto>(){}.getType();
        }

        return null;
    }

    @Override
    public BetAdDto deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        // The object must carry a numeric "bat" member, because get returns null when it is absent
        // and getAsInt is then called on null.
        Type adType = getAdType(jsonObject.get("bat").getAsInt());
        if (adType != null)
            return context.deserialize(jsonObject, adType);
        return new BetAdDto();
    }
}
