/*
 * Lets the user type a custom amount, preview its price, and go on to payment. The constructor
 * builds a full-screen, width-scaled window like the cost dialog and attaches a TextWatcher that
 * caps the input at six characters and shows the number divided by 100 as a price. The pay button
 * needs non-empty input and a network connection. It then dismisses this dialog and opens a
 * BTPayChooseDialog with a fixed single-unit product and the typed number as its third argument.
 * The close image and the outer layout both dismiss.
 */
package com.pf.babytingrapidly.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.ProductInfo;
import com.pf.babytingrapidly.share.base.OnPayListener;
import com.pf.babytingrapidly.ui.controller.DialogController;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.text.DecimalFormat;

public class BTPayCustomDialog implements View.OnClickListener {
    private Dialog mDialog;
    private Context mContext;
    private RelativeLayout mParentLayout;
    private ImageView mCloselBtn;
    private TextView mPayBtn;
    private EditText mEditPay;
    private TextView mPayCount;
    private OnPayListener mPayListener;

    public BTPayCustomDialog(Context context, OnPayListener listener) {
        mContext = context;
        mPayListener = listener;
        mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.fragment_pay_custom);
        mParentLayout = (RelativeLayout)mDialog.findViewById(R.id.pay_layout);

        WindowManager windowService = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

        View v = mDialog.findViewById(R.id.pay_oper_layout);
        v.setOnClickListener(this);

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        DisplayMetrics realMetrics = new DisplayMetrics();
        display.getRealMetrics(realMetrics);
        Point point  = new Point();
        display.getRealSize(point);
        //得到当前屏幕的尺寸
        //如何对Dialog高度进行设置
        Window window = mDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = point.y;
        window.setAttributes(attributes);
        // Same width-based scale as the cost dialog, but with factor 3.0 instead of 3.4: on a 360
        // dp wide screen this is 360 / 4 * 3 / 404 ≈ 0.668.
        mParentLayout.setScaleX(point.x / realMetrics.density / 4.0f * 3.0f / 404.0f);
        mParentLayout.setScaleY(point.x / realMetrics.density / 4.0f * 3.0f / 404.0f);

        mParentLayout.setOnClickListener(this);
        mCloselBtn = (ImageView)mDialog.findViewById(R.id.img_close);
        mCloselBtn.setOnClickListener(this);
        mPayBtn = (TextView)mDialog.findViewById(R.id.text_pay);
        mPayBtn.setOnClickListener(this);
        mPayCount = (TextView)mDialog.findViewById(R.id.pay_count);
        mEditPay = (EditText)mDialog.findViewById(R.id.edit_pay);
        mEditPay.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString().trim();
                if(text.length()>6){
                    text = text.substring(0,6);
                    mEditPay.setText(text);
                    mEditPay.setSelection(6);
                }
                long price_long = -1;
                try{
                    // Empty or non-numeric text makes Long.valueOf throw, which clears the price
                    // preview instead of showing a stale value.
                    price_long = Long.valueOf(text);
                }catch (Exception e){
                    mPayCount.setText("");
                    return;
                }
                try{
                    float num=(float)((double)price_long/100.00);
                    DecimalFormat fnum=new DecimalFormat("##0.00");
                    String dd=fnum.format(num);
                    mPayCount.setText("¥ "+dd);
                }catch (Exception e){
                    mPayCount.setText("");
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public Context getContext() {
        return mContext;
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancelable) {
        mDialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        mDialog.setOnCancelListener(onCancelListener);
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        mDialog.setOnKeyListener(onKeyListener);
    }

    public void show() {
        try {
            DialogController.showDialog(mDialog);
        } catch (Exception e) {}
    }

    public boolean isShowing() {
        try {
            return mDialog.isShowing();
        } catch (Exception e) {
            return false;
        }
    }

    public void dismiss() {
        try {
            mDialog.dismiss();
        } catch (Exception e) {}
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
            // Tapping the outer layout closes this dialog, unlike in the cost dialog, where the
            // parent layout ignores taps.
            case R.id.pay_layout:
                dismiss();
                break;
            case R.id.text_pay:
                // The check uses the untrimmed text length, so only a completely empty field shows
                // the prompt.
                if(mEditPay.getText().toString().length()==0){
                    ToastUtil.showToast("请输入要购买的宝贝豆数量");
                }else{
                    if(NetUtils.isNetConnected()){
                        dismiss();
                        // A single-unit product is built on the spot, with price 1 in the same
                        // hundredths unit the preview divides by 100, and no bonus. The quantity
                        // is the typed number, passed as the third argument.
                        ProductInfo pro=new ProductInfo();
                        pro.productID="com.pf.BabyTing.1";
                        pro.praise=0;
                        pro.price=1;
                        pro.type=0;
                        BTPayChooseDialog dialogLeft = new BTPayChooseDialog(mContext, pro, Long.valueOf(mEditPay.getText().toString()), mPayListener);
                        dialogLeft.setCancelable(true);
                        dialogLeft.setCanceledOnTouchOutside(true);
                        dialogLeft.show();
                    }else{
                        ToastUtil.showToast("当前无网络");
                    }

                }
                break;

            default:
                break;
        }
    }
}
