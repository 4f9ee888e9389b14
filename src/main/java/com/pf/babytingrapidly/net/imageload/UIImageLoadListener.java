package com.pf.babytingrapidly.net.imageload;

/**
 * An ImageLoadListener whose callbacks ImageLoader posts to the main thread.
 */
public interface UIImageLoadListener extends ImageLoadListener {

}
