/*
 * Lets a logged-in user bind a phone number or, when the account already has one, verify that
 * stored number before changing it. handleIntent reads the source flag and welfare id, then initUi
 * picks the mode from the stored strTel and wires text watchers that enable the code and submit
 * buttons only at the expected input lengths. Tapping the code button runs sendCode, which starts
 * a 60-second countdown on success. The submit button runs sendVerify, whose success either
 * refreshes user info through update or hands off to BindPhone2Activity. The type chosen in initUi
 * is sent with both requests.
 */
package com.pf.babytingrapidly.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.sms.RequestSendCode;
import com.pf.babytingrapidly.net.http.jce.sms.RequestVerifyCode;
import com.pf.babytingrapidly.net.http.jce.user.RequestGetInfo;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.fragment.HomepageFragment;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.utils.CustomCountDownTimer;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.ToastUtil;

public class BindPhone1Activity extends KPAbstractCompatActivity implements View.OnClickListener {
    private final String PAGE_NAME = "绑定手机号";
    private RelativeLayout rl1;
    private EditText te_number;
    private TextView get_check_number_tv;
    private EditText te_check_number;
    private TextView bt_check;
    private TextView tv_jump;
    private CustomCountDownTimer mCountDownTimer;
    /**
     * False while the countdown is running and true otherwise; the number watcher checks it so
     * that editing the number cannot re-enable the code button during the wait.
     */
    private boolean timerFlg = true;

