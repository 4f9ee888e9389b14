/*
 * Applies the same enum-style pattern to user result codes. Eight instances register in __values
 * as they are constructed, and convert(int) or convert(String) scan them to turn a code or name
 * back into an instance, returning null when none matches.
 */
package KP;

import java.io.Serializable;

public final class KidUserRetType implements Serializable {
    public static final int _KidUser_OK = 0;
    public static final int _KidUser_Error_Exception = 1;
    public static final int _KidUser_Error_Auth = 2;
    public static final int _KidUser_Error_Invalid_User = 3;
    /**
     * Codes 4 to 12 are unused, so from here on the table index is nine below the code.
     */
    public static final int _KidUser_Error_PhoneNumLoginVerfyFaild = 13;
    public static final int _KidUser_Error_Param = 14;
    public static final int _KidUser_Error_HandBindOpenID = 15;
    public static final int _KidUser_Error_ThisOpenIDHasBeenRegistered = 16;
    /**
     * Declared before the instances so their constructors find it already allocated. Its length,
     * 8, must match the instance count, because convert dereferences every slot.
     */
    private static KidUserRetType[] __values = new KidUserRetType[8];
    public static final KidUserRetType KidUser_OK = new KidUserRetType(0, 0, "KidUser_OK");
    public static final KidUserRetType KidUser_Error_Exception = new KidUserRetType(1, 1, "KidUser_Error_Exception");
    public static final KidUserRetType KidUser_Error_Auth = new KidUserRetType(2, 2, "KidUser_Error_Auth");
    public static final KidUserRetType KidUser_Error_Invalid_User = new KidUserRetType(3, 3, "KidUser_Error_Invalid_User");
    /**
     * Index 4 holds code 13, so convert(4) returns null.
     */
    public static final KidUserRetType KidUser_Error_PhoneNumLoginVerfyFaild = new KidUserRetType(4, 13, "KidUser_Error_PhoneNumLoginVerfyFaild");
    public static final KidUserRetType KidUser_Error_Param = new KidUserRetType(5, 14, "KidUser_Error_Param");
    public static final KidUserRetType KidUser_Error_HandBindOpenID = new KidUserRetType(6, 15, "KidUser_Error_HandBindOpenID");
    public static final KidUserRetType KidUser_Error_ThisOpenIDHasBeenRegistered = new KidUserRetType(7, 16, "KidUser_Error_ThisOpenIDHasBeenRegistered");
    private int __value;
    private String __T = new String();
    
    private KidUserRetType(int index, int val, String s) {
        __T = s;
        __value = val;
        __values[index] = this;
    }
    
    public int value() {
        return __value;
    }
    
    /**
     * Example: convert(16) scans to index 7 and returns KidUser_Error_ThisOpenIDHasBeenRegistered,
     * while convert(20) returns null.
     */
    public static KidUserRetType convert(int val) {
        for (int i = 0; i < __values.length; i ++) {
            if (__values[i].value() == val) {
                return __values[i];
            }
        }
        return null;
    }
    
    public static KidUserRetType convert(String val) {
        for (int i = 0; i < __values.length; i ++) {
            if (__values[i].toString().equals(val)) {
                return __values[i];
            }
        }
        return null;
    }
    
    public String toString() {
        return __T;
    }
    
}
