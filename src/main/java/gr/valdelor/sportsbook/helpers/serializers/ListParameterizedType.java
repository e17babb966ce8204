package gr.valdelor.sportsbook.helpers.serializers;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

//WARNING This class does not handle nested generics and IT SUPPORTS JUST ONE GENERIC TYPE
public class ListParameterizedType implements ParameterizedType {
    private Type elementType;

    /**
     * Describes ArrayList<elementType> to Gson. For example, new ListParameterizedType(Foo.class)
     * reads a JSON array as ArrayList<Foo>.
     */
    public ListParameterizedType(Type elementType) {
        this.elementType = elementType;
    }
    @Override
    public java.lang.reflect.Type[] getActualTypeArguments() {
        return new java.lang.reflect.Type[]{elementType};
    }

    @Override
    public java.lang.reflect.Type getRawType() {
        return ArrayList.class;
    }

    @Override
    public java.lang.reflect.Type getOwnerType() {
        // The owner is null because ArrayList is a top-level class.
        return null;
    }

}
