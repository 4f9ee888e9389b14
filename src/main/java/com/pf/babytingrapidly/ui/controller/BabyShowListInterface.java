/*
 * Navigation over a playlist that a play controller can swap in: step forward, back, read current,
 * reset.
 */
package com.pf.babytingrapidly.ui.controller;

import com.pf.babytingrapidly.player.PlayItem;

/**
 * @description:  展示-列表数据结构控制器接口
 */
public interface BabyShowListInterface {
    public PlayItem getNextData();
    public PlayItem getPreData();
    public PlayItem getCurData();
    public void reset();
}
