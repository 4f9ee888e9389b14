/*
 * Creates empty, timestamped files under a fixed directory on external storage and returns their
 * absolute paths: voice files ending in .pcm or .data and error logs ending in .txt. The directory
 * is created when the class loads, and each name gets its timestamp from getTransFileDateTime.
 */
package com.pf.babytingrapidly.hardware.common.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {
    public static final String ROOT_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath() + "/KP/babytingh/";

    static {
        File fileMusic = new File(ROOT_PATH);
        if (!fileMusic.isDirectory()) {
            fileMusic.mkdirs();
        }
    }

    public static String getPCMFile() {
        String pcmFile = ROOT_PATH + "语音_" + getTransFileDateTime() + ".pcm";
        File file = new File(pcmFile);
        if (!file.exists()) {
            try {
                // A creation IOException is ignored, so the returned path may not exist.
                file.createNewFile();
            } catch (IOException e) {
            }
        }
        return file.getAbsoluteFile().toString();
    }

    public static String getDATAFile() {
        String dataFile = ROOT_PATH + "语音_" + getTransFileDateTime() + ".data";
        File file = new File(dataFile);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
            }
        }
        return file.getAbsoluteFile().toString();
    }

    public static String getTXTFile() {
        String txtFile = ROOT_PATH + "错误_" + getTransFileDateTime() + ".txt";
        File file = new File(txtFile);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
            }
        }
        return file.getAbsoluteFile().toString();
    }

    private static synchronized String getTransFileDateTime() {
        // Holding the class lock while sleeping a millisecond spaces consecutive calls apart, so
        // two callers normally get different timestamps.
        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        long time = System.currentTimeMillis();
        // SS pads milliseconds to at least two digits: 7 ms gives 07, while 250 ms gives 250.
        SimpleDateFormat sdfTimeb = new SimpleDateFormat("yyyyMMddHHmmssSS");
        Date d = new Date(time);
        String formatStr = sdfTimeb.format(d);
        return formatStr;

    }
}
