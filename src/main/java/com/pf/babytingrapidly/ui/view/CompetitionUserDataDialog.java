package com.pf.babytingrapidly.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.utils.ToastUtil;

/**
 * 参加比赛前填写联系信息（真实姓名、手机号、地址，用于寄送奖品）：三项都填且手机号为11位数字才能提交，
 * 提交后信息保存到当前用户，再回调JoinGameListener.onSuccess()报名。
 */
public class CompetitionUserDataDialog extends Dialog {

    public interface JoinGameListener {
        void onSuccess();
    }

    private final JoinGameListener mListener;
    private final LinearLayout mRoot;
    final EditText mNameEdit;
    final EditText mTelEdit;
    final EditText mAddressEdit;
    final TextView mOkButton;

    public CompetitionUserDataDialog(Activity activity, JoinGameListener listener) {
        super(activity);
        // This must run before any content is set. The layout supplies its own title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mListener = listener;
        float density = activity.getResources().getDisplayMetrics().density;
        // 16dp padding; at density 2 it is 32px.
        int padding = (int) (16 * density);
        mRoot = new LinearLayout(activity);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * density);
        mRoot.setBackground(bg);

        TextView title = new TextView(activity);
        title.setText("请填写参赛信息");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(0xff333333);
        title.setGravity(Gravity.CENTER);
        mRoot.addView(title, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Fields are prefilled from the current user. With no user they start empty.
        BabyTingLoginManager.KPUserInfo info = BabyTingLoginManager.getInstance().getUserInfo();
        mNameEdit = addEdit(activity, "真实姓名", info == null ? null : info.userRealName, InputType.TYPE_CLASS_TEXT);
        mTelEdit = addEdit(activity, "手机号", info == null ? null : info.strTel, InputType.TYPE_CLASS_PHONE);
        mAddressEdit = addEdit(activity, "收货地址", info == null ? null : info.userAddress, InputType.TYPE_CLASS_TEXT);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setPadding(0, padding, 0, 0);
        TextView cancel = new TextView(activity);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextColor(0xff999999);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mOkButton = new TextView(activity);
        mOkButton.setText("提交并参赛");
        mOkButton.setGravity(Gravity.CENTER);
        mOkButton.setTextColor(0xffff8a00);
        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(mOkButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mRoot.addView(buttons);
    }

    /**
     * Each call appends to mRoot, so call order is screen order: title, name, phone, address, then
     * the buttons.
     */
    private EditText addEdit(Activity activity, String hint, String value, int inputType) {
        EditText edit = new EditText(activity);
        edit.setHint(hint);
        edit.setSingleLine(true);
        edit.setInputType(inputType);
        if (value != null) {
            edit.setText(value);
        }
        mRoot.addView(edit, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return edit;
    }

    /**
     * 校验填写的信息，通过时保存并报名，返回是否通过
     */
    boolean submit() {
        // Values are trimmed, so whitespace-only input counts as empty.
        String name = mNameEdit.getText().toString().trim();
        String tel = mTelEdit.getText().toString().trim();
        String address = mAddressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(tel) || TextUtils.isEmpty(address)) {
            ToastUtil.showToast("请把信息填写完整");
            return false;
        }
        // matches() needs the whole string to be exactly 11 digits. "+86…" or numbers with spaces
        // or dashes are rejected.
        if (!tel.matches("\\d{11}")) {
            ToastUtil.showToast("请输入正确的手机号");
            return false;
        }
        BabyTingLoginManager manager = BabyTingLoginManager.getInstance();
        BabyTingLoginManager.KPUserInfo info = manager.getUserInfo();
        // With no user info nothing is stored, yet the dialog still closes and the listener is
        // still called.
        if (info != null) {
            info.userRealName = name;
            info.strTel = tel;
            info.userAddress = address;
            manager.putUserInfo2Preference(info);
        }
        // The dialog is dismissed before the listener runs.
        dismiss();
        if (mListener != null) {
            mListener.onSuccess();
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mRoot);
        // The transparent window background lets only the rounded white GradientDrawable show.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The width is 85% of the screen. 1080px gives 918px.
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
