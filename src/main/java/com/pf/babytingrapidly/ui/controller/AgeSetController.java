/*
 * Holds the user's chosen age filter as a lazily created singleton, restoring it from shared
 * preferences by enum ordinal and saving it again whenever a choice is made. showAgeSelectDialog
 * opens a drop-down dialog with one check box per AGE value. A click on a new box reports that age
 * to an inner listener, which persists it, updates the current selection and then forwards it to
 * the caller's listener. Clicks outside the boxes only close the dialog.
 */
package com.pf.babytingrapidly.ui.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;

public class AgeSetController {

    private static AgeSetController instance;

    /**
     * Each constant carries a display title and a value string. The ordinal, not the value, is
     * what gets persisted, so reordering or inserting constants changes what saved selections
     * mean.
     */
    public enum AGE {
        ALL("年龄不限", "all"),
        _0_1("0-1岁", "0-1"),
        _2("2岁", "2"),
        _3("3岁", "3"),
        _4("4岁", "4"),
        _5("5岁", "5"),
        _6_UP("6岁以上", "6+"),
        _7("父母", "25");

        private String title ;
        private String value ;
        AGE(String title, String value) {
            this.title = title;
            this.value = value ;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Stays ALL when nothing valid is stored.
     */
    private AGE mCurrentSelectedAge = AGE.ALL ;

    private AgeSetController() {
        int index = SharedPreferencesUtil.getInt("key_age_set_index", 0);
        // Accepts indices 0 to 7, the eight constants of AGE; anything else keeps ALL. Example: a
        // stored 3 restores AGE._3, while a stored 9 keeps ALL.
        if(index >= 0 && index <= 7) {
            mCurrentSelectedAge = AGE.values()[index] ;
        }
    }

    public static AgeSetController getInstance() {
        // Created on first call and reused afterwards, so the stored index is read only once per
        // process.
        if(instance == null) {
            instance = new AgeSetController();
        }
        return instance;
    }

    public AGE getCurrentSelectedAge() {
        return mCurrentSelectedAge;
    }

    public String getCurrentSelectedAgeString() {
        return mCurrentSelectedAge.getTitle();
    }

    /**
     * y is the top margin, in pixels, at which the menu layout is placed inside the dialog.
     */
    public void showAgeSelectDialog(Context context, final OnAgeSelecteListener listener, int y) {
        AgeSetDialog dialog = new AgeSetDialog(context, new OnAgeSelecteListener() {
            @Override
            public void onAgeSelected(AGE age) {
                // Saves the ordinal that the constructor reads back on the next creation, then
                // updates the in-memory choice before the caller is told.
                SharedPreferencesUtil.putInt("key_age_set_index", age.ordinal());
                mCurrentSelectedAge = age ;
                if(listener != null) {
                    listener.onAgeSelected(mCurrentSelectedAge);
                }

            }
        }, y);
        // Transparent window background so that only the layout's own views show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }


    public interface OnAgeSelecteListener {
        void onAgeSelected(AGE age);
    }

    private class AgeSetDialog extends Dialog implements View.OnClickListener {
        private OnAgeSelecteListener mOnAgeSelecteListener;

        private View mSelectAgeView = null ;

        public AgeSetDialog(Context context, OnAgeSelecteListener clickListener, int y) {
            super(context, R.style.dialog_nomask);
            mOnAgeSelecteListener = clickListener;
            setContentView(R.layout.age_set_dialog_new);

            LinearLayout mParentLayout = (LinearLayout) findViewById(R.id.parent_layout);

            // Looks up the system status bar height resource by name and uses it as the layout's
            // top margin.
            int resource = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int topSize = context.getResources().getDimensionPixelSize(resource);
            ViewGroup.MarginLayoutParams buttonLayoutParams = (ViewGroup.MarginLayoutParams) mParentLayout.getLayoutParams();
            buttonLayoutParams.setMargins(0, topSize, 0, 0);
            mParentLayout.requestLayout();

            mParentLayout.setOnClickListener(this);
            View mRootLayout = findViewById(R.id.root_layout);
            mRootLayout.setOnClickListener(this);
            View mMaskLayout = findViewById(R.id.mask_layout);
            mMaskLayout.setOnClickListener(this);

            // The context must be an Activity, since any other Context fails this cast.
            WindowManager m = ((Activity) context).getWindowManager();
            m.getDefaultDisplay();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // The dialog window is anchored at the top right, keeps the screen on while shown and
            // is drawn at 0.99 alpha.
            lp.gravity = Gravity.TOP | Gravity.RIGHT;

            // These are the layout's own params, so setting the top margin to y here replaces the
            // status-bar margin set above.
            LinearLayout.LayoutParams p_d = (LinearLayout.LayoutParams) mParentLayout.getLayoutParams();
            p_d.setMargins(0, y, 0, 0);
            p_d.width = LinearLayout.LayoutParams.MATCH_PARENT;
            p_d.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            lp.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            lp.alpha = 0.99f;

            getWindow().setAttributes(lp);
            mParentLayout.setLayoutParams(p_d);

            // Back presses and outside touches close the dialog without reporting a choice.
            setCancelable(true);
            setCanceledOnTouchOutside(true);

            View ageALl = findViewById(R.id.age_all) ;
            ageALl.setOnClickListener(this);
            View age1 = findViewById(R.id.age_1) ;
            age1.setOnClickListener(this);
            View age2 = findViewById(R.id.age_2) ;
            age2.setOnClickListener(this);
            View age3 = findViewById(R.id.age_3) ;
            age3.setOnClickListener(this);
            View age4 = findViewById(R.id.age_4) ;
            age4.setOnClickListener(this);
            View age5 = findViewById(R.id.age_5) ;
            age5.setOnClickListener(this);
            View age6 = findViewById(R.id.age_6) ;
            age6.setOnClickListener(this);
            View age7 = findViewById(R.id.age_7) ;
            age7.setOnClickListener(this);

            // Marks the box for the current choice, and every age view must be a CheckBox for the
            // cast below. ALL is the only value that reaches the final else.
            AGE age = getCurrentSelectedAge() ;
            if(age == AGE._0_1) {
                mSelectAgeView = age1 ;
            } else if(age == AGE._2) {
                mSelectAgeView = age2 ;
            } else if(age == AGE._3) {
                mSelectAgeView = age3 ;
            } else if(age == AGE._4) {
                mSelectAgeView = age4 ;
            } else if(age == AGE._5) {
                mSelectAgeView = age5 ;
            } else if(age == AGE._6_UP) {
                mSelectAgeView = age6 ;
            } else if(age == AGE._7) {
                mSelectAgeView = age7 ;
            } else {
                mSelectAgeView = ageALl ;
            }

            ((CheckBox)mSelectAgeView).setChecked(true);

        }

        @Override
        public void onClick(View v) {
            // Clicking the already chosen box toggles it off by itself, so it is checked again and
            // the dialog stays open without reporting anything.
            if(mSelectAgeView == v) {
                ((CheckBox)mSelectAgeView).setChecked(true);
                return ;
            } else {
                ((CheckBox)mSelectAgeView).setChecked(false);
                mSelectAgeView = v ;
            }
            // Each age case reports its constant and breaks to the final dismiss.
            switch (v.getId()) {
                case R.id.age_all: {
                    if(mOnAgeSelecteListener != null) {
                        mOnAgeSelecteListener.onAgeSelected(AGE.ALL);
                    }
                    break;
                }
                case R.id.age_1: {
                    if(mOnAgeSelecteListener != null) {
                        mOnAgeSelecteListener.onAgeSelected(AGE._0_1);
                    }
                    break;
                }
                case R.id.age_2: {
                    if(mOnAgeSelecteListener != null) {
                        mOnAgeSelecteListener.onAgeSelected(AGE._2);
                    }
                    break;
                }
                case R.id.age_3: {
                    if(mOnAgeSelecteListener != null) {
                        mOnAgeSelecteListener.onAgeSelected(AGE._3);
                    }
                    break;
                }
                case R.id.age_4: {
                    if(mOnAgeSelecteListener != null) {
                        mOnAgeSelecteListener.onAgeSelected(AGE._4);
                    }
                    break;
                }
                case R.id.age_5: {
                    if(mOnAgeSelecteListener != null) {
                        mOnAgeSelecteListener.onAgeSelected(AGE._5);
                    }
                    break;
                }
                case R.id.age_6: {
                    if(mOnAgeSelecteListener != null) {
                        mOnAgeSelecteListener.onAgeSelected(AGE._6_UP);
                    }
                    break;
                }
                case R.id.age_7: {
                    if(mOnAgeSelecteListener != null) {
                        mOnAgeSelecteListener.onAgeSelected(AGE._7);
                    }
                    break;
                }
                // The mask case falls through into the parent case and on to default, so both
                // dismiss here and again at the end. Clicks on the root layout reach only the
                // final dismiss.
                case R.id.mask_layout: {
                }
                case R.id.parent_layout: {
                    // clicks on the mask or the menu background just close the dialog
                    dismiss();
                }
                default:
            }
            dismiss();
        }
    }
}
