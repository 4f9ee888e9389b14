package com.pf.babytingrapidly.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class EncodeAndDecodeTest {

    @Test
    public void pathRoundTrip() {
        String path = "story/2019/03/儿童故事";
        String text = EncodeAndDecode.encrypt(path);
        assertFalse(text.contains("/"));
        assertEquals(path, EncodeAndDecode.decrypt(text));
    }

    @Test
    public void undecodableTextGivesEmptyPathAndWrongKeyGivesNull() {
        assertEquals("", EncodeAndDecode.decrypt("not-a-path"));
        String stored = EncodeAndDecode.encryptByDes(EncodeAndDecode.getKey("md5-a"), "{\"openid\":\"x\"}");
        assertNull(EncodeAndDecode.decryptByDes(EncodeAndDecode.getKey("md5-b"), stored));
    }
}
