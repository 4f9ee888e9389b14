/*
 * Activity with no layout that passes a shortcut launch to
 * AppSilenceDownloadManager.onShortcutClick when both the "package" and "name" extras are
 * non-empty, then closes.
 */
package com.pf.babytingrapidly.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pf.babytingrapidly.ui.controller.AppSilenceDownloadManager;

public class ShortcutJumpActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            Intent i = getIntent();
            String packageName = i.getStringExtra("package");
            String name = i.getStringExtra("name");
            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(name)) {
                AppSilenceDownloadManager.getInstance().onShortcutClick(packageName, name);
            }
        } catch (Exception e) {
        }

        // Reached even when extras are missing or forwarding threw, because any exception is
        // swallowed.
        finish();
    }
}
