/*
 * Thin subclass of Glide's CircleCrop; both constructors only call the parent, and the Context
 * argument is ignored.
 */
package com.pf.babytingrapidly.utils;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * 图片转换器，改变圆形图片，使图片保持圆形效果。
 */
public class CircleTransform extends CircleCrop {
    public CircleTransform(Context context) {
        super();
    }

    public CircleTransform() {
        super();
    }
}
