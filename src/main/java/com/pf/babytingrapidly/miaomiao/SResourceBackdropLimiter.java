/*
 * Keeps one lazily created limiter of its own, with separate queues, slot count and thread pool;
 * getInstance is synchronized so concurrent first calls share it.
 */
package com.pf.babytingrapidly.miaomiao;

public class SResourceBackdropLimiter extends SISResourceDownloadLimiter {
    private static SResourceBackdropLimiter mInstance=null;
    
    private SResourceBackdropLimiter(){
        
    }
    
    public static synchronized SResourceBackdropLimiter getInstance(){
        if(mInstance==null){
            mInstance=new SResourceBackdropLimiter();
        }
        
        return mInstance;
    }
}
