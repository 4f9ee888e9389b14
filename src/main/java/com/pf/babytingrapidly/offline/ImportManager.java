/*
 * Process-wide singleton that prepares the app's image and files folders on external storage and
 * runs offline package imports on a background thread. The first getInstance call sets the three
 * static path fields and creates any missing folders, so those paths are null until then. Starting
 * a new import cancels whatever ImportTask the manager still holds.
 */
package com.pf.babytingrapidly.offline;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;

public class ImportManager {
    public static String APP_ROOT_PATH;
    public static String EXTERNAL_IMAGE_DIR;
    public static String EXTERNAL_FILES_DIR;

    private static ImportManager instance;

    private ImportTask mImportTask;


    private ImportManager(){
        APP_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+
                "Android/data/com.pf.babytingrapidly";
        EXTERNAL_IMAGE_DIR = APP_ROOT_PATH+"/image";
        EXTERNAL_FILES_DIR = APP_ROOT_PATH+"/files";
        File file;
        file = new File(EXTERNAL_IMAGE_DIR);
        if (!file.exists()) file.mkdirs();
        file = new File(EXTERNAL_FILES_DIR);
        if (!file.exists()) file.mkdirs();
    }

    public static synchronized ImportManager getInstance(){
        if (instance == null){
            instance = new ImportManager();
        }
        return instance;
    }

    /**
     * Synchronized so two callers cannot both replace mImportTask; the old task gets cancel()
     * before the field is overwritten, and the new task runs on a new Thread.
     */
    public synchronized void importOfflineStoryPkg(HashMap<String, File> offlineZipFiles, ImportListener listener){
        if (mImportTask != null) {
            mImportTask.cancel();
        }
        mImportTask = new ImportTask(offlineZipFiles, listener);
        new Thread(mImportTask).start();
    }

    public void cancel(){
        // Reads the field once into a local so the null check and the cancel call use the same
        // task, even if an import starts at the same moment.
        ImportTask task = mImportTask;
        if (task != null){
            task.cancel();
        }
    }
}