    //来源标记，1 或 2 时可跳过绑定，2 时带有福利 id
    private int fromeFlg;
    /**
     * 1 means binding a new number and 2 means verifying the number already on the account. initUi
     * sets it, both requests carry it, and it decides where sendVerify goes on success.
     */
    private int type = 1;
    /**
     * Read from the intent only when fromeFlg is 2, then passed to
     * HomepageFragment.requestWelFareInfo after a successful bind.
     */
    private long welFareId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind1);
        // handleIntent must run before initUi, because initUi reads fromeFlg to decide whether the
        // skip link is shown.
        handleIntent(getIntent());
        initUi();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KPLog.e(">>>", "BindPhone1Activity onNewIntent:");
        // Only the flag fields are refreshed here. initUi is not run again, so the skip link keeps
        // the visibility it got in onCreate.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        fromeFlg = intent.getIntExtra("fromeFlg", 0);
        if (fromeFlg == 2) {
            // The value is 0 when the extra is missing.
            welFareId = intent.getLongExtra("welFareId", 0L);
            Log.e(">>>", "welFareId:" + welFareId);
        }
    }

    private void initUi() {
        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        bt_check = (TextView) findViewById(R.id.bt_check);
        te_number = (EditText) findViewById(R.id.te_number);
        te_check_number = (EditText) findViewById(R.id.te_check_number);
        get_check_number_tv = (TextView) findViewById(R.id.get_check_number_tv);
        get_check_number_tv.setOnClickListener(this);
        // Both buttons start disabled, and the text watchers below enable them once the inputs
        // reach the expected lengths.
        get_check_number_tv.setClickable(false);
        bt_check.setClickable(false);
        tv_jump = (TextView) findViewById(R.id.tv_jump);
        if (fromeFlg == 1 || fromeFlg == 2) {
            tv_jump.setVisibility(View.VISIBLE);
            tv_jump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BTAlertDialog dialog = new BTAlertDialog(ActivityUtils.getTopActivity());
                    dialog.setTitle("未绑定手机号，礼包将无法领取，是否继续跳过");
                    dialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            ToastUtil.showToast("礼包领取失败");
                            // HomepageFragment.instance is read as a static reference, so skipping
                            // also closes its mtDialog, when one is set, before this screen
                            // finishes.
                            if (HomepageFragment.instance.mtDialog != null) {
                                HomepageFragment.instance.mtDialog.dismiss();
                            }
                            finish();
                        }
                    });
                    dialog.setNegativeButton("取消", null);
                    dialog.show();
                }
            });
        }
        // A non-empty stored strTel switches the screen into change mode.
        if (BabyTingLoginManager.getInstance().getUserInfo().strTel != null && !"".equals(BabyTingLoginManager.getInstance().getUserInfo().strTel)) {
            setTitle("更换手机号");
            bt_check.setText("验证");
            // The middle four digits of an 11-digit number are masked, so 13812345678 becomes
            // 138****5678. The result is still 11 characters, so the code-field watcher's length
            // test on te_number passes without the user typing a number.
            te_number.setText(BabyTingLoginManager.getInstance().getUserInfo().strTel.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            type = 2;
            // The field is locked and the code button enabled up front, because in this mode the
            // code goes to the stored number, not to the text the field shows.
            te_number.setEnabled(false);
            get_check_number_tv.setClickable(true);
            get_check_number_tv.setBackground(getResources().getDrawable(R.drawable.bg_bt_tv));
        } else {
            setTitle("绑定手机号");
            bt_check.setText("确定");
            type = 1;
        }
        bt_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If either field is empty, no request is sent.
                if ("".equals(te_number.getText().toString()) || "".equals(te_check_number.getText().toString())) {
                    return;
                } else {
                    // The masked text cannot be sent in change mode, so the stored strTel is used
                    // instead.
                    if (type == 2) {
                        sendVerify(BabyTingLoginManager.getInstance().getUserInfo().strTel);
                    } else {
                        sendVerify(te_number.getText().toString());
                    }
                }
            }
        });
        mCountDownTimer = new CustomCountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, using integer division, so 59400 ms shows as 59秒.
                get_check_number_tv.setText(millisUntilFinished / 1000 + "秒");
                timerFlg = false;
            }

            @Override
            public void onFinish() {
                timerFlg = true;
                get_check_number_tv.setText("获取验证码");
                get_check_number_tv.setClickable(true);
                get_check_number_tv.setBackground(getResources().getDrawable(R.drawable.bg_bt_tv));
            }
        };
        te_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The code button is enabled only at exactly 11 characters with no running
                // countdown. For example, typing the 11th digit with 30 seconds left keeps it
                // disabled until onFinish.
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
                // Submit needs a 6-character code and an 11-character number, and deleting a
                // character from either field disables it again.
                if (s.toString().length() == 6 && te_number.getText().length() == 11) {
                    bt_check.setBackground(getResources().getDrawable(R.drawable.bg_bt_tv));
                    bt_check.setClickable(true);
                } else {
                    bt_check.setBackground(getResources().getDrawable(R.drawable.bg_bt_tv_n));
                    bt_check.setClickable(false);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the countdown started in sendCode when the activity goes away.
        mCountDownTimer.cancel();
    }

    private void sendCode(String strPhone) {
        // Accepts exactly 11 digits starting with 1: "138 1234 5678" passes once spaces are
        // removed, while "23812345678" fails.
        String reg = "^(1[0-9])\\d{9}$";
        if (!strPhone.replaceAll(" ", "").trim().matches(reg)) {
            ToastUtil.showToast("手机号格式错误，请重新输入");
            return;
        }
        showLoadingDialog();
        // The request takes strPhone with spaces stripped, the same value that was validated above.
        RequestSendCode req = new RequestSendCode(strPhone.replaceAll(" ", "").trim(), type);
        req.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... response) {
                ToastUtil.showToast("验证码已发送！");
                // The code button stays disabled until the countdown's onFinish re-enables it.
                get_check_number_tv.setBackground(getResources().getDrawable(R.drawable.bg_bt_tv_n));
                get_check_number_tv.setClickable(false);
                mCountDownTimer.start();
                te_check_number.requestFocus();
                dismissLoadingDialog();
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                ToastUtil.showToast(errorMessage);
                // On failure the button is re-enabled at once, so the user can retry without
                // waiting.
                get_check_number_tv.setClickable(true);
                get_check_number_tv.setBackground(getResources().getDrawable(R.drawable.bg_bt_tv));
                dismissLoadingDialog();
            }
        });
        req.excuteAsync();
    }

    private void sendVerify(String strData) {
        showLoadingDialog();
        RequestVerifyCode req = new RequestVerifyCode(strData, te_check_number.getText().toString(), type);
        req.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... response) {
                dismissLoadingDialog();
                // For type 1 a new number was just bound. The source screen is notified according
                // to fromeFlg, and update then refreshes the user info and finishes the activity.
                if (type == 1) {
                    if (fromeFlg == 1) {
                        BabyTingLoginManager.getInstallInfo(false,false);
                    } else if (fromeFlg == 2) {
                        HomepageFragment.instance.requestWelFareInfo(welFareId);
                    }
                    update();
                } else {
                    // For type 2 the old number has been verified, so the flow continues in
                    // BindPhone2Activity and this screen closes.
                    ToastUtil.showToast("验证成功，请在5分钟内绑定新手机。");
                    Intent i = new Intent(BindPhone1Activity.this, BindPhone2Activity.class);
                    startActivity(i);
                    finish();
                }
                dismissLoadingDialog();
            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                ToastUtil.showToast(errorMessage);
                dismissLoadingDialog();
                // Submit is re-enabled so the user can correct the code and retry.
                bt_check.setClickable(true);
                bt_check.setBackground(getResources().getDrawable(R.drawable.bg_bt_tv));
            }
        });
        req.excuteAsync();
    }

    private void update() {
        // Fetches info for the current user id. Both outcomes close the screen; only the toast
        // differs.
        RequestGetInfo getUSer = new RequestGetInfo(BabyTingLoginManager.getInstance().getUserID());
        getUSer.setOnResponseListener(new ResponseHandler() {

            @Override
            public void onResponse(Object... response) {
                ToastUtil.showToast("绑定成功");
                finish();

            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                ToastUtil.showToast("更新用户信息失败");
                finish();

            }
        });
        getUSer.excuteAsync();
    }

    @Override
    public void onClick(View v) {
        // Uses the same mode choice as the submit button: the stored number in change mode,
        // otherwise the typed one, which sendCode then validates.
        if (type == 2) {
            sendCode(BabyTingLoginManager.getInstance().getUserInfo().strTel);
        } else {
            sendCode(te_number.getText().toString());
        }
    }
}
