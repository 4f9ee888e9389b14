package com.qq.jce.wup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.qq.taf.jce.SampleStruct;

import org.junit.Test;

public class UniPacketTest {

    private static UniPacket request() {
        UniPacket p = new UniPacket();
        p.setEncodeName("UTF-8");
        p.setRequestId(42);
        p.setServantName("story");
        p.setFuncName("getHome");
        return p;
    }

    private static UniPacket decoded(byte[] bytes) {
        UniPacket p = new UniPacket();
        p.setEncodeName("UTF-8");
        p.decode(bytes);
        return p;
    }

    @Test
    public void packetCarriesHeaderAndNamedValuesOutAndBack() {
        UniPacket p = request();
        p.put("req", SampleStruct.full());
        p.put("story_id", 9L);
        byte[] bytes = p.encode();
        assertEquals(bytes.length, ((bytes[2] & 0xFF) << 8) | (bytes[3] & 0xFF));

        UniPacket q = decoded(bytes);
        assertEquals(42, q.getRequestId());
        assertEquals("story", q.getServantName());
        assertEquals("getHome", q.getFuncName());
        assertEquals(SampleStruct.full(), q.get("req"));
        assertEquals(Long.valueOf(9), q.get("story_id"));
        assertNull(q.get("rsp"));

        UniPacket answer = q.createResponse();
        answer.put("", 0);
        UniPacket back = decoded(answer.encode());
        assertEquals(42, back.getRequestId());
        assertEquals("getHome", back.getFuncName());
        assertEquals(Integer.valueOf(0), back.get(""));
    }

    @Test(expected = ObjectCreateException.class)
    public void valueLackingARequiredFieldFailsToDecode() {
        SampleStruct noName = SampleStruct.full();
        noName.name = null;
        UniPacket answer = request().createResponse();
        answer.put("rsp", noName);

        decoded(answer.encode()).get("rsp");
    }
}
