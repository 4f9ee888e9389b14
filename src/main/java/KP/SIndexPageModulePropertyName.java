/*
 * Fixed set of three named integer constants with lookup by number or by name, built as a class
 * with a private constructor instead of a Java enum.
 */
package KP;

import java.io.Serializable;

public final class SIndexPageModulePropertyName implements Serializable {
    
    public final static int _Property_Top = 0;
    
    public final static int _Property_Sex = 1;
    
    public final static int _Property_Age = 2;
    
    
    /**
     * Must be declared above the constants: static fields initialise in order, and each
     * constructor stores itself here, so a later declaration would leave this array null. Its
     * length must equal the number of constants.
     */
    private static SIndexPageModulePropertyName[] __values = new SIndexPageModulePropertyName[3];
    
    public final static SIndexPageModulePropertyName Property_Top = new SIndexPageModulePropertyName(0, _Property_Top, "Property_Top");
    
    public final static SIndexPageModulePropertyName Property_Sex = new SIndexPageModulePropertyName(1, _Property_Sex, "Property_Sex");
    
    public final static SIndexPageModulePropertyName Property_Age = new SIndexPageModulePropertyName(2, _Property_Age, "Property_Age");
    
    
    
    public static SIndexPageModulePropertyName convert(int val) {
        for ( int __i = 0 ; __i < __values.length; __i++) {
            // Linear scan; convert(1) returns Property_Sex, while a value with no constant, such
            // as 5, falls through to null.
            if ( __values[__i].value() == val )
                return __values[__i];
        }
        return null;
    }
    
    public static SIndexPageModulePropertyName convert(String val) {
         for ( int __i = 0; __i < __values.length; __i++) {
            if ( __values[__i].toString().equals(val) )
                return __values[__i] ;
         }
         return null;
    }
    
    public int value() {
        return __value;
    }
    
    @Override
    public String toString() {
        return __T;
    }
    
    private int __value;
    private String __T = new String();
    private SIndexPageModulePropertyName(int index, int val,String s) {
        this.__T = s;
        this.__value = val;
        __values[index] = this;
    }
    
}
