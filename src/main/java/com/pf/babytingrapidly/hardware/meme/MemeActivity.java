/*
 * Screen for binding or unbinding a meme device through MemeManager. Opened with the connect extra
 * set to true, it drops the current binding and starts a new connect. Otherwise it shows the
 * existing binding, or clears it with an alert when the auth token is no longer valid.
 * setConnectUIState switches one layout between an unbound state, where the connect button starts
 * binding, and a bound state showing the device id and a disconnect button behind a confirmation
 * dialog. A non-cancellable loading dialog covers each connect attempt; each listener outcome and
 * onStop dismiss it.
 */
package com.pf.babytingrapidly.hardware.meme;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.BTLoadingDialog;
import com.pf.babytingrapidly.utils.KPLog;

public class MemeActivity extends KPAbstractCompatActivity {
    private ImageView mIcon;
    private TextView mTitle;
    private TextView mDesc;
    private View mBtnConnect;
    private View mBtnDisConnect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meme);
        // Without the extra, the screen only shows the current state.
        boolean isConnect = getBooleanExtra("connect", false);

        mBtnConnect = findViewById(R.id.btn_connect);
        mIcon = (ImageView)findViewById(R.id.item_icon);
        mTitle = (TextView)findViewById(R.id.item_name);
        mDesc = (TextView)findViewById(R.id.item_desc);
        mBtnDisConnect = findViewById(R.id.btn_disconnect);
        MemeManager memeManager = MemeManager.getInstance();
        if (isConnect) { //重新绑定
            // The old binding is dropped first and the unbound state shown, so a failed or
            // cancelled rebind leaves the screen unbound.
            memeManager.disconnect();
            setConnectUIState(null);
            connectMeme();
        } else { //查看绑定状态
            // An invalid token counts as unbound: the user is asked to rebind, and the stored
            // binding is dropped.
            if (!memeManager.checkAuthTokenValidity()) {
                BTAlertDialog dialog = new BTAlertDialog(this);
                dialog.setTitle("绑定信息已过期，请重新绑定么么公仔！");
                dialog.setPositiveButton("确定", null);
                dialog.show();
                memeManager.disconnect();
                setConnectUIState(null);
            } else {
                // A null or empty device id still shows the unbound state, because
                // setConnectUIState tests it with TextUtils.isEmpty.
                setConnectUIState(memeManager.getDeviceID());
            }
        }


    }

    @Override
    protected void onStop() {
        // Dismissed here so the loading dialog does not stay up once the activity is no longer
        // visible.
        dismissLoadingDialog();
        super.onStop();
    }

    private void connectMeme() {
        showLoadingDialog();
        MemeManager.getInstance().connect(this, new MemeManager.OnConnectListener() {
            @Override
            public void onConnectSuccess(String deviceId) {
                // Success is the only outcome that switches to the bound state; cancel and failure
                // leave the current state shown.
                setConnectUIState(deviceId);
                dismissLoadingDialog();
            }

            @Override
            public void onConnectCancel() {
                showToast("取消绑定");
                dismissLoadingDialog();
            }

            @Override
            public void onConnectFailed(int errCode, String errMsg) {
                KPLog.w("meme" , "connect onConnectFailed   code:" + errCode +"  msg:"+ errMsg );
                // Error code 104 shows a dialog with an image telling the user to scan the
                // device's QR code in WeChat and retry; any other code shows errMsg in a toast.
                if (errCode == 104)
                {
                    BTAlertDialog dialog = new BTAlertDialog(MemeActivity.this);
                    dialog.setTitle("绑定失败");
                    dialog.setMessage("请用微信的“扫一扫”功能扫描么么身上的二维码，绑定设备后重试");
                    ImageView view = new ImageView(MemeActivity.this);
                    view.setImageResource(R.drawable.meme_alert_dialog);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    view.setLayoutParams(lp);
                    view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    dialog.setView(view);
                    dialog.setPositiveButton("确定", null);
                    dialog.show();
                }
                else
                {
                    showToast("绑定失败，原因：" + errMsg);
                }

                dismissLoadingDialog();
            }
        });
    }

    private void setConnectUIState(String id) {
        // Null or empty id means unbound.
        if (TextUtils.isEmpty(id)) {
            mBtnConnect.setClickable(true);

            // Each call replaces the click listener, so repeated unbound states never stack
            // handlers.
            mBtnConnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    connectMeme();
                    UmengReport.onEvent("66001");
                }
            });
            mIcon.setImageResource(R.drawable.meme_connect);
            mTitle.setText("绑定设备");
            mDesc.setVisibility(View.GONE);
            mBtnDisConnect.setVisibility(View.GONE);

        } else {
            // The bound state turns off clicks on the connect button instead of removing its
            // listener.
            mBtnConnect.setClickable(false);
            mIcon.setImageResource(R.drawable.meme_connected);
            mTitle.setText("已绑定");
            mDesc.setText(id + "(设备号)");
            mDesc.setVisibility(View.VISIBLE);
            mBtnDisConnect.setVisibility(View.VISIBLE);
            // Only the positive button of the confirmation unbinds; cancel leaves the binding as
            // it is.
            mBtnDisConnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BTAlertDialog dialog = new BTAlertDialog(MemeActivity.this);
                    dialog.setTitle("确定解除绑定吗？");
                    dialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MemeManager.getInstance().disconnect();
                            setConnectUIState(null);
                            showToast("解绑成功");
                        }
                    });
                    dialog.setNegativeButton("取消", null);
                    dialog.show();

                }
            });
        }
    }

    /**
     * Created on first use and then reused for every connect attempt.
     */
    private BTLoadingDialog mLoadingDialog;

    @Override
    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new BTLoadingDialog(this, "绑定中...");
            // Cannot be cancelled, so only the connect callbacks or onStop close it.
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }

        mLoadingDialog.show();
    }

    @Override
    public void dismissLoadingDialog() {
        // The null check covers onStop before any connect attempt; any exception from dismiss is
        // swallowed.
        if (mLoadingDialog != null) {
            try {
                mLoadingDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }
}
