package com.pf.babytingrapidly.ui.view;

import android.app.Activity;
import android.view.Gravity;

/**
 * 活动说明：显示活动的说明文字，一个“知道了”按钮。
 */
public class ActivExplainDialog extends BTAlertDialog {

    public ActivExplainDialog(Activity activity, String desc) {
        super(activity);
        setTitle("活动说明");
        setMessage(desc == null ? "" : desc.replace("\\n", "\n"));
        setMessageGravity(Gravity.START);
        setPositiveButton("知道了", null);
    }
}
