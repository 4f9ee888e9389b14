/*
 * Defines a closed set of eleven named int codes in the same pattern as the other code classes:
 * each constant registers itself in __values at its slot during static initialisation. convert
 * turns a code or a name back into the shared instance, and value and toString read the two fields
 * back.
 */
package KP;

import java.io.Serializable;

public final class SconsumType implements Serializable {
    public static final int _E_RECORD_ALI_PAY = 4;
    public static final int _E_RECORD_APPLE_PAY = 1;
    public static final int _E_RECORD_BUY_ALBUM = 11;
    public static final int _E_RECORD_BUY_PRAISE = 6;
    public static final int _E_RECORD_HUAWEI_PAY = 5;
    public static final int _E_RECORD_LOGIN_PRAISE = 9;
    public static final int _E_RECORD_QQ_PAY = 2;
    public static final int _E_RECORD_RED_PRAISE = 8;
    public static final int _E_RECORD_SHARE_PRAISE = 7;
    public static final int _E_RECORD_SYSTEM_PRAISE = 10;
    public static final int _E_RECORD_WECHAT_PAY = 3;
    /**
     * Eleven slots, each filled once by the declarations below. In every case the code is the slot
     * index plus one, e.g. E_RECORD_BUY_ALBUM sits in slot 10 with code 11.
     */
    private static SconsumType[] __values = new SconsumType[11];
    public static final SconsumType E_RECORD_ALI_PAY = new SconsumType(3, 4, "E_RECORD_ALI_PAY");
    public static final SconsumType E_RECORD_APPLE_PAY = new SconsumType(0, 1, "E_RECORD_APPLE_PAY");
    public static final SconsumType E_RECORD_BUY_ALBUM = new SconsumType(10, _E_RECORD_BUY_ALBUM, "E_RECORD_BUY_ALBUM");
    public static final SconsumType E_RECORD_BUY_PRAISE = new SconsumType(5, _E_RECORD_BUY_PRAISE, "E_RECORD_BUY_PRAISE");
    public static final SconsumType E_RECORD_HUAWEI_PAY = new SconsumType(4, 5, "E_RECORD_HUAWEI_PAY");
    public static final SconsumType E_RECORD_LOGIN_PRAISE = new SconsumType(8, _E_RECORD_LOGIN_PRAISE, "E_RECORD_LOGIN_PRAISE");
    public static final SconsumType E_RECORD_QQ_PAY = new SconsumType(1, _E_RECORD_QQ_PAY, "E_RECORD_QQ_PAY");
    public static final SconsumType E_RECORD_RED_PRAISE = new SconsumType(7, _E_RECORD_RED_PRAISE, "E_RECORD_RED_PRAISE");
    public static final SconsumType E_RECORD_SHARE_PRAISE = new SconsumType(6, _E_RECORD_SHARE_PRAISE, "E_RECORD_SHARE_PRAISE");
    public static final SconsumType E_RECORD_SYSTEM_PRAISE = new SconsumType(9, _E_RECORD_SYSTEM_PRAISE, "E_RECORD_SYSTEM_PRAISE");
    public static final SconsumType E_RECORD_WECHAT_PAY = new SconsumType(2, 3, "E_RECORD_WECHAT_PAY");
    private String __T = new String();
    private int __value;

    /**
     * Writes the new instance into __values. This works only because __values is declared above
     * the constants and is therefore created before their constructors run.
     */
    private SconsumType(int index, int _value, String name) {
        this.__T = name;
        this.__value = _value;
        __values[index] = this;
    }

    /**
     * Scans the slots in code order 1 to 11 and returns the first match, or null, e.g. for 0 or
     * 12.
     */
    public static SconsumType convert(int val) {
        for (int __i = 0; __i < __values.length; __i++) {
            if (__values[__i].value() == val) {
                return __values[__i];
            }
        }
        return null;
    }

    /**
     * Compares against each constant's name exactly, with case counting; null or an unknown name
     * returns null.
     */
    public static SconsumType convert(String val) {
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
     * Returns the constant's own name, which convert(String) relies on for its lookup.
     */
    public String toString() {
        return this.__T;
    }
}
