package com.pf.babytingrapidly.net.apkdownloader;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pf.babytingrapidly.notification.BabyTingNotifyManager;
import com.pf.babytingrapidly.notification.NotifyParam;

/**
 * 把apk下载状态显示到通知栏<BR>
 * what: 0 等待, 1 下载中(arg1 = 百分比), 2 暂停, 3 成功, 4 失败
 */
public class NotifyDownloadUpdateHandler extends Handler {

    private final Context mContext;
    private final NotifyParam mParam;
    private int mLastPercent = -1;

    public NotifyDownloadUpdateHandler(Context iContext, NotifyParam iParam) {
        // Bound to the main looper, so messages sent from download threads are handled on the UI
        // thread.
        super(Looper.getMainLooper());
        mContext = iContext;
        mParam = iParam != null ? iParam : new NotifyParam();
        // The type is forced to download even on a param passed in, which changes the caller's
        // object.
        mParam.mType = NotifyParam.TYPE_DOWNLOAD;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case 0:
                // Reset so that a restarted download shows its first percentage even if it equals
                // the last one shown.
                mLastPercent = -1;
                // Waiting and progress are ongoing. Pause, success and failure use auto-cancel, so
                // the user can dismiss them.
                show("等待下载", Notification.FLAG_ONGOING_EVENT);
                break;
            case 1:
                // 同一百分比只刷新一次
                if (msg.arg1 == mLastPercent) {
                    return;
                }
                mLastPercent = msg.arg1;
                show("正在下载 " + msg.arg1 + "%", Notification.FLAG_ONGOING_EVENT);
                break;
            case 2:
                show("已暂停", Notification.FLAG_AUTO_CANCEL);
                break;
            case 3:
                show("下载完成", Notification.FLAG_AUTO_CANCEL);
                break;
            case 4:
                show("下载失败", Notification.FLAG_AUTO_CANCEL);
                break;
            default:
                break;
        }
    }

    private void show(String content, int flags) {
        mParam.mContent = content;
        mParam.mFlags = flags;
        // The same param object is updated in place for every state.
        mParam.mTime = System.currentTimeMillis();
        BabyTingNotifyManager.getInstance().notify(mContext, mParam);
    }
}
