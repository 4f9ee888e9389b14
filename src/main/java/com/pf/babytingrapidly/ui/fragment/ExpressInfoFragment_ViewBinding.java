// The view binding ButterKnife.bind(this, view) looks up for ExpressInfoFragment (what butterknife-compiler
// generates): each field from the view of the same name in fragment_express_info.
package com.pf.babytingrapidly.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ui.app.BaseTopBar;

public class ExpressInfoFragment_ViewBinding implements Unbinder {
    private ExpressInfoFragment target;

    @UiThread
    public ExpressInfoFragment_ViewBinding(ExpressInfoFragment target, View source) {
        this.target = target;

        target.baseTopBar = Utils.findRequiredViewAsType(source, R.id.base_top_bar, "field 'baseTopBar'", BaseTopBar.class);
        target.giftIv = Utils.findRequiredViewAsType(source, R.id.gift_iv, "field 'giftIv'", ImageView.class);
        target.receiverEt = Utils.findRequiredViewAsType(source, R.id.receiver_et, "field 'receiverEt'", EditText.class);
        target.phoneEt = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phoneEt'", EditText.class);
        target.addressEt = Utils.findRequiredViewAsType(source, R.id.address_et, "field 'addressEt'", EditText.class);
        target.remarkEt = Utils.findRequiredViewAsType(source, R.id.remark_et, "field 'remarkEt'", EditText.class);
        target.submitBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submitBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExpressInfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.baseTopBar = null;
        target.giftIv = null;
        target.receiverEt = null;
        target.phoneEt = null;
        target.addressEt = null;
        target.remarkEt = null;
        target.submitBtn = null;
    }
}
