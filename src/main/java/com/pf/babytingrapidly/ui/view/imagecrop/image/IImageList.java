/*
 * Contract for an indexed, closable collection of IImage items: count, lookup by position or Uri,
 * reverse index lookup, removal and bucket ids.
 */
package com.pf.babytingrapidly.ui.view.imagecrop.image;

import android.net.Uri;

import java.util.HashMap;

/**
 * 图片列表接口
 */
public interface IImageList {
    int getCount();

    boolean isEmpty();

    IImage getImageAt(int index);

    int getImageIndex(IImage image);

    /**
     * 通过uri来查找对应的IImage对象
     */
    IImage getImageForUri(Uri uri);

    HashMap<String, String> getBucketIds();

    boolean removeImage(IImage img);

    void close();
}
