/*
 * Keeps the on-device folders for hardware audio and hands out downloads into them. The static
 * initializer runs once when the class loads: it prunes the base folder and creates each content
 * folder under the stamped root. Sleep stories, radish tips and mutouren tips go through one
 * lazily made HardwareHttpEnginer and are unzipped into their folders. Good-habit audio goes
 * through a second engine and is saved as a single file named by the URL's MD5, and
 * getHaveGoodHabitAudioPath uses the same name to find it again. close stops both engines and
 * drops them, so the next download makes fresh ones.
 */
package com.pf.babytingrapidly.hardware.common.http;

import com.pf.babytingrapidly.hardware.common.utils.HardwareConstants;
import com.pf.babytingrapidly.hardware.common.utils.Utils;
import com.pf.babytingrapidly.net.http.base.util.HttpTaskListener;
import com.pf.babytingrapidly.utils.FileUtils;

import java.io.File;

public class HardwareDownloadManager {
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the free-space floor used by isStorageFull.
     */
    public static final long MINI_STORE_SIZE = 10 * 1024 * 1024;//10M
    private static final String HARDWARE_BASE_PATH = FileUtils.getDeviceStorage().getHardwareDir() + File.separator;

    /**
     * Only this stamped child of the base folder survives the cleanup in the static initializer,
     * and every content folder sits beneath it.
     */
    private static final String HARDWARE_ROOT_PATH = HARDWARE_BASE_PATH + HardwareConstants.STAMP + File.separator;
    /**
     * Download tasks write partial files here before unzipping or renaming them into place.
     */
    public static final String HARDWARE_TEMP = HARDWARE_ROOT_PATH + "temp" + File.separator;

    //===================================================================================
    //good habits
    private static final String HARDWARE_GOODHABIT_PATH = HARDWARE_ROOT_PATH + "goodhabit" + File.separator;

    //===================================================================================
    //sleep story
    public static final String HARDWARE_SLEEP_AUDIO = HARDWARE_ROOT_PATH + "sleep" + File.separator + "story" + File.separator;
    /**
     * checkSleepTips looks for <id>.mp3 files in this folder.
     */
    public static final String HARDWARE_SLEEP_TIP_AUDIO = HARDWARE_SLEEP_AUDIO + "mptip" + File.separator;

    //===================================================================================
    //radish
    public static final String HARDWARE_RADISH_TIP = HARDWARE_ROOT_PATH + "radish" + File.separator + "tip" + File.separator;

    //=========================
    //Mtr
    public static final String HARDWARE_MUTOUREN_TIP = HARDWARE_ROOT_PATH + "mutouren" + File.separator + "tip" + File.separator;

    /**
     * Shared by sleep-story, radish and mutouren downloads, while GB_ENGINER serves only
     * good-habit audio; both are created on first use and reset to null by close.
     */
    private static HardwareHttpEnginer ENGINER = null;
    private static HardwareHttpEnginer GB_ENGINER = null;

