/*
 * Records story-play actions together with the module that started playback, so KPReport can
 * upload them in batches. setPlayModule stores the module. Each play, play-end percentage or
 * user-story play then builds a JSON object of ids, type, resource mode and module, and is
 * recorded only while a positive module is set. StatsReportTask inserts the action into KPReportDB
 * under KPReport.LOCK and makes sure a delayed message 0 is pending on KPReport's handler.
 */
package com.pf.babytingrapidly.report.kp;

import android.os.Handler;

import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * KP 操作统计
 */

public class KPOperationStatReport {

    public static final String TAG = "KPOperationStatReport";

    /**
     * Module ids written to the "module" field; setPlayModule receives one of these, or a base
     * plus a module id.
     */
    public static final int OS_MODULE_ID_CATEGORY_BASE = 1000001;
    public static final int OS_MODULE_ID_CATEGORY_THEME = 1000002;
    public static final int OS_MODULE_ID_CATEGORY_SEARCH = 1000003;
    public static final int OS_MODULE_ID_MY_DOWNLOADED = 1000004;
    public static final int OS_MODULE_ID_MY_HISTORY = 1000005;
    public static final int OS_MODULE_ID_MY_FAVOR = 1000006;
    public static final int OS_MODULE_ID_PUSH = 1000007;
    public static final int OS_MODULE_ID_BANNER = 1000008;
    public static final int OS_MODULE_ID_HOME_HISTORY = 1000009;
    public static final int OS_MODULE_ID_HOME_SEARCH = 1000010;
    public static final int OS_MODULE_ID_PLAY_BUTTON = 1000011;     //点击播放按钮的来源
    public static final int OS_MODULE_ID_HISTORY_BAR = 1000012;     //历史记录栏点击
    public static final int OS_MODULE_ID_HOME_ITEM_BASE = 2000000;  //BASE完整模块ID = BASE + 模块ID
    public static final int OS_MODULE_ID_HOME_COLOR_ITEM_BASE = 3000000;  //BASE完整模块ID = BASE + 模块ID

    /**
     * Action ids stored with each row in KPReportDB.
     */
    private static final int OS_ACT_ID_STORY_PLAY = 1;
    private static final int OS_ACT_ID_STORY_PLAY_PERCENT = 2;
    private static final int OS_ACT_ID_USER_STORY_PLAY = 3;

    /**
     * JSON field names: "res" holds story.modeType and "per" holds the clamped play percentage.
     */
    private static final String OS_ACT_PM_ID = "id";
    private static final String OS_ACT_PM_TYPE = "type";
    private static final String OS_ACT_PM_RES = "res";
    private static final String OS_ACT_PM_PERCENT = "per";
    private static final String OS_ACT_PM_MODULE = "module";

    /**
     * Last positive module set. It starts at 0, which blocks every action until setPlayModule is
     * called with a positive value.
     */
    private static AtomicInteger CurrentStoryPlayMode = new AtomicInteger(0);

    /**
     * 设置播放的模块
     */
    public static void setPlayModule(int module) {
        // Zero or negative values are ignored, so the previous module stays in effect.
        if (module > 0) {
            KPLog.i(TAG, "Set play module [[" + module + "]]");
            CurrentStoryPlayMode.set(module);
        }
    }

    public static int getCurrentPlayModule() {
        return CurrentStoryPlayMode.get();
    }

    public static void onStoryPlayAction(Story story) {
        if (story == null) {
            return;
        }
        // Only resource modes 0 and 1 are recorded.
        if (story.modeType != 0 && story.modeType != 1) {
            return;
        }

        // Normalises the story type: 101 becomes 1, 100 becomes 0, and 0 or 1 stay as they are.
        // Any other value, for example 5, drops the action below.
        int type = story.storyType;
        if (type == 101) {
            type = 1;
        } else if (type == 100) {
            type = 0;
        }

        if (type != 1 && type != 0) {
            return;
        }
        int module = CurrentStoryPlayMode.get();
        if (module > 0) {
            JSONObject param = new JSONObject();
            try {
                param.put(OS_ACT_PM_ID, story.storyId);
                param.put(OS_ACT_PM_TYPE, type);
                param.put(OS_ACT_PM_RES, story.modeType);
                param.put(OS_ACT_PM_MODULE, module);
                onStatsAction(OS_ACT_ID_STORY_PLAY, param);
            } catch (Exception e) {
            }
        }
    }

