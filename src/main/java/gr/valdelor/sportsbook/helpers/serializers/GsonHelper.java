/*
 * Holds one shared Gson, built once with this package's adapters, behind a singleton. Its parsing
 * wrappers call initModelMap on each parsed BaseModelDto, whether it comes alone, in an array or
 * in an ArrayList, before returning it. The parsing wrappers catch every exception, log it and
 * return null. Further helpers turn JSON primitives into Java values, resolve a field's generic
 * argument by reflection, and parse or write JSON text. The deserializers in this package call
 * getInstance themselves, so nested parsing uses the same configured Gson.
 */
package gr.valdelor.sportsbook.helpers.serializers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import common.helpers.AppUtils;
import common.helpers.serializers.Serializer;
import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.BetAdDto;
import gr.valdelor.sportsbook.models.BetOfDayDto;
import gr.valdelor.sportsbook.models.betslip.BetslipBetDto;
import gr.valdelor.sportsbook.models.betslip.BetslipPartDto;
import gr.valdelor.sportsbook.models.events.BasketballEvrDto;
import gr.valdelor.sportsbook.models.events.LiveEventDto;

import java.lang.reflect.ParameterizedType;
import java.math.BigDecimal;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class GsonHelper implements Serializer {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and the Gson inside
     * is built only once.
     */
    private static GsonHelper instance = new GsonHelper();
    private Gson gson;

    private GsonHelper() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // registerTypeAdapter binds each adapter to that exact type only. Subclasses such as
        // LiveTennisDto get Gson's own handling, which lets the dispatching deserializers pass the
        // object back to the context without looping.
        gsonBuilder.registerTypeAdapter(new com.google.gson.reflect.TypeToken<LiveEventDto>() {
        }.getType(), new LiveEventAdapter());
        gsonBuilder.registerTypeAdapter(new com.google.gson.reflect.TypeToken<BetOfDayDto>(){}.getType(), new BetOfDayDeserializer());
        gsonBuilder.registerTypeAdapter(new com.google.gson.reflect.TypeToken<BasketballEvrDto>(){}.getType(), new BasketballEvrDeserializer());
        gsonBuilder.registerTypeAdapter(new com.google.gson.reflect.TypeToken<BetslipPartDto>(){}.getType(), new BetslipPartSerializer());
        gsonBuilder.registerTypeAdapter(new com.google.gson.reflect.TypeToken<BetslipBetDto>(){}.getType(), new BetslipBetSerializer());
        gsonBuilder.registerTypeAdapter(new com.google.gson.reflect.TypeToken<BetAdDto>(){}.getType(), new BetAdDeserializer());

        // Characters such as <, > and & are written as they are instead of as unicode escapes.
        gsonBuilder.disableHtmlEscaping();
        gson = gsonBuilder.create();
    }

    public static GsonHelper getInstance() {
        return instance;
    }

    @Override
    public <T> T fromJson(String json, Type type) {
        try {
            Object o = gson.fromJson(json, type);
            if (o instanceof BaseModelDto) {
                ((BaseModelDto) o).initModelMap();
            }
            if (o instanceof BaseModelDto[]) {
                BaseModelDto[] bmArray = (BaseModelDto[]) o;
                for (BaseModelDto bm : bmArray) {
                    bm.initModelMap();
                }
            }
            // The cast to T is unchecked. A caller expecting another type gets a
            // ClassCastException at its own assignment, outside this catch.
            return (T) o;
        } catch (Exception e) {
            AppUtils.logException(e);
            return null;
        }
    }

    /**
     * Works like fromJson but takes a parsed tree and a Class. It returns null instead of throwing
     * when parsing fails, and BasketballEvrDeserializer checks for that null.
     */
    public Object toObject(JsonElement jsonElement, Class c) {
        try {
            Object o = gson.fromJson(jsonElement, c);
            if (o instanceof BaseModelDto) {
                ((BaseModelDto) o).initModelMap();
            }
            if (o instanceof BaseModelDto[]) {
                BaseModelDto[] bmArray = (BaseModelDto[]) o;
                for (BaseModelDto bm : bmArray) {
                    bm.initModelMap();
                }
            }
            return o;
        } catch (Exception e) {
            AppUtils.logException(e);
            return null;
        }
    }

    public <T> T fromJsonTree(JsonElement jsonElement, Type type) {
        try {
            Object o = gson.fromJson(jsonElement, type);
            if (o instanceof BaseModelDto) {
                ((BaseModelDto) o).initModelMap();
            }
            if (o instanceof BaseModelDto[]) {
                BaseModelDto[] bmArray = (BaseModelDto[]) o;
                for (BaseModelDto bm : bmArray) {
                    bm.initModelMap();
                }
            }
            return (T) o;
        } catch (Exception e) {
            AppUtils.logException(e);
            return null;
        }
    }

    /**
     * Unlike the other parsing methods, this initializes the elements of an ArrayList result,
     * which Gson produces for List types such as ListParameterizedType. Arrays of BaseModelDto are
     * not walked here.
     */
    public <T> T fromJsonArray(JsonArray jsonArray, Type type) {
        try {
            Object o = gson.fromJson(jsonArray, type);
            if (o instanceof BaseModelDto) {
                ((BaseModelDto) o).initModelMap();
            }
            if (o instanceof ArrayList) {
                for (Object obj : (ArrayList) o) {
                    if (obj instanceof BaseModelDto) {
                        ((BaseModelDto) obj).initModelMap();
                    }
                }
            }
            return (T) o;
        } catch (Exception e) {
            AppUtils.logException(e);
            return null;
        }
    }

    public Set<Map.Entry<String, JsonElement>> getEntrySet(JsonObject jsonObject) {
        return jsonObject.entrySet();
    }

    /**
     * Looks the field up on clazz, then on each superclass up to but not including Object. The
     * field must have a parameterized type whose first argument is a plain class; for example, a
     * List<String> field gives String.class. When no class declares the field, it prints the stack
     * trace and returns null.
     */
    public Class<?> getFieldTypeArgument(Class clazz, String fieldName) {
        try {
            return (Class<?>) ((ParameterizedType) clazz.getDeclaredField(fieldName).getGenericType()).getActualTypeArguments()[0];
        } catch (NoSuchFieldException e) {
            if (clazz.getSuperclass() != null && !clazz.getSuperclass().equals(Object.class)) {
                return getFieldTypeArgument(clazz.getSuperclass(), fieldName);
            } else {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Numbers are narrowed to the first of Integer, Long and Double that holds them exactly.
     * Examples: 5 and 5.0 give Integer 5, 3000000000 gives a Long, and 2.5 gives a Double.
     */
    public Object getPrimitiveValue(JsonPrimitive jsonPrimitive) {
        if (jsonPrimitive == null) {
            return null;
        }
        if (jsonPrimitive.isBoolean()) {
            return jsonPrimitive.getAsBoolean();
        }
        if (jsonPrimitive.isString()) {
            return jsonPrimitive.getAsString();
        }
        if (jsonPrimitive.isNumber()) {
            BigDecimal number = jsonPrimitive.getAsBigDecimal();
            try {
                return number.intValueExact();
            } catch (ArithmeticException e) {
                // not a whole number within int range
            }
            try {
                return number.longValueExact();
            } catch (ArithmeticException e) {
                return number.doubleValue();
            }
        }
        return null;
    }

    /**
     * Booleans and strings come back as they are, while a number is read as the boxed type of
     * originalValue; for example, a Long original yields a Long. A number with a null original, or
     * an original of any other type, gives null.
     */
    public Object getNumberValue(Object originalValue, JsonPrimitive jsonPrimitive) {
        if (jsonPrimitive == null) {
            return null;
        }
        if (jsonPrimitive.isBoolean()) {
            return jsonPrimitive.getAsBoolean();
        }
        if (jsonPrimitive.isString()) {
            return jsonPrimitive.getAsString();
        }
        if (jsonPrimitive.isNumber()) {
            if (originalValue instanceof Integer) {
                return jsonPrimitive.getAsInt();
            } else if (originalValue instanceof Float) {
                return jsonPrimitive.getAsFloat();
            } else if (originalValue instanceof Double) {
                return jsonPrimitive.getAsDouble();
            } else if (originalValue instanceof Long) {
                return jsonPrimitive.getAsLong();
            } else if (originalValue instanceof Short) {
                return jsonPrimitive.getAsShort();
            } else if (originalValue instanceof Byte) {
                return jsonPrimitive.getAsByte();
            }
        }
        return null;
    }

    /**
     * Unlike the fromJson wrappers, this does not catch malformed text, so the parser's exception
     * reaches the caller.
     */
    public JsonElement parseJsonTree(String jsonString) {
        JsonParser parser = new JsonParser();
        return parser.parse(jsonString);
    }

    public String toJson(Object o){
        return gson.toJson(o);
    }

}
