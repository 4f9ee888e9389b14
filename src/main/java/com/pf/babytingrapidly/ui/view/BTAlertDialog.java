package com.pf.babytingrapidly.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 通用的提示对话框：标题、内容（或自定义View），最多三个按钮（取消、中间、确定）。
 * 点击任一按钮先回调该按钮的监听（可以为null），然后关闭对话框。
 */
public class BTAlertDialog extends Dialog {

    private final LinearLayout mRoot;
    private final TextView mTitleView;
    private final TextView mMessageView;
    private final RelativeLayout mCustomContainer;
    private final LinearLayout mButtonBar;
    private final TextView mNegativeButton;
    private final TextView mNeutralButton;
    private final TextView mPositiveButton;

    private View.OnClickListener mNegativeListener;
    private View.OnClickListener mNeutralListener;
    private View.OnClickListener mPositiveListener;

    public BTAlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * density);
        mRoot.setBackground(bg);

        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleView.setTextColor(0xff333333);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setPadding(padding, padding, padding, padding / 2);
        mTitleView.setVisibility(View.GONE);
        mRoot.addView(mTitleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mMessageView = new TextView(context);
        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mMessageView.setTextColor(0xff666666);
        mMessageView.setPadding(padding, 0, padding, padding / 2);
        mMessageView.setVisibility(View.GONE);
        mRoot.addView(mMessageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mCustomContainer = new RelativeLayout(context);
        mCustomContainer.setVisibility(View.GONE);
        mRoot.addView(mCustomContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mButtonBar = new LinearLayout(context);
        mButtonBar.setOrientation(LinearLayout.HORIZONTAL);
        mButtonBar.setPadding(0, padding / 2, 0, 0);
        mRoot.addView(mButtonBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mNegativeButton = createButton(context, 0xff999999);
        mNeutralButton = createButton(context, 0xffff8a00);
        mPositiveButton = createButton(context, 0xffff8a00);
        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(mNegativeListener, v);
            }
        });
        mNeutralButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(mNeutralListener, v);
            }
        });
        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(mPositiveListener, v);
            }
        });
    }

    private TextView createButton(Context context, int textColor) {
        TextView button = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(0, padding, 0, padding);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(textColor);
        button.setVisibility(View.GONE);
        mButtonBar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private void onButtonClick(View.OnClickListener listener, View v) {
        if (listener != null) {
            listener.onClick(v);
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mRoot);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 兼容把对话框交给DialogController排队显示的写法
     */
    public Dialog getDialog() {
        return this;
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(CharSequence title) {
        setTitle(title == null ? null : title.toString());
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public void setMessage(CharSequence message) {
        mMessageView.setText(message);
        mMessageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(String message) {
        setMessage((CharSequence) message);
    }

    public void setMessage(int messageId) {
        setMessage(getContext().getString(messageId));
    }

    public CharSequence getMessage() {
        return mMessageView.getText();
    }

    public void setMessageGravity(int gravity) {
        mMessageView.setGravity(gravity);
    }

    /**
     * 用自定义View代替内容文字
     */
    public void setView(View view) {
        mCustomContainer.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mCustomContainer.addView(view);
            mCustomContainer.setVisibility(View.VISIBLE);
        } else {
            mCustomContainer.setVisibility(View.GONE);
        }
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        mPositiveListener = listener;
        mPositiveButton.setText(text);
        mPositiveButton.setVisibility(View.VISIBLE);
    }

    public void setPositiveButton(int textId, View.OnClickListener listener) {
        setPositiveButton(getContext().getString(textId), listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        mNegativeListener = listener;
        mNegativeButton.setText(text);
        mNegativeButton.setVisibility(View.VISIBLE);
    }

    public void setNegativeButton(int textId, View.OnClickListener listener) {
        setNegativeButton(getContext().getString(textId), listener);
    }

    public void setNeutralButton(String text, View.OnClickListener listener) {
        mNeutralListener = listener;
        mNeutralButton.setText(text);
        mNeutralButton.setVisibility(View.VISIBLE);
    }

    public void setNeutralButton(int textId, View.OnClickListener listener) {
        setNeutralButton(getContext().getString(textId), listener);
    }

    public TextView getPositiveButton() {
        return mPositiveButton;
    }

    public TextView getNegativeButton() {
        return mNegativeButton;
    }

    public TextView getNeutralButton() {
        return mNeutralButton;
    }
}
