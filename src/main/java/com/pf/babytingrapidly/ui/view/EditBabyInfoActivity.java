package com.pf.babytingrapidly.ui.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.utils.TimeUtil;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.util.Calendar;

/**
 * 个人主页里修改宝贝信息：名字、性别、生日，带出已保存的值；名字只能是中文、字母或数字。
 */
public class EditBabyInfoActivity extends KPAbstractCompatActivity {

    /**
     * One or more ASCII letters, digits or CJK ideographs U+4E00–U+9FA5. Spaces and punctuation
     * fail.
     */
    private static final String NAME_REGEX = "^[a-z0-9A-Z\u4e00-\u9fa5]+$";

    private BabyTingLoginManager.KPUserInfo mUser;
    private EditText mNameEdit;
    private TextView mBirthdayView;
    private TextView mBoyView;
    private TextView mGirlView;
    /**
     * 0 means not chosen, 1 boy, 2 girl. save() refuses while this is 0.
     */
    private int mGender = 0;
    /** 提交用的生日，格式“年-月-日” */
    private String mBirthday = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUser = BabyTingLoginManager.getInstance().getUserInfo();
        // With no logged-in user the screen closes before inflating. Everything below relies on
        // mUser being non-null.
        if (mUser == null) {
            finish();
            return;
        }
        setContentView(R.layout.seting_baby_info);
        mNameEdit = (EditText) findViewById(R.id.baby_name);
        mBirthdayView = (TextView) findViewById(R.id.baby_birthday);
        mBoyView = (TextView) findViewById(R.id.boy_tv);
        mGirlView = (TextView) findViewById(R.id.girl_tv);

        if (mUser.userName != null) {
            mNameEdit.setText(mUser.userName);
        }
        if (mUser.birthday > 0) {
            Calendar c = Calendar.getInstance();
            // The stored birthday is in seconds. Calendar months are 0-based, hence +1, and there
            // is no zero padding, e.g. "2018-3-5".
            c.setTimeInMillis(mUser.birthday * 1000);
            mBirthday = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
            mBirthdayView.setText(TimeUtil.getYearMonthDayWithSec(mUser.birthday));
        }
        // Values other than 1 or 2 leave mGender at 0, so the user has to choose.
        selectGender(mUser.gender);

        findViewById(R.id.boy_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGender(1);
            }
        });
        findViewById(R.id.girl_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGender(2);
            }
        });
        mBirthdayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePicker = new DatePickerDialog(EditBabyInfoActivity.this, R.style.dialog);
                datePicker.setOnDatePicketClickListener(new DatePickerDialog.OnDatePickerClickListener() {
                    @Override
                    public void onClickOk(int year, int month, int day) {
                        mBirthday = year + "-" + month + "-" + day;
                        mBirthdayView.setText(year + "年" + month + "月" + day + "日");
                    }
                });
                datePicker.show();
                // The picker always starts at the saved birthday, not at a date picked earlier on
                // this screen. With none saved it starts at today.
                if (mUser.birthday > 0) {
                    datePicker.init(TimeUtil.getYearMonthDayWithSecSplitBy_(mUser.birthday));
                } else {
                    datePicker.init(TimeUtil.getSystemDay());
                }
            }
        });
        findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        View skip = findViewById(R.id.tv_jump);
        // The layout may lack tv_jump.
        if (skip != null) {
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    private void selectGender(int gender) {
        // Any value other than 1 or 2 is ignored and the current selection is kept.
        if (gender != 1 && gender != 2) {
            return;
        }
        mGender = gender;
        boolean boy = gender == 1;
        mBoyView.setBackground(getResources().getDrawable(boy ? R.drawable.boy_sel_btn : R.drawable.girl_nor_bg));
        mGirlView.setBackground(getResources().getDrawable(boy ? R.drawable.girl_nor_bg : R.drawable.girl_sel_btn));
        mBoyView.setTextColor(getResources().getColor(boy ? R.color.white : R.color.gary));
        mGirlView.setTextColor(getResources().getColor(boy ? R.color.gary : R.color.white));
    }

    /**
     * 依次检查名字、性别、生日，第一个不合格的给出提示；都合格才保存
     */
    boolean save() {
        String name = mNameEdit.getText().toString().trim();
        if (name.length() == 0) {
            ToastUtil.showToast("请完善宝贝姓名");
            return false;
        }
        if (!name.matches(NAME_REGEX)) {
            ToastUtil.showToast("限10个中文、字母或数字");
            return false;
        }
        if (mGender == 0) {
            ToastUtil.showToast("请完善宝贝性别");
            return false;
        }
        if (mBirthday == null) {
            ToastUtil.showToast("请完善宝贝生日");
            return false;
        }
        showLoadingDialog();
        // The other profile fields are resubmitted unchanged from mUser, together with the edited
        // name, gender and birthday.
        BabyTingLoginManager.getInstance().saveUserInfoAsync(mUser.userId, name, mGender, mBirthday,
                mUser.district, mUser.strTel, mUser.strEmail, mUser.userRealName, mUser.userAddress,
                new BabyTingLoginManager.OnSaveUserInfoListener() {
                    @Override
                    public void onSaveSuccess() {
                        dismissLoadingDialog();
                        ToastUtil.showToast("保存成功");
                        finish();
                    }

                    @Override
                    public void onSaveFailed(String errMsg) {
                        dismissLoadingDialog();
                        ToastUtil.showToast("保存失败");
                    }

                    @Override
                    public void onLoginFailed() {
                        dismissLoadingDialog();
                        ToastUtil.showToast("登录已过期，请重新登录");
                    }
                });
        return true;
    }
}
