package cn.cylaro.jrqx.http;

import java.util.Iterator;
import java.util.Map;

/**
 * 请求参数处理
 */
public class ParameterUtils {

    /**
     * Removes the entries whose value is null: Retrofit's @FieldMap rejects null values.
     */
    public static void filterParameter(Map<String, String> map) {
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getValue() == null) {
                iterator.remove();
            }
        }
    }
}
