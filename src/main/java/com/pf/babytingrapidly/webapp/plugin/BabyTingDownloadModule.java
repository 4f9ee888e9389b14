/*
 * Weex module that lets a web page ask the app to download an album's stories. downloadStorys
 * parses the album, writes the album and its stories to the local database and reads the stories
 * back. Unless they are all already downloaded, it passes them to clickDownload. clickDownload
 * applies the purchase rule, the storage check and the mobile-data prompt. startAllDownloadTask
 * then shows a progress dialog and queues the stories through a controller asynchronously. The
 * dialog and the controller are kept in fields and reused across calls on the same module
 * instance.
 */
package com.pf.babytingrapidly.webapp.plugin;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.controller.SettingController;
import com.pf.babytingrapidly.ui.controller.WMAlbumStoryController;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.ProgressBarDialog;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.ToastUtil;
import com.pf.babytingrapidly.webapp.bean.H5Album;
import com.pf.babytingrapidly.webapp.utils.WebAppHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;

public class BabyTingDownloadModule extends BasePlugin {
    /**
     * Created lazily by showProgressDialog and reused; dismissed when queuing completes.
     */
    private ProgressBarDialog mPrgressDialog = null;
    /**
     * Built from the album of the first startAllDownloadTask call and reused by later calls.
     */
    private WMAlbumStoryController mPresenter;
    @JSMethod(uiThread = true)
    public void downloadStorys(JSONObject options,  JSCallback jsCallback){
        KPLog.e(">>>>>",options.toJSONString());
        JSONObject album =options.getJSONObject("data");
        H5Album h5Album = GsonUtils.fromJson(album.toJSONString(),H5Album.class);
        // Album and stories are saved before the check, so getLocaList reads back the stored rows
        // rather than the freshly parsed objects.
        AlbumSql.getInstance().insertOrUpdate(WebAppHelper.fromH5AlbumToAlbume(h5Album));
        ArrayList<Story> storyList = WebAppHelper.toStoryList(h5Album.getStories(),h5Album);
        StorySql.getInstance().insertOrUpdate(storyList);
        boolean isDowned = isAllDownloaded(getLocaList(storyList),WebAppHelper.fromH5AlbumToAlbume(h5Album));
        if(!isDowned){
            clickDownload(storyList,WebAppHelper.fromH5AlbumToAlbume(h5Album));
        }else {
            ToastUtil.showToast("您已经下载了哟");
        }
    }
    /**
     * Looks up each story by id and mode type in order, so the result has the same length and
     * order as the input.
     */
    private ArrayList<Story> getLocaList(ArrayList<Story> storyList) {
        ArrayList<Story> myList = new ArrayList<>();
        for (int i = 0; i < storyList.size() ; i++) {
            Story dbStory = StorySql.getInstance().findStoryById(storyList.get(i).storyId, storyList.get(i).modeType);
            myList.add(dbStory);
        }
        return  myList;
    }
    /**
     *
     * 单个故事和下载专辑时候的处理
     */
    public void clickDownload(final ArrayList<Story> mStoryList,final Album mAlbum) {
        // A missing album or an empty list does nothing and shows no message.
        if (mAlbum == null || mStoryList == null || mStoryList.size() <= 0) {
            return;
        }

            // Because && binds tighter than ||, download is allowed in three cases: the album is
            // VIP and the logged-in user's VIP flag is 1, or isMoney() is false, or isExperience()
            // is false. Otherwise a toast explains the refusal.
            if (mAlbum.isVip &&BabyTingLoginManager.getInstance().isLogin()
                    && BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip==1
                    || !mAlbum.isMoney() || !mAlbum.isExperience()) {

                if (!FileUtils.isStorageDeviceAvailable()) {//没有扩展内存卡
                    ToastUtil.showToast(R.string.no_sdcard);
                    return;
                } else {
                    final NetUtils.NetType iNetType = NetUtils.getNetType();
                    // The mobile-data prompt is skipped when the "key_3g" preference is true or
                    // the ignore-notice setting is on; on any other network type the tasks start
                    // at once.
                    if( !SharedPreferencesUtil.getBoolean("key_3g", false)
                            && !SettingController.getInstance().isIgnorNetTypeNotice()   ){
                        if (iNetType == NetUtils.NetType.NET_2G
                                || iNetType == NetUtils.NetType.NET_3G
                                || iNetType == NetUtils.NetType.NET_4G) {
                            BTAlertDialog dialog = new BTAlertDialog(ActivityUtils.getTopActivity());
                            dialog.setTitle("当前处于2G/3G/4G网络，继续下载将消耗流量。");
                            dialog.setPositiveButton("继续", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Confirming starts the download and then records the
                                    // ignore-notice choice in SettingController; cancelling closes
                                    // the dialog with nothing queued.
                                    startAllDownloadTask(mStoryList,mAlbum);
                                    SettingController.getInstance().ignorNetTypeNotice();
                                }
                            });
                            dialog.setNegativeButton("取消", null);
                            dialog.show();
                            // Returns so that tasks start only from the dialog button.
                            return ;
                        }

                    }

                    startAllDownloadTask(mStoryList,mAlbum);

                }
            } else {
                // The refusal message depends on isTimeFree(): time-limited free albums get one
                // text, and every other album gets the trial text.
                if (mAlbum.isTimeFree()){
                    ToastUtil.showToast("限免专辑不能下载哦～");
                }else {
                    ToastUtil.showToast("您正在体验该专辑，不能下载哦～");
                }
            }

    }
    /**
     * Returns true when the list holds the whole album and no story can be downloaded. If the
     * album claims more stories than the list holds, it returns false.
     */
    private boolean isAllDownloaded(ArrayList<Story>mStoryList,Album mAlbum){
        ArrayList<Story> stories = new ArrayList<>();
        if (mAlbum.storyCount <= mStoryList.size()) {
            for (int i = 0; i < mStoryList.size(); i++) {
                if (mStoryList.get(i).canDownload()) {//可以下载
                    Log.e(">>>", "可以下载：" + mStoryList.get(i).storyId);
                    stories.add(mStoryList.get(i));
                }
            }
        }
        // Example: storyCount 10 with 10 stories, none of which canDownload, gives true; if one
        // can, false; with only 8 stories, false regardless.
        return mAlbum.storyCount <= mStoryList.size() && stories.size()<=0;
    }

    /**
     * True only for a non-null story whose localType is 0.
     */
    private boolean checkStoryCanDownload(Story iStory) {
        if (iStory == null) {
            return false;
        }

        if (iStory.localType == 0) {
            return true;
        }

        return false;
    }


    /**
     * 显示进度条对话框
     */
    protected void showProgressDialog() {
        // One dialog per module instance; it cannot be cancelled by back or by touching outside
        // it.
        if (mPrgressDialog == null) {
            mPrgressDialog = new ProgressBarDialog(ActivityUtils.getTopActivity(), R.style.dialog);
            mPrgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mPrgressDialog.setIndeterminate(false);

            mPrgressDialog.setMessage("导入队列中···");
            mPrgressDialog.setCancelable(false);
            mPrgressDialog.setCanceledOnTouchOutside(false);
            mPrgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
        }

        // Progress resets to 0 of 100 on every show, including when the dialog is reused.
        mPrgressDialog.setProgress(0);
        mPrgressDialog.setSecondaryProgress(0);
        mPrgressDialog.setMax(100);

        // Any exception from show() is swallowed, so queuing still proceeds without the dialog.
        try {
            mPrgressDialog.show();
        } catch (Exception e) {

        }
    }
    public void startAllDownloadTask(ArrayList<Story> mStoryList,Album mAlbum) {
        // A null album skips everything, including the dialog.
        if (mAlbum != null) {
            showProgressDialog();
            if(mPresenter==null){
                mPresenter = new WMAlbumStoryController(mAlbum);
            }
            mPresenter.addAllDownloadListAsync(mStoryList, new WMAlbumStoryController.AsyncAddListener() {

                @Override
                public void onProgress(int aProcessCount) {
                    if(getActivity()!=null){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                }

                @Override
                public void onComplete(final int aTotalAddCount) {
                    // getActivity() returns the Weex instance, whose runOnUiThread moves the toast
                    // and dismissal onto the UI thread; a null instance skips both.
                    if(getActivity()!=null){
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast("已加入\"正在下载\"队列");

                                // canNowDownload is called only when at least one story was
                                // actually added.
                                if (aTotalAddCount > 0) {
                                    SettingController.getInstance().canNowDownload();
                                }

                                dismissProgressDialog();
                            }
                        });
                    }
                }
            });
        }
    }
    protected void dismissProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (mPrgressDialog != null && mPrgressDialog.isShowing()) {
            mPrgressDialog.dismiss();
        }
    }
}
