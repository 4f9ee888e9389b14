/*
 * Runs the second step of changing the phone number: the user enters a new number, requests an SMS
 * code for it and submits the code, after which the user info is refreshed and the screen closes.
 * The code button runs sendCode, which validates the number and starts a 60-second countdown. Text
 * watchers enable the code and submit buttons from the field lengths and timerFlg. sendVerify and
 * update run one after the other, with a single loading dialog shown across both requests. Both
 * requests pass the fixed type 1.
 */
package com.pf.babytingrapidly.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.sms.RequestSendCode;
import com.pf.babytingrapidly.net.http.jce.sms.RequestVerifyCode;
import com.pf.babytingrapidly.net.http.jce.user.RequestGetInfo;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.utils.ToastUtil;

public class BindPhone2Activity extends KPAbstractCompatActivity implements View.OnClickListener {
    private final String PAGE_NAME = "更换手机号";
    private RelativeLayout rl1;
    private EditText te_number;
    private TextView get_check_number_tv;
    private EditText te_check_number;
    private TextView bt_check;
    private CountDownTimer mCountDownTimer;
    /**
     * False while the countdown runs, which keeps the number watcher from re-enabling the code
     * button.
     */
    private boolean timerFlg = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind2);
        setTitle("更换手机号");
        initUi();
    }

    private void initUi() {
        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        bt_check = (TextView) findViewById(R.id.bt_check);
        te_number = (EditText) findViewById(R.id.te_number);
        get_check_number_tv = (TextView) findViewById(R.id.get_check_number_tv);
        te_check_number = (EditText) findViewById(R.id.te_check_number);
        get_check_number_tv.setOnClickListener(this);
        // Both buttons start disabled until the watchers see an 11-character number and, for
        // submit, also a 6-character code.
        bt_check.setClickable(false);
        get_check_number_tv.setClickable(false);
        bt_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If either field is empty, no request is sent.
                if ("".equals(te_number.getText().toString()) || "".equals(te_check_number.getText().toString())) {
                    return;
                } else {
                    sendVerify();
                }
            }
        });
        te_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // During the countdown timerFlg is false, so edits to the number keep the code
                // button disabled until onFinish.
                if (s.toString().length() == 11 && timerFlg) {
                    get_check_number_tv.setClickable(true);
                    get_check_number_tv.setBackground(getResources().getDrawable(R.drawable.bg_bt_tv));
                } else {
                    get_check_number_tv.setClickable(false);
                    get_check_number_tv.setBackground(getResources().getDrawable(R.drawable.bg_bt_tv_n));
                }
            }
        });
        te_check_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit needs a 6-character code together with an 11-character number.
                if (s.toString().length() == 6 && te_number.getText().length() == 11) {
                    bt_check.setBackground(getResources().getDrawable(R.drawable.bg_bt_tv));
                    bt_check.setClickable(true);
                } else {
                    bt_check.setBackground(getResources().getDrawable(R.drawable.bg_bt_tv_n));
                    bt_check.setClickable(false);

                }
            }
        });
        // Counts down 60 seconds in one-second steps. A tick at 45300 ms left shows 45秒, and
        // onFinish restores the label and re-enables the button.
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                get_check_number_tv.setText(millisUntilFinished / 1000 + "秒");
                timerFlg = false;
            }

            @Override
            public void onFinish() {
                get_check_number_tv.setText("获取验证码");
                timerFlg = true;
                get_check_number_tv.setClickable(true);
                get_check_number_tv.setBackground(getResources().getDrawable(R.drawable.bg_bt_tv));
            }
        };
    }

    private void sendVerify() {
        showLoadingDialog();
        // Sends the number as typed, with any spaces kept, together with the code, using the same
        // type 1 that sendCode uses.
        RequestVerifyCode req = new RequestVerifyCode(te_number.getText().toString(), te_check_number.getText().toString(), 1);
        req.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... response) {
                // The loading dialog stays open here and is closed by update's callbacks.
                update();
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                // Re-enables submit so the user can retry after a wrong or expired code.
                ToastUtil.showToast(errorMessage);
                dismissLoadingDialog();
                bt_check.setClickable(true);
                bt_check.setBackground(getResources().getDrawable(R.drawable.bg_bt_tv));
            }
        });
        req.excuteAsync();
    }

    private void update() {
        // Both outcomes close the loading dialog and finish the screen; only the toast differs.
        RequestGetInfo getUSer = new RequestGetInfo(BabyTingLoginManager.getInstance().getUserID());
        getUSer.setOnResponseListener(new ResponseHandler() {

            @Override
            public void onResponse(Object... response) {
                dismissLoadingDialog();
                ToastUtil.showToast("更换成功");
                finish();
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                dismissLoadingDialog();
                finish();
                ToastUtil.showToast("更新用户信息失败");
            }
        });
        getUSer.excuteAsync();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so no tick updates the views after the activity is destroyed.
        mCountDownTimer.cancel();

    }

    @Override
    public void onClick(View v) {
        // sendCode reads and validates the number itself.
        sendCode();
    }

    private void sendCode() {
        // Accepts exactly 11 digits starting with 1: "13812345678" passes and "1381234567" fails.
        String reg = "^(1[0-9])\\d{9}$";
        // Spaces are stripped before matching, and the request below sends the same stripped value.
        if (!te_number.getText().toString().replaceAll(" ", "").trim().matches(reg)) {
            ToastUtil.showToast("手机号格式错误，请重新输入");
            return;
        }
        showLoadingDialog();
        RequestSendCode req = new RequestSendCode(te_number.getText().toString().replaceAll(" ", "").trim(), 1);
        req.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... response) {
                ToastUtil.showToast("验证码已发送！");
                // The first tick of the countdown sets timerFlg to false, which keeps the code
                // button disabled even if the number is edited.
                mCountDownTimer.start();
                te_check_number.requestFocus();
                get_check_number_tv.setClickable(false);
                get_check_number_tv.setBackground(getResources().getDrawable(R.drawable.bg_bt_tv_n));
                dismissLoadingDialog();
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                ToastUtil.showToast(errorMessage);
                // On failure the code button is re-enabled at once for a retry.
                get_check_number_tv.setClickable(true);
                get_check_number_tv.setBackground(getResources().getDrawable(R.drawable.bg_bt_tv));
                dismissLoadingDialog();
            }
        });
        req.excuteAsync();
    }
}
