/*
 * Describes where a list ad goes: its position id, its size (full width and automatic height by
 * default) and the list indexes it is inserted at.
 */
package com.pf.babytingrapidly.ad;

import com.qq.e.ads.nativ.ADSize;

import java.io.Serializable;

public class ADInfo implements Serializable {
    public static final int INDEX_LAST = -1;

    public String adPosId = "";
    public TTADSize adSize = new TTADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    public int[] adIndexInList = new int[0];

    public static class TTADSize extends ADSize implements Serializable {
        public TTADSize(int width, int height) {
            super(width, height);
        }
    }
}
