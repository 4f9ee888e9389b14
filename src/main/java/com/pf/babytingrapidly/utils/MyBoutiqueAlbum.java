package com.pf.babytingrapidly.utils;

import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.ui.common.MyCargo;

/**
 * 我已购买（或收赠）的精品：专辑与对应的已购商品
 */
public class MyBoutiqueAlbum {
    //专辑
    public Album mAlbum;
    //已购商品
    public MyCargo mCargo;
}
