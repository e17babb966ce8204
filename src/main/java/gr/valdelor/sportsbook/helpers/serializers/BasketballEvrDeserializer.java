/*
 * Builds a BasketballEvrDto from JSON in three steps. First, the object is parsed reflectively as
 * AbstractBasketballEvrDto. Next, per-period scores are read from members named "1", "2" and so on
 * and passed to the period setters. Last, every field is copied into a fresh BasketballEvrDto.
 * merge and getAllFields do the copy, and setPeriod maps a period number to its setter.
 */
package gr.valdelor.sportsbook.helpers.serializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import common.helpers.AppUtils;

import gr.valdelor.sportsbook.models.HomeAwayDto;
import gr.valdelor.sportsbook.models.events.AbstractBasketballEvrDto;
import gr.valdelor.sportsbook.models.events.BaseEvrDto;
import gr.valdelor.sportsbook.models.events.BasketballEvrDto;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class BasketballEvrDeserializer implements JsonDeserializer<BasketballEvrDto> {

    /**
     * Copies each field listed by getAllFields(BasketballEvrDto.class) from source onto event. A
     * field that cannot be accessed is logged at debug level and skipped, and the copy goes on
     * with the next field.
     */
    public static BasketballEvrDto merge(BasketballEvrDto event, AbstractBasketballEvrDto source) {
        List<Field> fields = getAllFields(BasketballEvrDto.class);
        if (fields != null) {
            for (Field field:fields) {
                try {
                    field.setAccessible(true);
                    field.set(event, field.get(source));
                } catch (IllegalAccessException e) {
                    AppUtils.logDebug(e.getMessage());
                }
            }
        }
        return event;
    }

    /**
     * Gathers the fields declared on clazz and on each superclass in turn, stopping before
     * BaseEvrDto, so fields declared on BaseEvrDto and above are left out.
     */
    public static List<Field> getAllFields(Class clazz) {
        List<Field> fields = new ArrayList<Field>();
        do
        {
            Collections.addAll(fields, clazz.getDeclaredFields());
            clazz = clazz.getSuperclass();
        } while (!clazz.equals(BaseEvrDto.class));
        return fields;
    }

    /**
     * Only indices 1 to 4 have a setter; any other index leaves abstractBE unchanged.
     */
    private void setPeriod(AbstractBasketballEvrDto abstractBE, HomeAwayDto data, int index) {
        switch (index) {
            case 1:
                abstractBE.set_1Period(data);
                break;
            case 2:
                abstractBE.set_2Period(data);
                break;
            case 3:
                abstractBE.set_3Period(data);
                break;
            case 4:
                abstractBE.set_4Period(data);
                break;
        }
    }

    @Override
    public BasketballEvrDto deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        // Parsing into the abstract type rather than BasketballEvrDto keeps the shared Gson from
        // calling this deserializer again for the same object.
        AbstractBasketballEvrDto abstractBE = (AbstractBasketballEvrDto) GsonHelper.getInstance().toObject(jsonObject, AbstractBasketballEvrDto.class);
        // Example: with a regular periods count of 4 and JSON holding only "1" and "2", periods 3
        // and 4 each get an empty HomeAwayDto.
        for (int i = 1; i < abstractBE.getRegularPeriodsCount() + 1; ++i){
            JsonElement data = jsonObject.get(String.valueOf(i));
            HomeAwayDto period;
            if(data==null) period = new HomeAwayDto();
            else period = (HomeAwayDto) GsonHelper.getInstance().toObject(data, HomeAwayDto.class);
            // toObject returns null when parsing fails, so a malformed period also becomes empty.
            if (period == null) {
                period = new HomeAwayDto();
            }
            setPeriod(abstractBE, period, i);
        }
        return merge(new BasketballEvrDto(), abstractBE);
    }

}
