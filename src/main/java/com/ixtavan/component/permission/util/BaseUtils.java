package com.ixtavan.component.permission.util;

import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.PropertyAccessorFactory;

public class BaseUtils {

    /**
     * Keys each bean by the value of its property prop; a later bean replaces an earlier one with
     * the same key.
     */
    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> listToMap(Collection<V> list, String prop) {
        Map<K, V> map = Maps.newHashMap();
        for (V bean : list) {
            map.put((K) PropertyAccessorFactory.forBeanPropertyAccess(bean).getPropertyValue(prop), bean);
        }
        return map;
    }

    /**
     * The distinct values of property prop of the beans.
     */
    @SuppressWarnings("unchecked")
    public static <T> Set<T> getPropertiesList(Collection<?> list, String prop) {
        Set<T> values = Sets.newHashSet();
        for (Object bean : list) {
            values.add((T) PropertyAccessorFactory.forBeanPropertyAccess(bean).getPropertyValue(prop));
        }
        return values;
    }

    /**
     * Splits str at split, trimming each part and dropping empty ones. Null or blank gives an
     * empty list.
     */
    public static List<String> strToList(String str, String split) {
        if (StringUtils.isBlank(str)) {
            return Lists.newArrayList();
        }
        return Splitter.on(split).trimResults().omitEmptyStrings().splitToList(str);
    }
}
