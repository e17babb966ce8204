/*
 * Describes BaseResponse<elementType> as a runtime type, so a JSON deserializer can fill the
 * content with that type; new BaseResponseType(String.class) stands for BaseResponse<String>.
 */
package common.helpers.serializers;

import common.models.BaseResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class BaseResponseType implements ParameterizedType {

    private Type elementType;

    public BaseResponseType(Type elementType){
        this.elementType = elementType;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return new Type[] { elementType };
    }

    @Override
    public Type getOwnerType() {
        // A null owner marks BaseResponse as a top-level, non-nested class.
        return null;
    }

    @Override
    public Type getRawType() {
        return BaseResponse.class;
    }
}