    static {

        File file = new File(HARDWARE_BASE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        } else if (file.isDirectory()) {
            //init delete useless file
            File[] files = file.listFiles();
            for (File f : files) {
                String p = f.getAbsolutePath();
                // Keeps only the entry whose path plus a separator equals HARDWARE_ROOT_PATH; any
                // other file or folder, such as a root under a different stamp, is cleared and
                // then removed.
                if ((!HARDWARE_ROOT_PATH.startsWith(p) || !HARDWARE_ROOT_PATH.equals(p + File.separator))) {
                    //delete
                    if (FileUtils.clearDirectory(f)) {
                        // The entry itself is deleted only when FileUtils.clearDirectory reports
                        // success.
                        f.delete();
                    }
                }
            }
        }

        //goodhabit
        file = new File(HARDWARE_GOODHABIT_PATH);
        // Each content folder is created up front so later checks and downloads find an existing
        // directory.
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(HARDWARE_TEMP);
        if (!file.exists()) {
            file.mkdirs();
        }

        //sleep story
        file = new File(HARDWARE_SLEEP_AUDIO);
        if (!file.exists()) {
            file.mkdirs();
        }

        //radish
        file = new File(HARDWARE_RADISH_TIP);
        if (!file.exists()) {
            file.mkdirs();
        }

        file = new File(HARDWARE_MUTOUREN_TIP);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static void close() {
        if (ENGINER != null) {
            ENGINER.close();
            ENGINER = null;
        }
        if (GB_ENGINER != null) {
            GB_ENGINER.close();
            GB_ENGINER = null;
        }
    }

    public static boolean isStorageFull() {
        // At or below the floor counts as full, so exactly 10 MiB free already returns true.
        return FileUtils.getDeviceStorage().getAvailableStorageInByte() <= MINI_STORE_SIZE;
    }

    /**
     * Returns the full local path of the good-habit file for this URL, or null when it is not on
     * disk; the name is built the same way as in getGHFile, so the two agree.
     */
    public static String getHaveGoodHabitAudioPath(String url) {
        File f = new File(HARDWARE_GOODHABIT_PATH);
        if (!f.exists()) {
            f.mkdirs();
        }
        return checkFile(HARDWARE_GOODHABIT_PATH, url);
    }

    public static HardwareDownloadTask downloadGoodHabitAudio(String url, HttpTaskListener listener) {
        // Passes false, so the task renames the finished temp file to the MD5-named path instead
        // of unzipping it.
        return getGHFile(url, HARDWARE_GOODHABIT_PATH, listener, false);
    }

    public static boolean checkSleepTips(int[] idList) {
        // True only when every id has its <id>.mp3, and an empty array returns true.
        for (int i = 0; i < idList.length; i++) {
            File f = new File(HARDWARE_SLEEP_TIP_AUDIO + idList[i] + ".mp3");
            if (!f.exists()) {
                return false;
            }
        }
        return true;
    }

    public static HardwareDownloadTask downloadSleepStory(String url, HttpTaskListener listener) {
        // Passes the folder and true, so the archive is unzipped into the sleep-story folder; a
        // URL already pending returns the existing task.
        return getEnginer().addTask(url, HARDWARE_SLEEP_AUDIO, listener, true);
    }

    public static boolean checkMTRTip(){
        // Checks 1.mp3 to 16.mp3 with 5 skipped (15 files), then background.mp3.
        for(int i=1; i<17; i++){
            if(i==5){
                continue;
            }else {
                File f = new File(HARDWARE_MUTOUREN_TIP + i + ".mp3");
                if (!f.exists()) {
                    return false;
                }
            }
        }
        File f = new File(HARDWARE_MUTOUREN_TIP + "background.mp3");
        return f.exists();
    }

    public static HardwareDownloadTask downloadMTRTip(String url, HttpTaskListener listener) {
        return getEnginer().addTask(url, HARDWARE_MUTOUREN_TIP, listener, true);
    }

    public static boolean checkRadishTip() {
        // Requires 1.mp3 through 20.mp3 plus background.mp3, 21 files in all.
        for (int i = 1; i <= 20; i++) {
            File f = new File(HARDWARE_RADISH_TIP + i + ".mp3");
            if (!f.exists()) {
                return false;
            }
        }
        File f = new File(HARDWARE_RADISH_TIP + "background.mp3");
        return f.exists();
    }

    public static HardwareDownloadTask downloadRadishTip(String url, HttpTaskListener listener) {
        return getEnginer().addTask(url, HARDWARE_RADISH_TIP, listener, true);
    }

    private static HardwareHttpEnginer getEnginer() {
        if (ENGINER == null) {
            ENGINER = new HardwareHttpEnginer();
        }
        return ENGINER;
    }

    private static HardwareHttpEnginer getGHEnginer() {
        if (GB_ENGINER == null) {
            GB_ENGINER = new HardwareHttpEnginer();
        }
        return GB_ENGINER;
    }

    /**
     * The file name is the MD5 of the URL. If hashing throws, it falls back to the part of the URL
     * from its last backslash on.
     */
    private static String checkFile(String path, String url) {
        String name = url;
        try {
            name = Utils.getMD5(url);
        } catch (Exception e) {
            int index = url.lastIndexOf("\\");
            name = url.substring(index);
        }
        String allPath = path + name;
        File f = new File(allPath);
        if (f.exists()) {
            return allPath;
        }
        return null;
    }

    private static HardwareDownloadTask getGHFile(String url, String path, HttpTaskListener listener, boolean isUnZip) {
        String name = url;
        try {
            name = Utils.getMD5(url);
        } catch (Exception e) {
            int index = url.lastIndexOf("\\");
            name = url.substring(index);
        }
        // The engine receives the full target file path here, not a folder.
        return getGHEnginer().addTask(url, path + name, listener, isUnZip);
    }
}
