package com.pf.babytingrapidly.net.http.volley.api.RestfulRequest;

/**
 * Cache status when the response is delivered.
 */
public enum ResponseCacheStatus {
    /**
     * Lets a listener tell a network result from a cached one, and a fresh cache entry from a
     * stale one.
     */
    NewFromServer, NotModifiedFromServer, FreshFromCache, StaleFromCache;
}
