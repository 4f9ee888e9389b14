/*
 * Defines a closed set of ten named codes, 0 to 9. Each constant registers itself in __values
 * during static initialisation, and convert maps a code or a name back to that instance.
 */
package KP;

import java.io.Serializable;

public final class ShareMsgType implements Serializable {
    public static final int _ShareMsg_App = 1;
    public static final int _ShareMsg_Buy = 3;
    public static final int _ShareMsg_GoodSound = 6;
    public static final int _ShareMsg_LocalSound = 8;
    public static final int _ShareMsg_Max = 9;
    public static final int _ShareMsg_Min = 0;
    public static final int _ShareMsg_Present = 5;
    public static final int _ShareMsg_Specialist = 4;
    public static final int _ShareMsg_Story = 2;
    public static final int _ShareMsg_Ticket = 7;
    /**
     * Ten slots, and here each slot index equals its code. ShareMsg_Min at 0 and ShareMsg_Max at 9
     * are ordinary members of the table, just like the others.
     */
    private static ShareMsgType[] __values = new ShareMsgType[10];
    public static final ShareMsgType ShareMsg_App = new ShareMsgType(1, 1, "ShareMsg_App");
    public static final ShareMsgType ShareMsg_Buy = new ShareMsgType(3, 3, "ShareMsg_Buy");
    public static final ShareMsgType ShareMsg_GoodSound = new ShareMsgType(6, _ShareMsg_GoodSound, "ShareMsg_GoodSound");
    public static final ShareMsgType ShareMsg_LocalSound = new ShareMsgType(8, _ShareMsg_LocalSound, "ShareMsg_LocalSound");
    /**
     * Registered like any other member, so convert(9) returns this instance and not null.
     */
    public static final ShareMsgType ShareMsg_Max = new ShareMsgType(9, _ShareMsg_Max, "ShareMsg_Max");
    public static final ShareMsgType ShareMsg_Min = new ShareMsgType(0, 0, "ShareMsg_Min");
    public static final ShareMsgType ShareMsg_Present = new ShareMsgType(5, _ShareMsg_Present, "ShareMsg_Present");
    public static final ShareMsgType ShareMsg_Specialist = new ShareMsgType(4, 4, "ShareMsg_Specialist");
    public static final ShareMsgType ShareMsg_Story = new ShareMsgType(2, 2, "ShareMsg_Story");
    public static final ShareMsgType ShareMsg_Ticket = new ShareMsgType(7, 7, "ShareMsg_Ticket");
    private String __T = new String();
    private int __value;

    /**
     * Stores the name and code, then fills the slot; __values is declared above the constants, so
     * it exists when this runs.
     */
    private ShareMsgType(int index, int _value, String name) {
        this.__T = name;
        this.__value = _value;
        __values[index] = this;
    }

    /**
     * Scans slots 0 to 9; because index equals code, convert(7) returns the instance in slot 7,
     * ShareMsg_Ticket, and any value outside 0 to 9 gives null.
     */
    public static ShareMsgType convert(int val) {
        for (int __i = 0; __i < __values.length; __i++) {
            if (__values[__i].value() == val) {
                return __values[__i];
            }
        }
        return null;
    }

    /**
     * Exact, case-sensitive match on the constant name; null or unknown text returns null.
     */
    public static ShareMsgType convert(String val) {
        for (int __i = 0; __i < __values.length; __i++) {
            if (__values[__i].toString().equals(val)) {
                return __values[__i];
            }
        }
        return null;
    }

    public int value() {
        return this.__value;
    }

    /**
     * Returns the name that convert(String) compares against.
     */
    public String toString() {
        return this.__T;
    }
}
