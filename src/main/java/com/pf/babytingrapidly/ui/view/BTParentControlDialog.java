/*
 * Shows a full-screen number gate: a random four-character code written in Chinese numerals is
 * displayed, and the user must tap the matching digits 1 to 9 on a keypad. Digit taps go through
 * addNumber, which grows the input text and checks it with matchWords once it reaches four
 * characters. A match opens SettingActivity through the given fragment after one second and closes
 * the dialog. A mismatch shakes the input, then draws a new code and clears the input. The cancel
 * key removes the last digit through cancelNumber, and a tap on the outer layout dismisses the
 * dialog. The input TextView and the displayed code are the state these methods share.
 */
package com.pf.babytingrapidly.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.SettingActivity;
import com.pf.babytingrapidly.ui.fragment.AbsRefreshPlayingFragment;

import java.util.Random;

public class BTParentControlDialog implements View.OnClickListener {

    private Context mContext;

    private Dialog mDialog;

    private RelativeLayout mParentLayout;
    private RelativeLayout mParentOperLayout;
    private RelativeLayout mParentMask;
    private ImageView mParentCancelBtn;

    private Button mBtn1;
    private Button mBtn2;
    private Button mBtn3;
    private Button mBtn4;
    private Button mBtn5;
    private Button mBtn6;
    private Button mBtn7;
    private Button mBtn8;
    private Button mBtn9;

    private TextView mParentChinese;
    private TextView mParentNum;

    private Random mRd;

    /**
     * Used only to start SettingActivity after a correct code.
     */
    private AbsRefreshPlayingFragment mFragment;

    public BTParentControlDialog(Context context, AbsRefreshPlayingFragment fragment) {
        mContext = context;
        mFragment = fragment;
        mDialog = new Dialog(mContext, R.style.dialog);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mDialog.setContentView(R.layout.fragment_parent_control);

        mParentLayout = (RelativeLayout) mDialog.findViewById(R.id.parent_layout);

        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        display.getRealMetrics(realDisplayMetrics);

        Point point = new Point();
        display.getRealSize(point);

        Window window = mDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = point.y;
        window.setAttributes(lp);

        // The layout is scaled from the screen width in dp. For example, a 1080 px wide screen at
        // density 3 is 360 dp, two-thirds of that is 240, and 240 / 284 gives about 0.845. Both
        // axes use the same width-based value, so the layout keeps its proportions.
        float scaleX = point.x / realDisplayMetrics.density / 3f * 2 / 284;
        float scaleY = point.x / realDisplayMetrics.density / 3f * 2 / 284;

        mParentLayout.setScaleX(scaleX);
        mParentLayout.setScaleY(scaleY);

        // Tapping this outer layout dismisses the dialog without opening settings.
        mParentLayout.setOnClickListener(this);

        mParentOperLayout = (RelativeLayout) mDialog.findViewById(R.id.parent_oper_layout);
        // The operation layout and, below, the mask also get this listener but match no case in
        // onClick, so taps on them have no effect.
        mParentOperLayout.setOnClickListener(this);

        mParentCancelBtn = (ImageView) mDialog.findViewById(R.id.btn_parent_cancel);
        mParentCancelBtn.setOnClickListener(this);
        // The cancel key and the mask start hidden; addNumber makes the cancel key visible once a
        // digit is entered.
        mParentCancelBtn.setVisibility(View.INVISIBLE);

        mParentMask = (RelativeLayout) mDialog.findViewById(R.id.layout_parent_mask);
        mParentMask.setOnClickListener(this);
        mParentMask.setVisibility(View.INVISIBLE);

        mBtn1 = (Button) mDialog.findViewById(R.id.btn_parent_1);
        mBtn2 = (Button) mDialog.findViewById(R.id.btn_parent_2);
        mBtn3 = (Button) mDialog.findViewById(R.id.btn_parent_3);
        mBtn4 = (Button) mDialog.findViewById(R.id.btn_parent_4);
        mBtn5 = (Button) mDialog.findViewById(R.id.btn_parent_5);
        mBtn6 = (Button) mDialog.findViewById(R.id.btn_parent_6);
        mBtn7 = (Button) mDialog.findViewById(R.id.btn_parent_7);
        mBtn8 = (Button) mDialog.findViewById(R.id.btn_parent_8);
        mBtn9 = (Button) mDialog.findViewById(R.id.btn_parent_9);

        mBtn1.setOnClickListener(this);
        mBtn2.setOnClickListener(this);
        mBtn3.setOnClickListener(this);
        mBtn4.setOnClickListener(this);
        mBtn5.setOnClickListener(this);
        mBtn6.setOnClickListener(this);
        mBtn7.setOnClickListener(this);
        mBtn8.setOnClickListener(this);
        mBtn9.setOnClickListener(this);

        mParentChinese = (TextView) mDialog.findViewById(R.id.parent_chinese);
        mParentNum = (TextView) mDialog.findViewById(R.id.parent_number);

        // A new code is drawn at construction, and the input starts empty.
        createRandomCode();
        mParentNum.setText("");
    }

    public Context getContext() {
        return mContext;
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        mDialog.setOnCancelListener(onCancelListener);
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        mDialog.setOnKeyListener(onKeyListener);
    }

    public void show(){
        try {
            mDialog.show();
        } catch (Exception e) {
        }
    }

    public boolean isShowing(){
        try {
            return mDialog.isShowing();
        } catch (Exception e) {
        }
        return false;
    }

