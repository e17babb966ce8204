package com.syvavia.ekosdk.internal.api.mapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Default list mapping and update rule shared by the generated mappers.
 */
public final class ObjectMapping {

    private ObjectMapping() {
    }

    public static List mapList(EkoObjectMapper mapper, List list) {
        List result = new ArrayList();
        if (list != null) {
            for (Object item : list) {
                result.add(mapper.map(item));
            }
        }
        return result;
    }

    /**
     * The newer object replaces the stored one.
     */
    public static Object update(EkoObjectMapper mapper, Object oldObject, Object newObject) {
        return newObject;
    }
}
