/*
 * Defines a closed set of three named codes, 1 to 3. Each registers itself in __values at
 * construction, and convert maps a code or a name back to the shared instance.
 */
package KP;

import java.io.Serializable;

public final class SexchType implements Serializable {
    public static final int _E_EXCH_ALBUM = 2;
    public static final int _E_EXCH_BAL = 1;
    public static final int _E_EXCH_VIP = 3;
    /**
     * Three slots; slot n holds code n + 1, e.g. E_EXCH_VIP is in slot 2 with code 3.
     */
    private static SexchType[] __values = new SexchType[3];
    public static final SexchType E_EXCH_ALBUM = new SexchType(1, _E_EXCH_ALBUM, "E_EXCH_ALBUM");
    public static final SexchType E_EXCH_BAL = new SexchType(0, 1, "E_EXCH_BAL");
    public static final SexchType E_EXCH_VIP = new SexchType(2, _E_EXCH_VIP, "E_EXCH_VIP");
    private String __T = new String();
    private int __value;

    private SexchType(int index, int _value, String name) {
        this.__T = name;
        this.__value = _value;
        __values[index] = this;
    }

    /**
     * Checks the three slots in order; any other code, e.g. 0 or 4, returns null.
     */
    public static SexchType convert(int val) {
        for (int __i = 0; __i < __values.length; __i++) {
            if (__values[__i].value() == val) {
                return __values[__i];
            }
        }
        return null;
    }

    /**
     * Exact, case-sensitive name lookup; null or unknown text returns null.
     */
    public static SexchType convert(String val) {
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

    public String toString() {
        return this.__T;
    }
}
