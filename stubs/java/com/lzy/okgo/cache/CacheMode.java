// Stand-in for the OkGo HTTP library (not served by any registry): only the members this app calls.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
