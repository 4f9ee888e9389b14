/*
 * Keeps one lazily created limiter of its own, distinct from other subclasses' instances; the
 * synchronized getInstance makes concurrent first calls share that one instance.
 */
package com.pf.babytingrapidly.miaomiao;

public class SResourceSceneLimiter extends SISResourceDownloadLimiter{
    private static SResourceSceneLimiter mInstance=null;
    
    private SResourceSceneLimiter(){
        
    }
    
    public static synchronized SResourceSceneLimiter getInstance(){
        if(mInstance==null){
            mInstance=new SResourceSceneLimiter();
        }
        
        return mInstance;
    }
    
    
}
