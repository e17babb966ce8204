/*
 * Writes a BetslipBetDto by hand as a flat JSON object with short keys, so only the getters listed
 * here are sent, under these names.
 */
package gr.valdelor.sportsbook.helpers.serializers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import gr.valdelor.sportsbook.models.betslip.BetslipBetDto;

import java.lang.reflect.Type;

public class BetslipBetSerializer implements JsonSerializer<BetslipBetDto> {

    @Override
    public JsonElement serialize(BetslipBetDto betslipBet, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("a", betslipBet.getBetAmount());
        jsonObject.addProperty("m", betslipBet.isMultiplesBet());
        jsonObject.addProperty("mi", betslipBet.getMinBetAmount());
        jsonObject.addProperty("mx", betslipBet.getMaxBetAmount());
        jsonObject.addProperty("o", betslipBet.getBetOdds());
        jsonObject.addProperty("t", betslipBet.getBetPartsTag());

        jsonObject.addProperty("n", betslipBet.getNumOfLines());

        jsonObject.addProperty("tp", betslipBet.getBetType());
        jsonObject.addProperty("d", betslipBet.getBetTypeName());
        // The bonus token id is written twice, under "bt" and again under "bonusTokenId", so a
        // reader of either key gets the same value.
        jsonObject.addProperty("bt", betslipBet.getBonusTokenId());

        jsonObject.addProperty("sids", betslipBet.getSelectionIds());
        jsonObject.addProperty("bonusTokenId", betslipBet.getBonusTokenId());
        jsonObject.addProperty("ls", betslipBet.getLegSort());
        return jsonObject;
    }

}
