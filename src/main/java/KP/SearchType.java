/*
 * Defines a closed set of four named search codes, 1 to 4. Each constant registers itself in
 * __values, and convert maps a code or a name back to that shared instance.
 */
package KP;

import java.io.Serializable;

public final class SearchType implements Serializable {
    public static final int _Search_Album = 3;
    public static final int _Search_All = 1;
    public static final int _Search_Host = 4;
    public static final int _Search_Story = 2;
    /**
     * Four slots; slot n holds code n + 1, e.g. Search_Album is in slot 2 with code 3.
     */
    private static SearchType[] __values = new SearchType[4];
    public static final SearchType Search_Album = new SearchType(2, 3, "Search_Album");
    public static final SearchType Search_All = new SearchType(0, 1, "Search_All");
    public static final SearchType Search_Host = new SearchType(3, 4, "Search_Host");
    public static final SearchType Search_Story = new SearchType(1, 2, "Search_Story");
    private String __T = new String();
    private int __value;

    private SearchType(int index, int _value, String name) {
        this.__T = name;
        this.__value = _value;
        __values[index] = this;
    }

    /**
     * Scans all four slots; a code of 0 or above 4 returns null.
     */
    public static SearchType convert(int val) {
        for (int __i = 0; __i < __values.length; __i++) {
            if (__values[__i].value() == val) {
                return __values[__i];
            }
        }
        return null;
    }

    /**
     * Needs the exact constant name; other text or null returns null.
     */
    public static SearchType convert(String val) {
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
