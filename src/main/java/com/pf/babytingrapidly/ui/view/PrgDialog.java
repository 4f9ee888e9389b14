package com.pf.babytingrapidly.ui.view;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 资源下载进度对话框：显示百分比，点“取消”或返回键时回调AskInfoDialogCancelListener。
 */
public class PrgDialog extends ProgressBarDialog {

    public interface AskInfoDialogCancelListener {
        void onCancelClick(Object ex);
    }

    public PrgDialog(Activity activity, final AskInfoDialogCancelListener listener) {
        super(activity);
        setMessage("正在下载资源...");
        setProgressStyle(STYLE_HORIZONTAL);
        setMax(100);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setCancelBtnVisible(true);
        // The cancel button and the back key both go through cancel(), so this covers both. The
        // listener always receives null.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancelClick(null);
                }
            }
        });
    }
}
