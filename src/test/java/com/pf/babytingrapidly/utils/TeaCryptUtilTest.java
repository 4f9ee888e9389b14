package com.pf.babytingrapidly.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class TeaCryptUtilTest {

    @Test
    public void roundTripForEveryPaddingLength() {
        for (int len = 0; len <= 17; len++) {
            byte[] data = new byte[len];
            for (int i = 0; i < len; i++) {
                data[i] = (byte) (i * 31 + len);
            }
            byte[] enc = TeaCryptUtil.doTeaEncrypt2(TeaCryptUtil.getJceKey(), data);
            assertEquals(0, enc.length % 8);
            assertEquals(len + 10 + (8 - (len + 10) % 8) % 8, enc.length);
            assertArrayEquals(data, TeaCryptUtil.doTeadecrypt2(TeaCryptUtil.getJceKey(), enc));
        }
    }

    @Test
    public void wrongKeyTamperedOrShortDataGiveNull() {
        byte[] plain = "deviceid=1&user=2".getBytes(StandardCharsets.UTF_8);
        byte[] enc = TeaCryptUtil.doTeaEncrypt2(TeaCryptUtil.getKey(), plain);
        assertNull(TeaCryptUtil.doTeadecrypt2(TeaCryptUtil.getJceKey(), enc));
        enc[enc.length - 1] ^= 1;
        assertNull(TeaCryptUtil.doTeadecrypt2(TeaCryptUtil.getKey(), enc));
        assertNull(TeaCryptUtil.doTeadecrypt2(TeaCryptUtil.getKey(), new byte[12]));
    }
}
