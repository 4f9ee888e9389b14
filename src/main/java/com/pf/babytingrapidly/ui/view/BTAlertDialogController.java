/*
 * Shows a purchase or VIP prompt for a paid album through one shared BTAlertDialog, kept on a
 * lazily created singleton. showBTDialog (audio) and showVideoBTDialog (video) choose the message
 * and whether a VIP button appears from three inputs: the login and membership state, album.isVip,
 * and a type code from 1 to 4. Both then hand off to showChargeRemind. That method builds the
 * dialog only when none is already showing, so overlapping requests drop all but the first. The
 * buy and VIP buttons open a plugin page and then finish every activity except BabyTingActivity.
 */
package com.pf.babytingrapidly.ui.view;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.utils.ToastUtil;
import com.pf.babytingrapidly.webapp.PluginManager;

public class BTAlertDialogController {

    private static BTAlertDialogController Instance;
    /**
     * Holds the last dialog built. Both show methods check whether it is still showing before
     * replacing it, so at most one reminder is on screen at a time.
     */
    private BTAlertDialog dialog;

    /**
     * Builds the instance on the first call and hands the same one back after that.
     */
    public static final BTAlertDialogController getInstance() {
        if (Instance == null)
            Instance = new BTAlertDialogController();
        return Instance;
    }