    public void dismiss(){
        try {
            mDialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Compares the first four positions pairwise: digit '1' must face 壹, '2' must face 贰, and so
     * on up to '9' and 玖, the same characters createRandomCode emits. A position whose digit is
     * outside 1 to 9 matches anything. Both strings need at least four characters, otherwise
     * charAt throws; addNumber calls this only when the input is exactly four long. Example:
     * "3157" against 叁壹伍柒 returns true, while against 叁壹伍捌 it fails at the last position.
     */
    public boolean matchWords(String strNum, String strChinese) {
        for (int i = 0; i < 4; i++) {
            char numeric = strNum.charAt(i);
            char words = strChinese.charAt(i);
            if ((numeric == '1' && words != '壹')
                    || (numeric == '2' && words != '贰')
                    || (numeric == '3' && words != '叁')
                    || (numeric == '4' && words != '肆')
                    || (numeric == '5' && words != '伍')
                    || (numeric == '6' && words != '陆')
                    || (numeric == '7' && words != '柒')
                    || (numeric == '8' && words != '捌')
                    || (numeric == '9' && words != '玖'))
                return false;
        }
        return true;
    }

    public void addNumber(int number) {
        // Any entered digit makes the cancel key usable.
        mParentCancelBtn.setVisibility(View.VISIBLE);
        String str = mParentNum.getText().toString();
        str += number;

        // Taps beyond four characters are dropped. After "1234", a fifth tap gives "12345", which
        // is neither shown nor checked, because the check below needs a length of exactly 4. This
        // keeps extra taps during the one-second wait from changing the input.
        if (str.length() <= 4) {
            mParentNum.setText(str);
        }

        if (str.length() == 4) {
            if (matchWords(mParentNum.getText().toString(), mParentChinese.getText().toString())) {
                // The one-second delay leaves the completed code on screen before SettingActivity
                // is started through the fragment and the dialog is dismissed.
                ThreadManager.getMainThreadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(mContext, SettingActivity.class);
                        mFragment.startActivity(intent);
                        dismiss();
                    }
                }, 1000);
            } else {
                // On a mismatch, the mask is shown for the length of the shake.
                mParentMask.setVisibility(View.VISIBLE);
                TranslateAnimation mAnimation = new TranslateAnimation(0.0f,
                        -5.0f,0.0f,0.0f);
                mAnimation.setInterpolator(new OvershootInterpolator()); //先超出再回来
                mAnimation.setDuration(30);
                // With 12 repeats in reverse mode, the 30 ms movement runs 13 times, about 390 ms
                // in total, before onAnimationEnd resets the gate.
                mAnimation.setRepeatCount(12);
                mAnimation.setRepeatMode(Animation.REVERSE); //循环到起点
                mAnimation.setFillBefore(true); //是否在指定时间内重就着变换前的状态
                mAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // A fresh code replaces the failed one, the input is cleared, and the
                        // cancel key and mask are hidden again, which returns the dialog to its
                        // state after construction.
                        createRandomCode();
                        mParentNum.setText("");
                        mParentCancelBtn.setVisibility(View.INVISIBLE);
                        mParentMask.setVisibility(View.INVISIBLE);
                    }
                });
                mParentNum.startAnimation(mAnimation);
            }
        }
    }

    /**
     * Drops the last entered character. It is reached from the cancel key, which is visible only
     * while the input is non-empty, and it hides that key again once the input becomes empty.
     */
    public void cancelNumber() {
        String str = mParentNum.getText().toString();
        str = str.substring(0, str.length()-1);
        mParentNum.setText(str);
        if (str.length() == 0) {
            mParentCancelBtn.setVisibility(View.INVISIBLE);
        }
    }

    public void createRandomCode() {
        // The Random is created on first use and then reused for every new code.
        if (mRd == null) {
            mRd = new Random();
        }

        String str = "";
        for (int i = 0; i < 4; i++) {
            float k = mRd.nextFloat();
            // nextFloat is in [0, 1), so k * 9 is in [0, 9) and the cast gives 0 to 8; adding one
            // makes 1 to 9, each with about equal chance. Example: k = 0.5 gives 4.5, which casts
            // to 4 and becomes 5, so 伍 is appended.
            int p = (int)(k * 9);
            p++;

            switch (p) {
                case 1:
                    str += "壹";
                    break;
                case 2:
                    str += "贰";
                    break;
                case 3:
                    str += "叁";
                    break;
                case 4:
                    str += "肆";
                    break;
                case 5:
                    str += "伍";
                    break;
                case 6:
                    str += "陆";
                    break;
                case 7:
                    str += "柒";
                    break;
                case 8:
                    str += "捌";
                    break;
                case 9:
                    str += "玖";
                    break;
            }
        }
        // Only the displayed code is replaced here; the input is left alone, so callers clear
        // mParentNum themselves.
        mParentChinese.setText(str);
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.parent_layout:
                dismiss();
                break;
            case R.id.btn_parent_1:
                addNumber(1);
                break;
            case R.id.btn_parent_2:
                addNumber(2);
                break;
            case R.id.btn_parent_3:
                addNumber(3);
                break;
            case R.id.btn_parent_4:
                addNumber(4);
                break;
            case R.id.btn_parent_5:
                addNumber(5);
                break;
            case R.id.btn_parent_6:
                addNumber(6);
                break;
            case R.id.btn_parent_7:
                addNumber(7);
                break;
            case R.id.btn_parent_8:
                addNumber(8);
                break;
            case R.id.btn_parent_9:
                addNumber(9);
                break;
            // The cancel key undoes only one digit; it does not close the dialog.
            case R.id.btn_parent_cancel:
                cancelNumber();
                break;
        }
    }
}
