/*
 * Defines a closed set of eighteen named int codes whose values fall in bands rather than a single
 * run. Each constant registers itself in __values during static initialisation, and convert looks
 * an instance up by code or by name with a linear scan.
 */
package KP;

import java.io.Serializable;

public final class SearchItemType implements Serializable {
    public static final int _SearchItem_Album_Audio = 500;
    public static final int _SearchItem_Album_Book = 504;
    public static final int _SearchItem_Album_Money_Audio = 502;
    public static final int _SearchItem_Album_Money_Book = 505;
    public static final int _SearchItem_Album_Money_Video = 503;
    public static final int _SearchItem_Album_Video = 501;
    public static final int _SearchItem_Audio = 0;
    public static final int _SearchItem_Book = 3;
    public static final int _SearchItem_Info = 1000;
    public static final int _SearchItem_Money_Audio = 100;
    public static final int _SearchItem_Money_Book = 103;
    public static final int _SearchItem_Money_Video = 101;
    public static final int _SearchItem_Net_Audio = 600;
    public static final int _SearchItem_Net_Video = 601;
    public static final int _SearchItem_Radio_Album = 400;
    public static final int _SearchItem_Radio_Audio = 200;
    public static final int _SearchItem_Radio_Host = 300;
    public static final int _SearchItem_Video = 1;
    /**
     * Eighteen slots, filled 0 to 17 in rising code order. The codes form bands 0 to 3, 100 to
     * 103, 200, 300, 400, 500 to 505, 600 to 601 and 1000, so a slot index cannot be computed from
     * a code.
     */
    private static SearchItemType[] __values = new SearchItemType[18];
    public static final SearchItemType SearchItem_Album_Audio = new SearchItemType(9, 500, "SearchItem_Album_Audio");
    public static final SearchItemType SearchItem_Album_Book = new SearchItemType(13, 504, "SearchItem_Album_Book");
    public static final SearchItemType SearchItem_Album_Money_Audio = new SearchItemType(11, 502, "SearchItem_Album_Money_Audio");
    public static final SearchItemType SearchItem_Album_Money_Book = new SearchItemType(14, 505, "SearchItem_Album_Money_Book");
    public static final SearchItemType SearchItem_Album_Money_Video = new SearchItemType(12, 503, "SearchItem_Album_Money_Video");
    public static final SearchItemType SearchItem_Album_Video = new SearchItemType(10, 501, "SearchItem_Album_Video");
    /**
     * Slot 0 holds code 0, and slot 2 holds code 3, because no constant has code 2.
     */
    public static final SearchItemType SearchItem_Audio = new SearchItemType(0, 0, "SearchItem_Audio");
    public static final SearchItemType SearchItem_Book = new SearchItemType(2, 3, "SearchItem_Book");
    public static final SearchItemType SearchItem_Info = new SearchItemType(17, 1000, "SearchItem_Info");
    public static final SearchItemType SearchItem_Money_Audio = new SearchItemType(3, 100, "SearchItem_Money_Audio");
    public static final SearchItemType SearchItem_Money_Book = new SearchItemType(5, 103, "SearchItem_Money_Book");
    public static final SearchItemType SearchItem_Money_Video = new SearchItemType(4, 101, "SearchItem_Money_Video");
    public static final SearchItemType SearchItem_Net_Audio = new SearchItemType(15, 600, "SearchItem_Net_Audio");
    public static final SearchItemType SearchItem_Net_Video = new SearchItemType(16, 601, "SearchItem_Net_Video");
    public static final SearchItemType SearchItem_Radio_Album = new SearchItemType(8, 400, "SearchItem_Radio_Album");
    public static final SearchItemType SearchItem_Radio_Audio = new SearchItemType(6, 200, "SearchItem_Radio_Audio");
    public static final SearchItemType SearchItem_Radio_Host = new SearchItemType(7, 300, "SearchItem_Radio_Host");
    public static final SearchItemType SearchItem_Video = new SearchItemType(1, 1, "SearchItem_Video");
    private String __T = new String();
    private int __value;

    /**
     * Writes the instance into the slot named by index; __values is declared first, so the array
     * exists before these static initialisers run.
     */
    private SearchItemType(int index, int _value, String name) {
        this.__T = name;
        this.__value = _value;
        __values[index] = this;
    }

    /**
     * Walks the slots from lowest code to highest. Codes in the gaps, e.g. 2, 102 or 999, match
     * nothing and give null.
     */
    public static SearchItemType convert(int val) {
        for (int __i = 0; __i < __values.length; __i++) {
            if (__values[__i].value() == val) {
                return __values[__i];
            }
        }
        return null;
    }

    /**
     * Exact, case-sensitive name match, e.g. "SearchItem_Info" gives the code-1000 instance; null
     * or any other text gives null.
     */
    public static SearchItemType convert(String val) {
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
     * Returns the constant's name, which is the key convert(String) matches on.
     */
    public String toString() {
        return this.__T;
    }
}
