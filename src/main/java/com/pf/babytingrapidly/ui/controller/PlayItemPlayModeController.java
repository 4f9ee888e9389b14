/*
 * Stores the repeat mode, list or single-item cycling, in shared preferences under a key passed in
 * by the caller, so each player can keep its own setting.
 */
package com.pf.babytingrapidly.ui.controller;

import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

/**
 * 播放模式
 *
 */

public class PlayItemPlayModeController {
    private String mKey = "key_play_repeat_mode";

    public static final int PLAYER_MODE_CYCLE_LIST = 0;
    public static final int PLAYER_MODE_CYCLE_SINGLE = 1;
    public static final int PLAYER_MODE_NOT_SET = -1;

    public PlayItemPlayModeController(String aPrivateKey) {
        mKey = aPrivateKey;
    }

    public void setPlayMode(int aMode) {
        SharedPreferencesUtil.putInt(mKey, aMode);
    }

    public int getPlayMode() {
        int iPlayerMode = SharedPreferencesUtil.getInt(mKey, PLAYER_MODE_NOT_SET);

        // A first read with nothing stored saves and returns list cycling, so later reads find a
        // real value.
        if (iPlayerMode == PLAYER_MODE_NOT_SET) {
            iPlayerMode = PLAYER_MODE_CYCLE_LIST;
            setPlayMode(iPlayerMode);
        }

        return iPlayerMode;
    }
}
