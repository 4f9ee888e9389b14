/*
 * Shows report dialogs for a story or a comment and sends the chosen reason to the server. Each
 * static method fills an operate dialog with fixed reason labels. On a click it checks
 * connectivity, shows a toast and, when a reason type was chosen, sends a report request with wait
 * priority. Without a network it only shows a failure toast.
 */
package com.pf.babytingrapidly.ui.controller;

import android.app.Activity;
import android.view.View;

import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.entity.StoryComment;
import com.pf.babytingrapidly.net.http.base.HttpTask;
import com.pf.babytingrapidly.net.http.jce.stat.RequestReportComment;
import com.pf.babytingrapidly.net.http.jce.stat.RequestReportStory;
import com.pf.babytingrapidly.ui.view.KPOperateDialog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.ToastUtil;

public class ComplaintController {
    /**
     * Story reports offer five reasons; the report carries the story id, its mode type and the
     * reason index.
     */
    public static void complaintStory(Activity activity, final Story story) {
        KPOperateDialog dialog = new KPOperateDialog(activity,
                1);
        dialog.setTitle("举报");
        dialog.setOperateItems(null, new String[] { "含有色情内容", "含有反动内容",
                "欺诈广告", "侵犯版权", "其他", });
        dialog.setOnItemClickListener(new KPOperateDialog.OnItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                if (NetUtils.isNetConnected()) {
                    // The success toast appears before the request is sent and does not depend on
                    // its outcome.
                    ToastUtil.showToast("举报成功！感谢您的支持！");
                    int type = -1;
                    // Positions map one-to-one onto reason types in label order, so 0 through 4
                    // keep their value; any other position stays -1 and sends nothing.
                    switch (position) {
                    case 0:
                        type = 0;
                        break;
                    case 1:
                        type = 1;
                        break;
                    case 2:
                        type = 2;
                        break;
                    case 3:
                        type = 3;
                        break;
                    case 4:
                        type = 4;
                        break;
                    default:
                        break;
                    }
                    if (type >= 0) {
                        new RequestReportStory(story.storyId, story.modeType,
                                type).excuteAsync(HttpTask.PRIORITY_WAIT);
                    }
                } else {
                    ToastUtil.showToast("举报失败，当前无网络");
                }
            }
        });
        dialog.show();
    }

    /**
     * Comment reports offer six reasons and carry only the comment id and the reason index.
     */
    public static void complaintComment(Activity activity,
            final StoryComment comment) {
        KPOperateDialog dialog = new KPOperateDialog(activity,
                1);
        dialog.setTitle("举报");
        dialog.setOperateItems(null, new String[] { "垃圾广告", "含有色情内容", "含有反动内容",
                "人身攻击", "虚假中奖", "其他", });
        dialog.setOnItemClickListener(new KPOperateDialog.OnItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                if (NetUtils.isNetConnected()) {
                    ToastUtil.showToast("举报成功！感谢您的支持！");
                    int type = -1;
                    // Same mapping as for stories, covering positions 0 through 5 to match the six
                    // labels.
                    switch (position) {
                    case 0:
                        type = 0;
                        break;
                    case 1:
                        type = 1;
                        break;
                    case 2:
                        type = 2;
                        break;
                    case 3:
                        type = 3;
                        break;
                    case 4:
                        type = 4;
                        break;
                    case 5:
                        type = 5;
                        break;
                    default:
                        break;
                    }
                    if (type >= 0) {
                        new RequestReportComment(comment.commentId, type)
                                .excuteAsync(HttpTask.PRIORITY_WAIT);
                    }
                } else {
                    ToastUtil.showToast("举报失败，当前无网络");
                }
            }
        });
        dialog.show();
    }
}
