/*
 * Buffer sizes, buffer limits and connection timeouts for the player's play-while-caching path.
 */
package com.pf.babytingrapidly.player;

/**
 * BUFFER_LIMIT_SIZE works out to 20 × 1024 × 1024 = 20,971,520 bytes, with the L suffix making the
 * product long, and both timeouts are 10,000 ms.
 */
public class PlayerConstant {

    //Online Player Constant

    /**
     * 播放器边存边播读缓存的buffer大小
     */
    public static final int READ_BASE_SIZE = 4096;

    /**
     * 播放器边存边播在读缓存不足时，预缓存的minibuffer大小
     */
    public static final int MINI_BUFFER_SIZE = 10240;

    /**
     * 播放器边存边播缓存最大的buffer数
     */
    public static final int BUFFER_LIMIT_COUNT = 100;

    /**
     * 播放器边存边播缓存最大buffer大小
     */
    public static final long BUFFER_LIMIT_SIZE = 20L * 1024 * 1024;

    /**
     * 默认连接超时
     */
    public static final int DEFAULT_CONN_TIMEOUT = 10 * 1000;

    /**
     * 默认读取超时
     */
    public static final int DEFAULT_READ_TIMEOUT = 10 * 1000;

}
