/*
 * Shows a short toast on the application context that announces a granted bean count, placed at
 * the bottom with the vertical offset taken from ToastUtil.
 */
package com.pf.babytingrapidly.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.pf.babytingrapidly.BabyTingApplication;

/**
 * Toast的一个统一管理类
 */
public class CommonToast {

    private static final String tFirstPayPraise = "获得赠送:%s宝贝豆";

    /**
     * 获得赠送宝贝豆Toast提示
     */
    public static void showPraiseToast(long babyBean) {
        // Zero or negative amounts show nothing.
        if (0 >= babyBean) return;

        Toast toast =  Toast.makeText(BabyTingApplication.APPLICATION, String.format(tFirstPayPraise, "" + babyBean),
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, ToastUtil.getToastY());
        toast.show();
    }
}
