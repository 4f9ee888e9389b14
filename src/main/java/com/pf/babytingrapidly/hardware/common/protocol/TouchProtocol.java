/*
 * Carries a batch of touch events, each pairing a touch area id with an event type drawn from the
 * byte constants below (down, up, click, long).
 */
package com.pf.babytingrapidly.hardware.common.protocol;

import java.util.ArrayList;

public class TouchProtocol extends BaseProtocol {
    /**
     * Starts with capacity for five events and grows beyond that as needed.
     */
    public ArrayList<KPTouchEvent> events = new ArrayList<KPTouchEvent>(5);

    public static class KPTouchEvent {
        // 触摸id
        public byte id;
        // 触摸事件type
        public byte type;
    }

    public final static byte TOUCH_ID_FOREHEAD = 1;
    public final static byte TOUCH_ID_LEFT_HAND = 2;
    public final static byte TOUCH_ID_RIGHT_HAND = 3;
    public final static byte TOUCH_ID_MOUTH = 4;
    public final static byte TOUCH_ID_BELLY = 5;
    public final static byte TOUCH_TYPE_DOWN = 1;
    public final static byte TOUCH_TYPE_UP = 2;
    public final static byte TOUCH_TYPE_CLICK = 3;
    public final static byte TOUCH_TYPE_LONG = 4;
}
