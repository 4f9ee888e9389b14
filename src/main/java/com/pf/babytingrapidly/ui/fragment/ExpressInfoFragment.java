/*
 * Collects a shipping address for a gift item and hands it to a caller-supplied callback.
 * newInstance stores the goods item in the arguments, and onViewCreated reads it back to show its
 * image. The submit button validates the fields and then passes an ExpressInfo to the consumer.
 * setExpressInfoConsumer has to be called before submit, or the result is dropped.
 */
package com.pf.babytingrapidly.ui.fragment;

import KP.SVipChargeGoodsInfo;

import android.os.Bundle;
import android.support.v4.util.Consumer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.bumptech.glide.Glide;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.ui.app.BaseTopBar;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatFragment;
import com.pf.babytingrapidly.ui.common.ExpressInfo;
import com.pf.babytingrapidly.utils.ToastUtil;

public class ExpressInfoFragment extends KPAbstractCompatFragment {
    private static final String PARAM_GOODS = "goods";

    BaseTopBar baseTopBar;
    ImageView giftIv;
    EditText receiverEt;
    EditText phoneEt;
    EditText addressEt;
    EditText remarkEt;
    Button submitBtn;

    /**
     * Receives the validated address. Stays null until setExpressInfoConsumer is called.
     */
    private Consumer<ExpressInfo> consumer;

    private SVipChargeGoodsInfo goodsInfo;

    public static ExpressInfoFragment newInstance(SVipChargeGoodsInfo goodsInfo) {

        ExpressInfoFragment fragment = new ExpressInfoFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAM_GOODS, goodsInfo);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_express_info);
        // Binds the view fields declared above to mContentView, so they are only usable after this
        // call.
        ButterKnife.bind(this, mContentView);
    }

    public void setExpressInfoConsumer(Consumer<ExpressInfo> consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        baseTopBar.setTitle("填写收货地址");
        baseTopBar.getTitleTv().setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        baseTopBar.getRightIv().setVisibility(View.INVISIBLE);
        baseTopBar.setDefaultClickListener(this);

        // The goods item is optional. When it is null, no image is loaded and the form still
        // works.
        goodsInfo = (SVipChargeGoodsInfo) getArguments().getSerializable(PARAM_GOODS);
        if (goodsInfo != null) {
            Glide.with(this)
                    .load(goodsInfo.getImgUrl())
                    .into(giftIv);
        }

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkExpressInfo();
            }
        });
        
    }

    /**
     * Checks the fields in order: receiver, phone, address. Only the first failure shows a toast,
     * and the method returns there.
     */
    private void checkExpressInfo() {

        String receiver = receiverEt.getText().toString();
        String phone = phoneEt.getText().toString();
        String address = addressEt.getText().toString();
        String remark = remarkEt.getText().toString();

        if (TextUtils.isEmpty(receiver)) {
            ToastUtil.showToast(R.string.express_hint_receiver);
            return;
        }

        // The phone number must pass RegexUtils.isMobileSimple, so an empty field fails here as
        // well.
        if (!RegexUtils.isMobileSimple(phone)) {
            ToastUtil.showToast(R.string.express_hint_phone);
            return;
        }

        if (TextUtils.isEmpty(address)) {
            ToastUtil.showToast(R.string.express_err_address);
            return;
        }

        KeyboardUtils.hideSoftInput(getActivity());

        ExpressInfo expressInfo = new ExpressInfo();

        expressInfo.setReceiver(receiver);
        expressInfo.setPhoneNum(phone);
        expressInfo.setAddress(address);
        // The remark is never checked and may be empty.
        expressInfo.setRemark(remark);

        // Without a consumer the valid input is silently discarded, after the keyboard has already
        // been hidden.
        if (consumer != null) {
            consumer.accept(expressInfo);
        }
    }

}
