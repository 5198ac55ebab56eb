// Stands in for the maker's framework (com.ixtavan.tianxiao), which is not to be had: a small replacement written from its callers.
package com.ixtavan.tianxiao.util;

import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CollectorUtil {

    /**
     * Groups the values of the list under their keys, in list order.
     */
    public static <E, K, V> Map<K, List<V>> group(List<E> list, Function<E, K> keyFunction,
                                                  Function<E, V> valueFunction) {
        Map<K, List<V>> groups = new LinkedHashMap<>();
        for (E element : list) {
            groups.computeIfAbsent(keyFunction.apply(element), key -> new ArrayList<>())
                    .add(valueFunction.apply(element));
        }
        return groups;
    }
}
