/*
 * Shared JSON reader in which a single ObjectMapper, reused on every call, turns a JSON array into
 * a typed list.
 */
package com.ixtavan.component.permission.util;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;

public class JacksonUtil {

    /**
     * A configured ObjectMapper is thread-safe, so one static instance serves every caller.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Reads a JSON array into a list of clazz.
     */
    public static <T> List<T> str2List(String json, Class<T> clazz) throws IOException {
        // Building a collection type keeps the element class, so the elements come back as clazz
        // rather than as maps.
        return MAPPER.readValue(json, MAPPER.getTypeFactory().constructCollectionType(List.class, clazz));
    }
}
