/*
 * Lets a logged-in user set the baby's name, gender and birthday and saves them through
 * BabyTingLoginManager.saveUserInfoAsync. onCreate and onNewIntent both read the fromeFlg extra,
 * and also welFareId when the flag is 2. onCreate then loads the current user info and closes the
 * screen if there is none; otherwise initUi binds the views, prefills them from that user and
 * wires the click handlers. The chosen gender, the picked date text and the flag live in fields
 * shared by the handlers and saveInfo, and after a successful save fromeFlg picks the follow-up
 * call before the activity finishes.
 */
package com.pf.babytingrapidly.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.fragment.HomepageFragment;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.DatePickerDialog;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.TimeUtil;
import com.pf.babytingrapidly.utils.ToastUtil;

public class SetBabyInfoActivity extends KPAbstractCompatActivity {

    private TextView tv_jump;
    private LinearLayout girl_ll;
    private LinearLayout boy_ll;
    private TextView boy_tv;
    private TextView girl_tv;
    /**
     * 0 means no gender chosen yet and blocks saving; the boy row sets 1 and the girl row sets 2,
     * the same values read from user.gender.
     */
    private int gender = 0;
    private EditText baby_name;
    private TextView baby_birthday;
    private Button bt_save;
    private BabyTingLoginManager.KPUserInfo user;
    /**
     * Either the picker's milliseconds divided by 1000, or user.birthday copied as is when it is
     * positive.
     */
    private Long birthday;
    /**
     * Date text passed to saveInfo, set only by the picker's OK callback and not zero-padded:
     * picking 2020, 3, 7 gives "2020-3-7". While it is null, saving stops at the birthday check
     * even if a birthday was prefilled.
     */
    private String selectDay;
    /**
     * Read from the launching intent, defaulting to 0; values 1 and 2 make skip ask for
     * confirmation and choose the after-save call, any other value lets skip simply close.
     */
    private int fromeFlg;

