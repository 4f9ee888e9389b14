/*
 * Keeps one shared instance that stores an app context and cache size, then builds Volley request
 * queues from them; call init first, since getRequestQueue reads both fields.
 */
package com.pf.babytingrapidly.net.http.volley.api;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.pf.babytingrapidly.net.http.volley.api.RestfulRequest.AppRequestQueue;

public class YZ implements AppRequestQueue {
    private Context context;
    /**
     * 104,857,600 bytes (100 MiB), used when init gets no size.
     */
    private static final int DEFAULT_VOLLEY_CACHE_SIZE = 100 * 1024 * 1024;
    private int cacheSize;

    private YZ() {}

    @Override
    public RequestQueue getRequestQueue() {
        // Volley.newRequestQueue makes a new queue on each call.
        return Volley.newRequestQueue(context,cacheSize);
    }

    public Context getContext() {
        return context;
    }

    public static YZ getInstance(){
        return SingletonHolder.instance;
    }

    public void init(Context appContext){
         init(appContext,DEFAULT_VOLLEY_CACHE_SIZE);
    }

    public void init(Context appContext,int cacheSize){
        this.context = appContext;
        this.cacheSize = cacheSize;
    }

    private static class SingletonHolder{
        private static YZ instance = new YZ();
    }
}
