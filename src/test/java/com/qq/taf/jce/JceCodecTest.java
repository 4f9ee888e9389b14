package com.qq.taf.jce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class JceCodecTest {

    private static SampleStruct readBack(byte[] bytes) {
        SampleStruct v = new SampleStruct();
        v.readFrom(new JceInputStream(bytes));
        return v;
    }

    @Test
    public void everyFieldKindGoesOutAndBackEqual() {
        SampleStruct v = SampleStruct.full();
        JceOutputStream os = new JceOutputStream();
        v.writeTo(os);

        assertEquals(v, readBack(os.toByteArray()));
    }

    @Test
    public void absentTagsKeepDefaultsUnknownTagsAreSkippedMissingRequiredFails() {
        JceOutputStream os = new JceOutputStream();
        os.write("n", 0);
        os.write(new SampleStruct.Item(1, "from a newer peer"), 12);

        SampleStruct v = readBack(os.toByteArray());
        assertEquals("n", v.name);
        assertEquals(7, v.level);
        assertNull(v.items);

        try {
            readBack(new byte[0]);
            throw new AssertionError("required tag 0 was not reported");
        } catch (JceDecodeException expected) {
        }
    }
}
