/*
 * Treats a null list the same as one with no elements.
 */
package cn.cylaro.jrqx.util;

import java.util.List;

public class CollectionUtils {

    public static boolean isEmpty(List list) {
        return list == null || list.size() <= 0;
    }
}
