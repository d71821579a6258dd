/*
 * Evicts in insertion order, one entry per put once the size passes capacity.
 */
package app.live.util;

import java.util.LinkedHashMap;
import java.util.Map;

/** A cache that drops its oldest entries once it holds more than its capacity. */
public class BoundedCache<K, V> extends LinkedHashMap<K, V> {
    private final int capacity;

    public BoundedCache(int capacity) {
        this.capacity = capacity;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // Checked after each insert: with capacity 2, putting a, b, c removes a; putting an
        // existing key again keeps its place.
        return size() > capacity;
    }
}
