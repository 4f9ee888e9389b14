package com.pf.babytingrapidly.hardware.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.hardware.common.bluetooth.BtConnectController;
import com.pf.babytingrapidly.hardware.meme.MemeManager;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;

import java.util.ArrayList;

/**
 * 苗苗(蓝牙故事机)和么么(Wi-Fi 公仔)都连着时，选择用哪个设备播放故事
 */
public class DeviceChoseDialog {
    /**
     * The order matters: the click handler sends index 0 to the Bluetooth player and any other
     * index to Meme.
     */
    private static final String[] DEVICES = new String[]{"苗苗故事机播放", "么么公仔播放"};

    private final Activity mActivity;
    private final Story mStory;
    private final ArrayList<Story> mStoryList;
    private AlertDialog mDialog;

    public DeviceChoseDialog(Activity activity, Story story, ArrayList<Story> storyList) {
        mActivity = activity;
        mStory = story;
        mStoryList = storyList;
    }

    public void show() {
        // Returns silently when the activity is finishing, because a dialog cannot be shown on a
        // finishing window.
        if (mActivity == null || mActivity.isFinishing() || mStory == null) {
            return;
        }
        mDialog = new AlertDialog.Builder(mActivity)
                .setTitle("选择播放设备")
                .setItems(DEVICES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            playOnBluetooth();
                        } else {
                            MemeManager.getInstance().pushStoryToDevice(mActivity, mStory);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        mDialog.show();
    }

    /**
     * Does nothing if show() never built a dialog or the dialog is no longer showing.
     */
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 先连接苗苗，连上后在故事机上播放(与操作菜单的苗苗播放相同)
     */
    private void playOnBluetooth() {
        UmengReport.onEvent("59013", "list");
        // The playback below is handed to connect as a callback rather than run here.
        BtConnectController.getInstance().connect(mActivity, new Runnable() {
            @Override
            public void run() {
                if (mStory.isNew > 0) {
                    // Clears the story's new flag in the database before playing.
                    StorySql.getInstance().update(mStory.storyId, 0, "isNew", String.valueOf(0));
                }
                ArrayList<Story> list = mStoryList;
                // Without a list, the story is played as a one-item list.
                if (list == null || list.isEmpty()) {
                    list = new ArrayList<Story>();
                    list.add(mStory);
                }
                StoryPlayController.getInstance().playStoryList(mActivity, mStory, list, true);
            }
        }, "list");
    }
}
