/*
 * Shows a bottom dialog where the user picks a play limit, either 10 to 60 minutes or 1 to 6
 * items, and passes the choice to the shared PlayItemPlayLimitController. Each option is a
 * CheckBox: clicking one starts that limit and unchecks the previous box, while clicking a checked
 * box again cancels the limit. The id of the chosen box is stored in the limit controller, so a
 * newly opened dialog reads it back and re-checks the matching box. Each click is also reported to
 * two analytics services, and an optional OnTimerSetListener hears of each set or cancel.
 */
package com.pf.babytingrapidly.ui.controller;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.wsd.WSDReport;

import java.util.HashMap;

/**
 * 播放定时器控制
 *
 */

public class PlayTimerController {

    /**
     * Created lazily by getInstance; the null check there has no locking.
     */
    private static PlayTimerController instance;

    public static PlayTimerController getInstance() {
        if (instance == null) {
            instance = new PlayTimerController();
        }
        return instance;
    }

    /**
     * Id of the selected option box, shared by every dialog this controller opens; 0 means none.
     */
    private int mSelectedTimerButtonID = 0;

    public synchronized void showTimerDialog(Context aContext) {
        if (aContext != null) {
            // Any exception while building or showing the dialog is swallowed, so the call just
            // shows nothing.
            try {
                PlayerTimerDialog mPlayerTimerDialog = new PlayerTimerDialog(aContext);
                mPlayerTimerDialog.show();
            } catch (Exception e) {

            }
        }
    }

    private class PlayerTimerDialog extends Dialog {
        /**
         * Option view ids in the order of their minute or item values; initView attaches the
         * matching click listener to each.
         */
        private int[] TimeSetIDs = new int[]{R.id.timer_minute_10, R.id.timer_minute_20, R.id.timer_minute_30
                , R.id.timer_minute_40, R.id.timer_minute_50, R.id.timer_minute_60};

        private int[] CountSetIDs = new int[]{R.id.timer_count_1, R.id.timer_count_2, R.id.timer_count_3
                , R.id.timer_count_4, R.id.timer_count_5, R.id.timer_count_6};

        /**
         * Box checked last in this dialog, unchecked when another option is picked.
         */
        private CheckBox mSelectedTimerView = null;

        private View.OnClickListener mTimeItemListener = null;
        private View.OnClickListener mCountItemListener = null;


        public PlayerTimerDialog(Context context) {
            super(context, R.style.dialog);

            getWindow().setWindowAnimations(R.style.dialogBootom2UpAnimation);
            getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

            setContentView(R.layout.player_timer_dialog);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Widens the window to the full display width so the dialog spans the bottom of the
            // screen.
            params.width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
            getWindow().setAttributes(params);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            initView();
        }

        private void initView() {
            mTimeItemListener = new TimeItemClickListener();
            for (int itemView : TimeSetIDs) {
                findViewById(itemView).setOnClickListener(mTimeItemListener);
            }

            mCountItemListener = new CountItemClickListener();
            for (int countItem : CountSetIDs) {
                findViewById(countItem).setOnClickListener(mCountItemListener);
            }

            // Restores the selection from the limit controller, which holds the id of the box that
            // set the active limit.
            mSelectedTimerButtonID = PlayItemPlayLimitController.getInstance().getCurID();

            if (mSelectedTimerButtonID != 0) {
                View mTempSelectedTimerView = findViewById(mSelectedTimerButtonID);

                // An id that is not a CheckBox in this layout, such as -1 after a limit has ended
                // or been reset, clears the selection instead.
                if (mTempSelectedTimerView != null
                        && mTempSelectedTimerView instanceof CheckBox) {
                    ((CheckBox) mTempSelectedTimerView).setChecked(true);
                    mSelectedTimerView = (CheckBox) mTempSelectedTimerView;
                } else {
                    mSelectedTimerButtonID = 0;
                    mSelectedTimerView = null;
                }
            }
        }

