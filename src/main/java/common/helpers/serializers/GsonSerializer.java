/*
 * Turns JSON into objects through one shared Gson that is created eagerly. After parsing, it calls
 * initModelMap on a BaseModelDto result, or on each element of a BaseModelDto array. Any failure
 * during parsing or that setup is logged and gives null.
 */
package common.helpers.serializers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import common.helpers.AppUtils;
import common.models.BaseModelDto;

import java.lang.reflect.Type;

public class GsonSerializer implements Serializer {

    private static GsonSerializer instance = new GsonSerializer();

    private Gson gson;

    private GsonSerializer() {
        gson = new GsonBuilder().create();
    }

    public static GsonSerializer getInstance() {
        return instance;
    }

    @Override
    public <T> T fromJson(String json, Type type) {
        try {
            Object obj = gson.fromJson(json, type);
            if (obj instanceof BaseModelDto) {
                ((BaseModelDto) obj).initModelMap();
            }
            if (obj instanceof BaseModelDto[]) {
                for (BaseModelDto model : (BaseModelDto[]) obj) {
                    model.initModelMap();
                }
            }
            // The cast is unchecked, so a T that does not match the parsed type fails at the
            // caller, not here.
            return (T)obj;
        } catch (Exception e) {
            AppUtils.logException(e);
            return null;
        }
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

}