    public static void onStoryPlayEndAction(Story story, int percent) {
        if (story == null) {
            return;
        }
        // The percentage is clamped before the other checks: 130 is sent as 100 and -5 as 0.
        if (percent < 0) {
            percent = 0;
        }
        if (percent > 100) {
            percent = 100;
        }
        if (story.modeType != 0 && story.modeType != 1) {
            return;
        }

        int type = story.storyType;
        if (type == 101) {
            type = 1;
        } else if (type == 100) {
            type = 0;
        }

        if (type != 1 && type != 0) {
            return;
        }
        int module = CurrentStoryPlayMode.get();
        if (module > 0) {
            JSONObject param = new JSONObject();
            try {
                param.put(OS_ACT_PM_ID, story.storyId);
                param.put(OS_ACT_PM_TYPE, type);
                param.put(OS_ACT_PM_RES, story.modeType);
                param.put(OS_ACT_PM_MODULE, module);
                param.put(OS_ACT_PM_PERCENT, percent);
                onStatsAction(OS_ACT_ID_STORY_PLAY_PERCENT, param);
            } catch (Exception e) {
            }
        }
    }

    public static void onUserStoryPlay(Story story) {
        // Only radio stories with a positive uid are recorded. Here the "id" field carries the uid
        // rather than storyId, and no type or res field is sent.
        if (story == null || !story.isRadioStory() || story.uid <= 0) {
            return;
        }
        int module = CurrentStoryPlayMode.get();
        if (module > 0) {
            JSONObject param = new JSONObject();
            try {
                param.put(OS_ACT_PM_ID, story.uid);
                param.put(OS_ACT_PM_MODULE, module);
                onStatsAction(OS_ACT_ID_USER_STORY_PLAY, param);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 动作流水账统计
     *
     * @param statsActionId 动作 1.播放故事
     * @param param         本次动作的json参数，根据不同的动作指定
     */
    private static void onStatsAction(final int statsActionId, final JSONObject param) {
        KPReport.execute(new StatsReportTask(statsActionId, param));
    }

    /*------------- private ----------------*/
    private static class StatsReportTask implements Runnable {

        public StatsReportTask(int actionId, JSONObject jsonParam) {
            this.actionId = actionId;
            this.param = jsonParam;
        }

        int actionId;
        JSONObject param;

        @Override
        public void run() {
            // The insert and the check of the handler's pending message run together under
            // KPReport.LOCK, which is shared with KPReport.
            synchronized (KPReport.LOCK) {
                if (param != null) {
                    KPReportDB.insertStatsAction(actionId, param.toString());
                    KPLog.i(TAG, "Insert new action--" + " actionId[" + actionId + "]  param[" + param.toString() + "]");
                } else {
                    // An action built without parameters is stored with an empty string.
                    KPReportDB.insertStatsAction(actionId, "");
                    KPLog.i(TAG, "Insert new action--" + " actionId[" + actionId + "]  param[]");
                }
                Handler mHandler = KPReport.getHandler();
                // A message is scheduled only when no message 0 is pending, so a burst of actions
                // shares one delayed message. Its delay is chosen from the network type at that
                // moment: KPReport.TIME_5_MINUTE on Wi-Fi, otherwise TIME_10_MINUTE.
                if (mHandler != null && !mHandler.hasMessages(0)) {
                    if (NetUtils.getNetType() == NetUtils.NetType.NET_WIFI) {
                        mHandler.sendEmptyMessageDelayed(0, KPReport.TIME_5_MINUTE);
                    } else {
                        mHandler.sendEmptyMessageDelayed(0, KPReport.TIME_10_MINUTE);
                    }
                }
            }
        }
    }
}
