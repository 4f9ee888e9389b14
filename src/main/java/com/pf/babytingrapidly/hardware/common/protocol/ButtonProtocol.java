/*
 * Holds one button event from the device as a button id and an event type, with named byte
 * constants for the ids and for the click, long, hold and up event types.
 */
package com.pf.babytingrapidly.hardware.common.protocol;

public class ButtonProtocol extends BaseProtocol{
    public final static byte BUTTON_ID_POWER = 71;
    public final static byte BUTTON_ID_MODE = 71;
    public final static byte BUTTON_ID_ADD = 22;
    public final static byte BUTTON_ID_REDUCE = 12;
    public final static byte BUTTON_ID_PREVIOUS = 95;
    public final static byte BUTTON_ID_NEXT = 96;
    public final static byte BUTTON_TYPE_CLICK = 1;
    public final static byte BUTTON_TYPE_LONG = 2;
    public final static byte BUTTON_TYPE_HOLD = 3;
    public final static byte BUTTON_TYPE_UP = 4;
    public byte id;
    public byte eventType;
}
