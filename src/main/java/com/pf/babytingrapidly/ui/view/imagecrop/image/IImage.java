package com.pf.babytingrapidly.ui.view.imagecrop.image;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 图片列表里的一张图片
 */
public interface IImage {

    /**
     * 原图的Uri
     */
    Uri fullSizeImageUri();

    /**
     * 图片文件路径
     */
    String getDataPath();

    String getTitle();

    String getMimeType();

    long getDateTaken();

    /**
     * 读取原图，短边不小于minSideLength、总像素不超过maxNumberOfPixels
     */
    Bitmap fullSizeBitmap(int minSideLength, int maxNumberOfPixels);
}
