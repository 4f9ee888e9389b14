/*
 * Contract for anything that can supply a Volley request queue.
 */
package com.pf.babytingrapidly.net.http.volley.api.RestfulRequest;

import com.android.volley.RequestQueue;

public interface AppRequestQueue {
    RequestQueue getRequestQueue();
}
