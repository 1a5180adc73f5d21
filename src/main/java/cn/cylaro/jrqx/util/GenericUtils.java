package cn.cylaro.jrqx.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 泛型工具
 */
public class GenericUtils {

    /**
     * A new instance of the i-th type argument of o's generic superclass. null when the
     * superclass has no type arguments or the class cannot be instantiated (interface, abstract).
     */
    @SuppressWarnings("unchecked")
    public static <T> T getInstance(Object o, int i) {
        Type type = o.getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        Type[] args = ((ParameterizedType) type).getActualTypeArguments();
        if (i >= args.length || !(args[i] instanceof Class)) {
            return null;
        }
        try {
            return ((Class<T>) args[i]).newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
