/*
 * Serializable holder that pairs an album with its cargo and a string flag for the pay badge,
 * using public fields and no behaviour.
 */
package com.pf.babytingrapidly.utils;

import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Cargo;

import java.io.Serializable;

/**
 *精品列表的封装
 */
public class BoutiqueAlbum implements Serializable {
    private static final long serialVersionUID = 5155539934130918335L;
    //专辑
    public Album mAlbum;
    //商品
    public Cargo mCargo;
    //是否显示支付角标
    public String showPay;
}
