/*
 * Holds a process-wide registry from storage type keys to SDCardInfo. getInstance creates the
 * single instance lazily, together with its static backing map. Every method shares that one map,
 * so the static getSdCradInfoMap returns null until getInstance has run.
 */
package com.pf.babytingrapidly.kbs;

import java.util.HashMap;

public class SDCardInfoMap {
    /**
     * Keys are storage types such as SDCardUtil.SDCARD_INTERNAL; add() with an existing key
     * replaces the earlier info.
     */
    private static HashMap<String, SDCardInfo> sdCradInfoMap;
    private static SDCardInfoMap sdcardUniqueMap;

    private SDCardInfoMap() {

    }

    public static SDCardInfoMap getInstance() {
        if (sdcardUniqueMap == null) {
            sdcardUniqueMap = new SDCardInfoMap();
            sdCradInfoMap = new HashMap<String, SDCardInfo>();
        }
        return sdcardUniqueMap;
    }

    public static HashMap<String, SDCardInfo> getSdCradInfoMap() {
        return sdCradInfoMap;
    }

    public void add(String sdcardType, SDCardInfo sdcardInfo) {
        sdCradInfoMap.put(sdcardType, sdcardInfo);
    }

    public SDCardInfo getSDCardInfo(String sdcardType) {
        return getSdCradInfoMap().get(sdcardType);
    }

    public int getSize() {
        return sdCradInfoMap.size();
    }

    public boolean existStorage(String key) {
        if (sdCradInfoMap.containsKey(key)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the internal mount point with a trailing "/" appended, ready for joining file names,
     * or null if no internal entry was added.
     */
    public String existInnerStorage() {
        SDCardInfo sdcardIn = getSdCradInfoMap().get(SDCardUtil.SDCARD_INTERNAL);
        if (sdcardIn != null) {
            return sdcardIn.getMountPoint() + "/";
        } else {
            return null;
        }
    }

    public String existExternalStorage() {
        SDCardInfo sdcardEx = getSdCradInfoMap().get(SDCardUtil.SDCARD_EXTERNAL);
        if (sdcardEx != null) {
            return sdcardEx.getMountPoint() + "/";
        } else {
            return null;
        }
    }
}
