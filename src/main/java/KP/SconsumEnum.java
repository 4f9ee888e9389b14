/*
 * Defines a closed set of five named int codes as a class rather than a Java enum. Each constant
 * registers itself in the private __values table at the slot given by its first constructor
 * argument, and the two convert methods map a code or a name back to that shared instance.
 */
package KP;

import java.io.Serializable;

public final class SconsumEnum implements Serializable {
    public static final int _E_RECORD_BUY = 5;
    public static final int _E_RECORD_PAY = 1;
    public static final int _E_RECORD_RED = 2;
    public static final int _E_RECORD_SYSTEM = 4;
    public static final int _E_RECORD_VIP = 3;
    /**
     * Sized for exactly five constants, and the declarations below fill slots 0 to 4 once each. It
     * is declared before them so it exists when their constructors write into it.
     */
    private static SconsumEnum[] __values = new SconsumEnum[5];
    /**
     * Sits in slot 4 with code 5: slots follow code order 1 to 5, not declaration order, so a scan
     * meets E_RECORD_PAY first.
     */
    public static final SconsumEnum E_RECORD_BUY = new SconsumEnum(4, _E_RECORD_BUY, "E_RECORD_BUY");
    public static final SconsumEnum E_RECORD_PAY = new SconsumEnum(0, 1, "E_RECORD_PAY");
    public static final SconsumEnum E_RECORD_RED = new SconsumEnum(1, _E_RECORD_RED, "E_RECORD_RED");
    public static final SconsumEnum E_RECORD_SYSTEM = new SconsumEnum(3, _E_RECORD_SYSTEM, "E_RECORD_SYSTEM");
    public static final SconsumEnum E_RECORD_VIP = new SconsumEnum(2, _E_RECORD_VIP, "E_RECORD_VIP");
    private String __T = new String();
    private int __value;

    private SconsumEnum(int index, int _value, String name) {
        this.__T = name;
        this.__value = _value;
        __values[index] = this;
    }

    /**
     * Linear scan of the five slots; any code outside 1 to 5, e.g. convert(0), returns null.
     */
    public static SconsumEnum convert(int val) {
        for (int __i = 0; __i < __values.length; __i++) {
            if (__values[__i].value() == val) {
                return __values[__i];
            }
        }
        return null;
    }

    /**
     * Matches the exact, case-sensitive constant name; null or an unknown name returns null.
     */
    public static SconsumEnum convert(String val) {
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
