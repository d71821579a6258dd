// Stand-in for the OkGo HTTP library (not served by any registry): only the members this app calls.
package com.lzy.okgo.db;

import java.util.concurrent.ConcurrentHashMap;

/** The responses kept by requests, by address. */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    final ConcurrentHashMap<String, Object> entries = new ConcurrentHashMap<>();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
        entries.clear();
    }
}