    /**
     * Read only when fromeFlg is 2, and passed to requestWelFareInfo after a successful save.
     */
    private long welFareId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seting_baby_info);
        handleIntent(getIntent());
        // Every handler reads this user object, so without login info the screen closes before any
        // view is wired.
        user = BabyTingLoginManager.getInstance().getUserInfo();
        if (user != null) {
            initUi();
        } else {
            finish();
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KPLog.e( ">>>", "SetBabyInfoActivity onNewIntent:");
        handleIntent(intent);
    }

    /**
     * welFareId keeps its earlier value unless the new intent carries flag 2.
     */
    private void handleIntent(Intent intent){
        fromeFlg = intent.getIntExtra("fromeFlg", 0);
        if(fromeFlg==2){
            welFareId = intent.getLongExtra("welFareId",0);
        }
    }


    private void initUi() {
        tv_jump = (TextView) findViewById(R.id.tv_jump);
        girl_ll = (LinearLayout) findViewById(R.id.girl_ll);
        boy_ll = (LinearLayout) findViewById(R.id.boy_ll);
        boy_tv = (TextView) findViewById(R.id.boy_tv);
        girl_tv = (TextView) findViewById(R.id.girl_tv);
        baby_name = (EditText) findViewById(R.id.baby_name);
        baby_birthday = (TextView) findViewById(R.id.baby_birthday);
        bt_save = (Button) findViewById(R.id.bt_save);

        baby_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatePickerDialog datePicker = new DatePickerDialog(SetBabyInfoActivity.this, R.style.dialog);
                datePicker.setOnDatePicketClickListener(new DatePickerDialog.OnDatePickerClickListener() {
                    @Override
                    public void onClickOk(int year, int month, int day) {
                        // The stored seconds, the text sent on save and the displayed label all
                        // come from the same year, month and day values.
                        birthday = TimeUtil.getMilSecWithYearMonthDay(year, month, day) / 1000;
                        selectDay = year + "-" + month + "-" + day;
                        baby_birthday.setText(year + "年" + month + "月" + day + "日");

                    }
                });
                // init runs after show and gets a date string: the stored birthday when it is
                // positive, otherwise today.
                datePicker.show();
                if (user.birthday > 0) {
                    datePicker.init(TimeUtil.getYearMonthDayWithSecSplitBy_(user.birthday));
                } else {
                    datePicker.init(TimeUtil.getSystemDay());
                }
            }
        });

        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveInfo(baby_name.getText().toString(), selectDay, gender);
            }
        });

        girl_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = 2;
                boy_tv.setBackground(getResources().getDrawable(R.drawable.girl_nor_bg));
                girl_tv.setBackground(getResources().getDrawable(R.drawable.girl_sel_btn));
                girl_tv.setTextColor(getResources().getColor(R.color.white));
                boy_tv.setTextColor(getResources().getColor(R.color.gary));
            }
        });
        boy_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = 1;
                boy_tv.setBackground(getResources().getDrawable(R.drawable.boy_sel_btn));
                girl_tv.setBackground(getResources().getDrawable(R.drawable.girl_nor_bg));
                girl_tv.setTextColor(getResources().getColor(R.color.gary));
                boy_tv.setTextColor(getResources().getColor(R.color.white));
            }
        });

        // The prefill repeats the row click handlers so the highlighted row and the gender field
        // agree; any other stored value leaves gender at 0 and forces a choice.
        if (user.gender == 1) {
            gender = 1;
            boy_tv.setBackground(getResources().getDrawable(R.drawable.boy_sel_btn));
            girl_tv.setBackground(getResources().getDrawable(R.drawable.girl_nor_bg));
            girl_tv.setTextColor(getResources().getColor(R.color.gary));
            boy_tv.setTextColor(getResources().getColor(R.color.white));
        } else if (user.gender == 2) {
            gender = 2;
            boy_tv.setBackground(getResources().getDrawable(R.drawable.girl_nor_bg));
            girl_tv.setBackground(getResources().getDrawable(R.drawable.girl_sel_btn));
            girl_tv.setTextColor(getResources().getColor(R.color.white));
            boy_tv.setTextColor(getResources().getColor(R.color.gary));
        }

        if (user.userName != null) {
            baby_name.setText(user.userName);
        }


        if (user.birthday > 0) {
            baby_birthday.setText(TimeUtil.getYearMonthDayWithSec(user.birthday));
            birthday = user.birthday;
        }

        tv_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For flags 1 and 2, skipping needs confirmation. Confirming marks the
                // open-install data as handled, shows a failure toast, dismisses the homepage
                // dialog if there is one and finishes, while cancel only closes the dialog.
                if (fromeFlg == 1 || fromeFlg == 2) {
                    final BTAlertDialog dialog = new BTAlertDialog(ActivityUtils.getTopActivity());
                    dialog.setTitle("未完善宝贝信息，礼包将无法领取，是否继续跳过");
                    dialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            BabyTingLoginManager.markOpenInstallDataHandled();
                            dialog.dismiss();

                            ToastUtil.showToast("礼包领取失败");

                            if (HomepageFragment.instance.mtDialog != null) {
                                HomepageFragment.instance.mtDialog.dismiss();
                            }
                            SetBabyInfoActivity.this.finish();

                        }
                    });

                    dialog.setNegativeButton("取消", null);
                    dialog.show();


                } else {
                    finish();
                }

            }
        });
    }

    /**
     * Checks run in the order name, gender, birthday, then the name pattern; the first failure
     * shows a toast and returns before any loading dialog or network call.
     */
    private void saveInfo(String userName, String birthDay, int sex) {
        if (userName == null || "".equals(userName)) {
            ToastUtil.showToast("请完善宝贝姓名");
            return;
        }

        if (sex == 0) {
            ToastUtil.showToast("请完善宝贝性别");
            return;
        }

        if (birthDay == null) {
            ToastUtil.showToast("请完善宝贝生日");
            return;
        }

        // One or more ASCII letters, digits or characters in the CJK range 4E00–9FA5: "小明2" passes
        // and "Tom 2" fails on the space. The pattern is matched against the trimmed field text.
        String regex = "^[a-z0-9A-Z\u4e00-\u9fa5]+$";
        String userNames = baby_name.getText().toString().trim();
        if (!userNames.matches(regex)) {
            Toast.makeText(this, "限10个中文、字母或数字", Toast.LENGTH_SHORT).show();
            return;
        }

        showLoadingDialog();


        // Apart from the new name, gender and birthday, every other profile field is sent back
        // from the current user object unchanged.
        BabyTingLoginManager.getInstance().saveUserInfoAsync(user.userId, userName, sex,
                birthDay, user.district, user.strTel, user.strEmail, user.userRealName, user.userAddress,
                new BabyTingLoginManager.OnSaveUserInfoListener() {
                    @Override
                    public void onSaveSuccess() {
                        ToastUtil.showToast("保存成功");
                        // Flag 1 calls getInstallInfo(false, false) and flag 2 asks the homepage
                        // to request welfare info for welFareId; in every case the loading dialog
                        // is dismissed and the screen closes.
                        if (fromeFlg == 1) {
                            BabyTingLoginManager.getInstallInfo(false, false);
                        } else if (fromeFlg == 2) {
                            HomepageFragment.instance.requestWelFareInfo(welFareId);
                        }

                        dismissLoadingDialog();
                        SetBabyInfoActivity.this.finish();
                    }

                    @Override
                    public void onSaveFailed(String errorMsg) {
                        dismissLoadingDialog();
                        ToastUtil.showToast("保存失败");
                    }

                    @Override
                    public void onLoginFailed() {
                        // The loading dialog is dismissed on this path as well.
                        dismissLoadingDialog();
                        ToastUtil.showToast("登录已过期，请重新登录");
                    }
                });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key-down is not forwarded to the superclass, where the platform's default back
        // handling begins; every other key takes the normal path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
