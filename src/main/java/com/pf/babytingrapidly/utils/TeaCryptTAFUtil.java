package com.pf.babytingrapidly.utils;

/**
 * 分享链接参数用的TEA加解密：与{@link TeaCryptUtil}同一算法，使用分享页自己的密钥，
 * 结果经Base64放进分享链接，由分享页的服务端解开。
 */
public class TeaCryptTAFUtil {

    private static final byte[] KEY = {
            0x2F, 0x7C, 0x5B, 0x2A, 0x1B, 0x19, 0x65, 0x20,
            0x18, 0x0C, 0x04, 0x2B, 0x15, 0x29, 0x03, 0x05};

    /**
     * Returns a copy, so callers can't change the shared key.
     */
    public static byte[] getKey() {
        return KEY.clone();
    }

    /**
     * Same cipher and format as TeaCryptUtil; only the key passed in differs.
     */
    public static byte[] doTeaEncrypt2(byte[] key, byte[] data) {
        return TeaCryptUtil.doTeaEncrypt2(key, data);
    }

    public static byte[] doTeadecrypt2(byte[] key, byte[] data) {
        return TeaCryptUtil.doTeadecrypt2(key, data);
    }
}
