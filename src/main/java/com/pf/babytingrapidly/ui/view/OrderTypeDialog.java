/*
 * Shows a full-screen PopupWindow that dims the screen and stacks a white column of clickable text
 * rows at the bottom. setItems builds the rows and gives each TextView its index as its view id.
 * setItemText, setItemsText and setSelectedItemPosition later find rows by that id. Tapping a row
 * reports it to the listener and dismisses the popup; tapping the dimmed area or pressing Menu
 * also dismisses it. Below API level 11 the constructor replaces PopupWindow's private scroll
 * listener through reflection with a wrapper that first checks the anchor field.
 */
package com.pf.babytingrapidly.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pf.babytingrapidly.R;

import java.lang.reflect.Field;

/**
 * 自定义订单类型选择对话框；
 */
public class OrderTypeDialog extends PopupWindow {

    private Context mContext;
    private LinearLayout contentLayout = null;
    private LinearLayout parentLayout = null;
    private TextView mLastSelectedTextView;
    private OnItemClickListener mOnItemClickListener;

    public OrderTypeDialog(final Context context) {
        // The root LinearLayout is created here. The window fills the parent in both directions,
        // and the last argument makes it focusable.
        super(new LinearLayout(context), WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        parentLayout = (LinearLayout) getContentView();
        // Bottom gravity pushes the row column to the lower edge, leaving the dimmed area above
        // it.
        parentLayout.setGravity(Gravity.BOTTOM);

        contentLayout = new LinearLayout(context);
        mContext = context;
        setOutsideTouchable(true);
        setFocusable(true);
        // ARGB black with alpha 0xb0 (176 of 255, about 69% opaque) gives the dim backdrop.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        // Only taps that land on the root outside the rows reach this listener, because each row
        // handles its own clicks.
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (Build.VERSION.SDK_INT < 11) {//判断安卓版本
            try {
                //使用反射获取字段值
                Field fAnchor = PopupWindow.class.getDeclaredField("mAnchor");
                fAnchor.setAccessible(true);
                Field listener = PopupWindow.class.getDeclaredField("mOnScrollChangedListener");
                listener.setAccessible(true);
                // The current listener is read before it is replaced, so the wrapper can delegate
                // to it.
                ViewTreeObserver.OnScrollChangedListener originalListener = (ViewTreeObserver.OnScrollChangedListener) listener.get(this);
                ViewTreeObserver.OnScrollChangedListener newListener = new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        try {
                            // 如果 anchor 为空时直接返回，不执行下面的方法
                            View mAnchor = (View) fAnchor.get(this);
                            if (mAnchor == null) {
                                return;
                            }
                            originalListener.onScrollChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                // The wrapper is written into PopupWindow's private field in place of the
                // original.
                listener.set(this, newListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置按钮文字
     *
     * @param itemArray
     */
    public void setItems(String... itemArray) {
        contentLayout.setBackgroundColor(0xffffffff);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        // The context must be an Activity, otherwise this cast throws ClassCastException.
        DisplayMetrics displayMetrics = new android.util.DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // 将 48dp 换算成像素高度
        final int height = displayMetrics.densityDpi * 48 / 160;

        for (int i = 0; i < itemArray.length; i++) {
            final int position = i;
            String item = itemArray[position];

            final TextView textview = new TextView(mContext);
            // The index doubles as the view id, so the position-based setters find rows by it.
            textview.setId(position);
            textview.setText(item);
            textview.setTextColor(mContext.getResources().getColor(R.color.text_color_A));
            textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.text_size_2));
            textview.setGravity(Gravity.CENTER);

            // 第三个参数代表：权重
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 1);

            layoutParam.setMargins(0, 0, 0, 0);
            layoutParam.gravity = Gravity.CENTER;

            textview.setLayoutParams(layoutParam);

            textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener must be set before any row is tapped, otherwise this throws
                    // NullPointerException. The listener is notified before the popup closes.
                    mOnItemClickListener.onItemClick(textview, position);
                    dismiss();
                }
            });
            contentLayout.addView(textview);

            // Dividers go only between rows: three items give two 1 px dividers.
            if (i + 1 < itemArray.length) {
                TextView diverView = new TextView(mContext);
                diverView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                diverView.setBackgroundResource(R.color.bg_color_W);
                contentLayout.addView(diverView);
            }
        }

        // Focusable in touch mode lets key events reach contentLayout while it is shown.
        contentLayout.setFocusableInTouchMode(true);
        contentLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Menu closes the popup and is consumed. Other keys return false and pass on.
                if ((keyCode == KeyEvent.KEYCODE_MENU) && isShowing()) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        // Clearing first keeps parentLayout holding contentLayout as its single child.
        parentLayout.removeAllViews();
        parentLayout.addView(contentLayout);
    }

    /**
     * 设置单个按钮文字
     *
     * @param position
     * @param text
     */
    public void setItemText(int position, String text) {
        // No null check here: position must match an existing row id, otherwise this throws
        // NullPointerException.
        TextView itemView = (TextView) getContentView().findViewById(position);
        itemView.setText(text);
    }

    /**
     * 设置按钮文字
     *
     * @param itemArray
     */
    public void setItemsText(String... itemArray) {
        for (int i = 0; i < itemArray.length; i++) {
            View itemView = getContentView().findViewById(i);
            // Entries beyond the existing rows find no view and are skipped.
            if (itemView != null && itemView instanceof TextView) {
                ((TextView) itemView).setText(itemArray[i]);
            }
        }
    }

    /**
     * 设置按钮点击事件
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setSelectedItemPosition(int position) {
        // An unknown position leaves the current highlight unchanged.
        View item = contentLayout.findViewById(position);
        if (item != null) {
            if (mLastSelectedTextView != null) {
                // The previously selected row returns to the normal text_color_A before the new
                // row gets text_color_E.
                mLastSelectedTextView.setTextColor(mContext.getResources().getColor(R.color.text_color_A));
            }
            mLastSelectedTextView = (TextView) item;
            mLastSelectedTextView.setTextColor(mContext.getResources().getColor(R.color.text_color_E));
        }
    }

    /**
     * position is the row index, which is the same value used as the row's view id.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
