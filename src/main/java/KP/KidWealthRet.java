/*
 * Holds twelve result codes, 0 through 11, as enum-style instances that register in __values on
 * construction. convert(int) and convert(String) scan that table to map a code or name back to its
 * instance, while value() and toString() map the other way.
 */
package KP;

import java.io.Serializable;

public final class KidWealthRet implements Serializable {
    public static final int _KidWealthRet_Success = 0;
    public static final int _KidWealthRet_Error = 1;
    public static final int _KidWealthRet_Error_Exception = 2;
    public static final int _KidWealthRet_Error_Not_Found_ID = 3;
    public static final int _KidWealthRet_Error_Curl = 4;
    public static final int _KidWealthRet_Error_Not_Found_LC = 5;
    public static final int _KidWealthRet_Error_Invalid_User = 6;
    public static final int _KidWealthRet_Error_Invalid_Product = 7;
    public static final int _KidWealthRet_Error_Not_Found_Channel = 8;
    public static final int _KidWealthRet_Error_Not_Found_sOrder = 9;
    public static final int _KidWealthRet_Error_Can_Not_Present = 10;
    public static final int _KidWealthRet_Error_Param_Err = 11;
    /**
     * Must be declared before the instances, which write into it while the class initializes. Its
     * 12 slots match the 12 instances, since an unfilled slot would make convert throw
     * NullPointerException.
     */
    private static KidWealthRet[] __values = new KidWealthRet[12];
    /**
     * Here the index and the code are equal for every entry, with no gaps. convert still scans
     * rather than indexing, so lookup does not depend on that equality.
     */
    public static final KidWealthRet KidWealthRet_Success = new KidWealthRet(0, 0, "KidWealthRet_Success");
    public static final KidWealthRet KidWealthRet_Error = new KidWealthRet(1, 1, "KidWealthRet_Error");
    public static final KidWealthRet KidWealthRet_Error_Exception = new KidWealthRet(2, 2, "KidWealthRet_Error_Exception");
    public static final KidWealthRet KidWealthRet_Error_Not_Found_ID = new KidWealthRet(3, 3, "KidWealthRet_Error_Not_Found_ID");
    public static final KidWealthRet KidWealthRet_Error_Curl = new KidWealthRet(4, 4, "KidWealthRet_Error_Curl");
    public static final KidWealthRet KidWealthRet_Error_Not_Found_LC = new KidWealthRet(5, 5, "KidWealthRet_Error_Not_Found_LC");
    public static final KidWealthRet KidWealthRet_Error_Invalid_User = new KidWealthRet(6, 6, "KidWealthRet_Error_Invalid_User");
    public static final KidWealthRet KidWealthRet_Error_Invalid_Product = new KidWealthRet(7, 7, "KidWealthRet_Error_Invalid_Product");
    public static final KidWealthRet KidWealthRet_Error_Not_Found_Channel = new KidWealthRet(8, 8, "KidWealthRet_Error_Not_Found_Channel");
    public static final KidWealthRet KidWealthRet_Error_Not_Found_sOrder = new KidWealthRet(9, 9, "KidWealthRet_Error_Not_Found_sOrder");
    public static final KidWealthRet KidWealthRet_Error_Can_Not_Present = new KidWealthRet(10, 10, "KidWealthRet_Error_Can_Not_Present");
    public static final KidWealthRet KidWealthRet_Error_Param_Err = new KidWealthRet(11, 11, "KidWealthRet_Error_Param_Err");
    private int __value;
    private String __T = new String();
    
    private KidWealthRet(int index, int val, String s) {
        __T = s;
        __value = val;
        __values[index] = this;
    }
    
    public int value() {
        return __value;
    }
    
    /**
     * Scans in index order and returns the first entry whose code equals val. For example,
     * convert(9) returns KidWealthRet_Error_Not_Found_sOrder, while convert(12) or convert(-1)
     * returns null.
     */
    public static KidWealthRet convert(int val) {
        for (int i = 0; i < __values.length; i ++) {
            if (__values[i].value() == val) {
                return __values[i];
            }
        }
        return null;
    }
    
    /**
     * Matches the exact, case-sensitive name; a null or unknown name returns null.
     */
    public static KidWealthRet convert(String val) {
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
