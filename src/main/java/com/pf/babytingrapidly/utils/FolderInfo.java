package com.pf.babytingrapidly.utils;

/**
 * 目录统计信息：文件个数与总大小（字节），包含子目录中的文件
 */
public class FolderInfo {
    /**
     * Counts include files in subfolders as well as the folder's own files.
     */
    public int fileCnt = 0;
    /**
     * A long, because a folder's total size can pass the int limit of about 2 GB.
     */
    public long allFileSize = 0;
}
