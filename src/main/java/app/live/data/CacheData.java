/*
 * Holds two process-wide caches, one general and one for icons, built with limits of 100 and 1000.
 */
package app.live.data;

import app.live.util.BoundedCache;

/** The app's in-memory caches. */
public class CacheData {
    public static BoundedCache<String, Object> memCache = new BoundedCache<>(100);
    public static BoundedCache<String, Object> iconCache = new BoundedCache<>(1000);
}