    /**
     * Works the same way as showChargeRemind. Neither dispatcher in this class calls it; both go
     * through showChargeRemind.
     */
    public void showVideoChargeRemind(final Activity context, final Album iAlbum, String message, String negative, boolean b, String strPath) {
        if (iAlbum == null) {
            Log.e(">>>", "专辑内容查询不到");
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new BTAlertDialog(context);
        dialog.setTitle(message);
        dialog.setNeutralButton("去购买", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginManager.get().jumptoAlbum(iAlbum, 1);
                // Runs after the jump, so every activity other than BabyTingActivity is finished,
                // including the one that hosted the dialog.
                ActivityUtils.finishOtherActivities(BabyTingActivity.class);
            }
        });
        // When b is false only the buy and cancel buttons are added. The member branches of the
        // dispatchers pass false, so members are never offered VIP.
        if (b){
            dialog.setPositiveButton("开通VIP", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PluginManager.get().jumptoVip();
                    ActivityUtils.finishOtherActivities(BabyTingActivity.class);
                }
            });
        }

        // 添加“取消”按钮
        dialog.setNegativeButton(negative, null);
        dialog.show();
    }

    /**
     * Returns silently if the album is null or a dialog is already showing. Otherwise it builds a
     * new dialog titled with message, adds the buy button, the VIP button when b is true, and a
     * negative button labelled negative, then shows it.
     */
    public void showChargeRemind(final Activity context, final Album iAlbum, String message, String negative, boolean b, String strPath) {
        if (iAlbum == null) {
            Log.e(">>>", "专辑内容查询不到");
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        dialog = new BTAlertDialog(context);
        dialog.setTitle(message);

        dialog.setNeutralButton("去购买", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginManager.get().jumptoAlbum(iAlbum, 1);
                ActivityUtils.finishOtherActivities(BabyTingActivity.class);
            }
        });
        if (b){
            dialog.setPositiveButton("开通VIP", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PluginManager.get().jumptoVip();
                    ActivityUtils.finishOtherActivities(BabyTingActivity.class);
                }
            });
        }

        // 添加“取消”按钮
        dialog.setNegativeButton(negative, null);
        dialog.show();


    }


    /**
     * @param type         --1 试看结束提示 2 ---下载提示  3 --收听提示 4 ------评论提示
     ***/

    public void showVideoBTDialog(final Activity context, int type, final Album iAlbum) {
        String visitPath = "";

        if (iAlbum == null) {
            Log.e(">>>", "专辑内容查询不到");
            return;
        }

        // Because visitPath is still empty here, the result ends in a hyphen. For example, albumId
        // 12 and albumName "Tales" give "12-Tales-".
        final String visitPath0 = iAlbum.albumId + "-" + iAlbum.albumName + "-" + visitPath;
        visitPath = visitPath0;
        // There are three cases: a logged-in member; a non-member (or no login) with a VIP album;
        // everything else, meaning a non-member with an album that is not VIP.
        if (BabyTingLoginManager.getInstance().isLogin()
                && BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip == 1) {
            // 已登录且有会员
            if (iAlbum != null && !iAlbum.isVip) {
                if (type == 1) {
                    showChargeRemind(context, iAlbum, "试看已结束，如您想了解更多相关内容，请购买本专辑", "再看看", false, visitPath);
                } else if (type == 2) {
                    showChargeRemind(context, iAlbum, "当前内容需要购买后才能下载，是否立即购买当前专辑", "再看看", false, visitPath);
                } else if (type == 3) {
                    showChargeRemind(context, iAlbum, " 付费专辑需购买后才能收听哟~", "再看看", false, visitPath);
                } else if (type == 4) {
                    showChargeRemind(context, iAlbum, " 付费专辑需购买后才能评论哟~", "再看看", false, visitPath);
                } else {
                    ToastUtil.showToast(" 付费专辑需购买或开通VIP~");
                }
            }
        } else if (iAlbum != null && iAlbum.isVip) {
            // 未登录或没有会员
            if (type == 1) {
                showChargeRemind(context, iAlbum, "试看已结束，如您想了解更多相关内容，请购买本专辑，开通VIP可免费听哟~", "再看看", true, visitPath);
            } else if (type == 2) {
                showChargeRemind(context, iAlbum, "当前内容需要购买后才能下载，开通VIP免费下载哟~", "再看看", true, visitPath);
            } else if (type == 3) {
                showChargeRemind(context, iAlbum, "付费专辑需购买后才能收听，开通VIP可免费听哟~", "再看看", true, visitPath);
            } else if (type == 4) {
                showChargeRemind(context, iAlbum, "付费专辑需购买后才能评论，开通VIP可直接评论哟~", "再看看", true, visitPath);
            } else {
                // For a type outside 1 to 4, the second case shows a toast instead of a dialog.
                ToastUtil.showToast(" 付费专辑需购买或开通VIP~");
            }
        } else if (type == 1) {
            showChargeRemind(context, iAlbum, "试看已结束，如您想了解更多相关内容，请购买本专辑，开通VIP购买可享折扣优惠哟~", "再看看", true, visitPath);
        } else if (type == 2) {
            showChargeRemind(context, iAlbum, "当前内容需要购买后才能下载，开通VIP购买可享折扣优惠哟~", "再看看", true, visitPath);
        } else if (type == 3) {
            showChargeRemind(context, iAlbum, "付费专辑需购买后才能收听，开通VIP购买可享折扣优惠哟~", "再看看", true, visitPath);
        } else if (type == 4) {
            showChargeRemind(context, iAlbum, "付费专辑需购买后才能评论，开通VIP购买可享折扣优惠哟~", "再看看", true, visitPath);
        }
    }


    /**
     * @param type         --1 试听结束提示 2 ---下载提示  3 --收听提示 4 --评论提示
     ***/

    public void showBTDialog(final Activity context, int type, final Album iAlbum) {

        // With no audio client the method returns before the album check, and the user sees no
        // prompt.
        AudioClient iClient = StoryPlayController.getInstance().getClient();
        if (iClient == null) {
            return;
        }
        if (iAlbum == null) {
            Log.e(">>>", "专辑内容查询不到");
            return;
        }

        // Playback pauses before the branch is chosen. It stays paused even when no dialog ends up
        // showing, for example for a member with a VIP album.
        iClient.pause();
        String visitPath = "";
        final String visitPath0 = iAlbum.albumId + "-" + iAlbum.albumName + "-" + visitPath;
        visitPath = visitPath0;
        if (BabyTingLoginManager.getInstance().isLogin()
                && BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip == 1) {
            // 已登录且有会员
            if (iAlbum != null && !iAlbum.isVip) {
                if (type == 1) {
                    showChargeRemind(context, iAlbum, "试听已结束，如您想了解更多相关内容，请购买本专辑", "再看看", false, visitPath);
                } else if (type == 2) {
                    showChargeRemind(context, iAlbum, "当前内容需要购买后才能下载，是否立即购买当前专辑", "再看看", false, visitPath);
                } else if (type == 3) {
                    showChargeRemind(context, iAlbum, " 付费专辑需购买后才能收听哟~", "再看看", false, visitPath);
                } else if (type == 4) {
                    showChargeRemind(context, iAlbum, " 付费专辑需购买后才能评论哟~", "再看看", false, visitPath);
                } else {
                    ToastUtil.showToast(" 付费专辑需购买或开通VIP~");
                }
            }
        } else if (iAlbum != null && iAlbum.isVip) {
            // 未登录或没有会员
            if (type == 1) {
                showChargeRemind(context, iAlbum, "试听已结束，如您想了解更多相关内容，请购买本专辑，开通VIP可免费听哟~", "再看看", true, visitPath);
            } else if (type == 2) {
                showChargeRemind(context, iAlbum, "当前内容需要购买后才能下载，开通VIP免费下载哟~", "再看看", true, visitPath);
            } else if (type == 3) {
                showChargeRemind(context, iAlbum, "付费专辑需购买后才能收听，开通VIP可免费听哟~", "再看看", true, visitPath);
            } else if (type == 4) {
                showChargeRemind(context, iAlbum, "付费专辑需购买后才能评论，开通VIP可直接评论哟~", "再看看", true, visitPath);
            } else {
                ToastUtil.showToast(" 付费专辑需购买或开通VIP~");
            }
        } else if (type == 1) {
            showChargeRemind(context, iAlbum, "试听已结束，如您想了解更多相关内容，请购买本专辑，开通VIP购买可享折扣优惠哟~", "再看看", true, visitPath);
        } else if (type == 2) {
            showChargeRemind(context, iAlbum, "当前内容需要购买后才能下载，开通VIP购买可享折扣优惠哟~", "再看看", true, visitPath);
        } else if (type == 3) {
            showChargeRemind(context, iAlbum, "付费专辑需购买后才能收听，开通VIP购买可享折扣优惠哟~", "再看看", true, visitPath);
        } else if (type == 4) {
            showChargeRemind(context, iAlbum, "付费专辑需购买后才能评论，开通VIP购买可享折扣优惠哟~", "再看看", true, visitPath);
        }
    }


}
