/*
 * Maps each key to a list of distinct values in insertion order, with keys also kept in insertion
 * order by a LinkedHashMap.
 */
package com.ixnobex.baselibrary.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

public class MultiValueMap<K, V> {

    private HashMap<K, ArrayList<V>> map;

    public MultiValueMap() {
        this(16);
    }

    public MultiValueMap(int size) {
        // Capacities below 8 are raised to 8.
        map = new LinkedHashMap<>(size < 8 ? 8 : size);
    }

    public ArrayList<V> get(K key) {
        // Returns the live list, so changes made through it affect the map; an unknown key gives
        // null.
        return map.get(key);
    }

    public Set<K> keys() {
        return map.keySet();
    }

    public void put(K key, V value) {
        ArrayList<V> list = map.get(key);

        if (null == list) {
            list = new ArrayList<>();
            map.put(key, list);
        }

        // contains uses equals and is linear in the list size; a repeated value is skipped without
        // notice.
        if (!list.contains(value)) {
            list.add(value);
        }
    }

    public Collection<ArrayList<V>> values() {
        return map.values();
    }
}