        private class TimeItemClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                // The click has already toggled the box, so isChecked below tells whether the user
                // turned this option on or off.
                if (v instanceof CheckBox) {
                    mSelectedTimerButtonID = v.getId();

                    int set_minute = 0;
                    // Maps the box id to minutes; an unknown id leaves 0.
                    switch (v.getId()) {
                        case R.id.timer_minute_10:
                            set_minute = 10;
                            break;
                        case R.id.timer_minute_20:
                            set_minute = 20;
                            break;
                        case R.id.timer_minute_30:
                            set_minute = 30;
                            break;
                        case R.id.timer_minute_40:
                            set_minute = 40;
                            break;
                        case R.id.timer_minute_50:
                            set_minute = 50;
                            break;
                        case R.id.timer_minute_60:
                            set_minute = 60;
                            break;
                        default:
                            break;
                    }

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("TIM", String.valueOf(set_minute));
                    UmengReport.onEvent("player_time_option", map);
                    WSDReport.onEvent("play_timing_child");

                    // Turning a box on unchecks the old one; setChecked does not fire its click
                    // listener, so the old option does not call reset.
                    if (((CheckBox) v).isChecked()) {
                        if (mSelectedTimerView != null && mSelectedTimerView.getId() != v.getId()) {
                            mSelectedTimerView.setChecked(false);
                        }

                        // Minutes become milliseconds for the countdown: 30 gives 30 * 60 * 1000 =
                        // 1800000.
                        PlayItemPlayLimitController.getInstance().setLimitTime(set_minute * 60 * 1000, v.getId());
                        if (mOnTimerSetListener != null) {
                            mOnTimerSetListener.onSetMinuteComplete(set_minute);
                        }
                    } else {
                        // Unchecking the active box clears whatever limit is running.
                        PlayItemPlayLimitController.getInstance().reset();
                        mSelectedTimerButtonID = 0;
                        if (mOnTimerSetListener != null) {
                            mOnTimerSetListener.onSetCancel();
                        }
                    }

                    // Recorded even when unchecked, so the next pick compares against this box.
                    mSelectedTimerView = (CheckBox) v;
                }
            }
        }

        private class CountItemClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                if (v instanceof CheckBox) {
                    mSelectedTimerButtonID = v.getId();

                    int set_count = 0;
                    // Maps the box id to an item count; an unknown id leaves 0.
                    switch (v.getId()) {
                        case R.id.timer_count_1:
                            set_count = 1;
                            break;
                        case R.id.timer_count_2:
                            set_count = 2;
                            break;
                        case R.id.timer_count_3:
                            set_count = 3;
                            break;
                        case R.id.timer_count_4:
                            set_count = 4;
                            break;
                        case R.id.timer_count_5:
                            set_count = 5;
                            break;
                        case R.id.timer_count_6:
                            set_count = 6;
                            break;
                        default:
                            break;
                    }

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("QUA", String.valueOf(set_count));
                    UmengReport.onEvent("player_quantity_option", map);
                    WSDReport.onEvent("play_timing_child");

                    if (((CheckBox) v).isChecked()) {
                        // A count of 0 starts no limit, yet the previous box is still unchecked
                        // below.
                        if (set_count > 0) {
                            PlayItemPlayLimitController.getInstance().setLimitCount(set_count, v.getId());
                            if (mOnTimerSetListener != null) {
                                mOnTimerSetListener.onSetCountComplete(set_count);
                            }
                        }

                        // Unlike the time listener, this compares the views themselves and
                        // unchecks only after the new limit has started.
                        if (mSelectedTimerView != null && mSelectedTimerView != v) {
                            mSelectedTimerView.setChecked(false);
                        }

                    } else {
                        PlayItemPlayLimitController.getInstance().reset();
                        mSelectedTimerButtonID = 0;
                        if (mOnTimerSetListener != null) {
                            mOnTimerSetListener.onSetCancel();
                        }
                    }

                    mSelectedTimerView = (CheckBox) v;
                }
            }
        }
    }

    /**
     * Optional callback shared by every dialog; when it is null, no one is told of a set or
     * cancel.
     */
    private OnTimerSetListener mOnTimerSetListener;

    public void setOnTimerSetListener(OnTimerSetListener listener) {
        this.mOnTimerSetListener = listener;
    }

    public interface OnTimerSetListener {
        void onSetMinuteComplete(int minute);

        void onSetCountComplete(int count);

        void onSetCancel();
    }
}
