/*
 * Shows a centered, untitled dialog with a buy and a cancel button; buy closes it and, when the
 * host is a BabyTingActivity, steers it to the TAB_MYSTORY tab at item 1, while cancel only closes
 * it.
 */
package com.pf.babytingrapidly.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.fragment.MyStoryFragmentNew;

/**
 * 超过免费

 */
public class VipExceedDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept so onClick can check whether the host is a BabyTingActivity and drive its tabs.
     */
    private Activity mActivity;

    public VipExceedDialog(Activity context) {
        super(context);
        this.mActivity = context;
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            // Must run before setContentView below, since Android rejects window feature requests
            // once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogWindow.setGravity(Gravity.CENTER);
        }
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_vip_exceed);
        findViewById(R.id.btn_buy).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_buy) {
            dismiss();
            if(mActivity instanceof BabyTingActivity){
                BabyTingActivity activity = (BabyTingActivity) mActivity;
                // If another tab is showing, changeTab both switches and passes 1; if TAB_MYSTORY
                // is already showing, the fragment in fragment_container is told to jump to item 1
                // instead.
                if(activity.getmCurrentTab()!= BabyTingActivity.Tab.TAB_MYSTORY){
                    activity.changeTab(BabyTingActivity.Tab.TAB_MYSTORY, 1);
                }else{
                    Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.fragment_container);
                    if(fragment instanceof MyStoryFragmentNew){
                        ((MyStoryFragmentNew)fragment).jumpToItem(1);
                    }
                }
            }
        } else if (v.getId() == R.id.btn_cancel) {
            dismiss();
        }
    }
}
