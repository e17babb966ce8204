/*
 * Contract for turning a JSON string into an object of a given runtime Type.
 */
package common.helpers.serializers;

import java.lang.reflect.Type;

public interface Serializer {

    <T> T fromJson(String json, Type type);
}
