/*
 * Receives package broadcasts and tells AppSilenceDownloadManager the name of each package that
 * has been added.
 */
package com.pf.babytingrapidly.ui.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class InstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent aIntent) {
		String packageName = aIntent.getDataString();
		if (TextUtils.isEmpty(packageName)) {
			return;
		}
		// The data string has the form package:<name>, so a valid one splits into exactly two
		// parts; for example, package:com.example.app gives com.example.app. Any other shape is
		// ignored.
		String[] str = packageName.split(":");
		if (str.length != 2) {
			return;
		}
		packageName = str[1];
		String action = aIntent.getAction();
		if (action == null) {
			return;
		}
		if (aIntent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			AppSilenceDownloadManager.getInstance().onAppInstalled(packageName);
		}
	}

}
