package com.prilarix.sdk.http;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Request parameters in the order they were given: add appends a pair, put replaces the value of a name
 * already there (or appends it). toMap keeps the order; a later pair of the same name wins, and a null
 * value goes as "".
 */
public final class NameValueList {
    private final List<String[]> pairs = new ArrayList<>();

    public void add(String name, String value) {
        pairs.add(new String[]{name, value});
    }

    public void put(String name, String value) {
        for (String[] pair : pairs) {
            if (pair[0].equals(name)) {
                pair[1] = value;
                return;
            }
        }
        add(name, value);
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new LinkedHashMap<>();
        for (String[] pair : pairs) {
            map.put(pair[0], pair[1] == null ? "" : pair[1]);
        }
        return map;
    }
}
