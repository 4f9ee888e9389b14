/*
 * Builds an EasyPermissions settings dialog with fixed Chinese title, rationale and button texts
 * asking the user to grant needed permissions. Callers show it themselves.
 */
package com.pf.babytingrapidly.ui.view.tddialog;

import android.app.Activity;

import pub.devrel.easypermissions.AppSettingsDialog;

/**
 * 生成应用设置界面需要打开的dialog
 */

public class DialogHelper {
    public static AppSettingsDialog getAppSettingDialog(Activity activity) {
        return new AppSettingsDialog.Builder(activity)
                .setTitle("需要相应权限")
                .setRationale("为了您的正常使用，请打开相应权限")
                .setPositiveButton("确定")
                .setNegativeButton("取消")
                .build();
    }
}
