/*
 * Lists the user's locally saved recordings with per-day date blocks, and lets each one be played,
 * shared, renamed, deleted, uploaded to the personal home page or entered into a running contest.
 * On create, a remote sync runs only if a user is logged in, that user differs from the one stored
 * under key_saved_user, and no upload or conversion is pending. The sync pages
 * RequestBabyVoiceMyUpload until the locally cached upload count reaches the server total, then
 * doWhenLoadAll rewrites each story's id, gameid and shareType from that cache. Uploads go through
 * WeiyunController with an UploadListener whose callbacks post to mRefreshHandler, which drives
 * the progress dialog and reloads the list. The static changeFlg lets other screens ask for a
 * reload on the next resume or handler message.
 */
package com.pf.babytingrapidly.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.Time;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.babyshow.common.BabyShowUserStoryInfo;
import com.pf.babytingrapidly.database.entity.Entity;
import com.pf.babytingrapidly.database.entity.Game;
import com.pf.babytingrapidly.database.entity.UserStory;
import com.pf.babytingrapidly.database.sql.GameSql;
import com.pf.babytingrapidly.database.sql.LoginedUserUploadUSStorySql;
import com.pf.babytingrapidly.database.sql.UserStorySql;
import com.pf.babytingrapidly.net.http.base.util.ResponseListener;
import com.pf.babytingrapidly.net.http.weiyun.RequestBabyVoiceMyUpload;
import com.pf.babytingrapidly.net.upload.AbsUploadBaseTask;
import com.pf.babytingrapidly.net.upload.AbsUploadInFormTask;
import com.pf.babytingrapidly.net.upload.UploadAndInGameTask;
import com.pf.babytingrapidly.net.upload.UploadManager;
import com.pf.babytingrapidly.recorder.PcmToMp3Limiter;
import com.pf.babytingrapidly.recorder.PcmToMp3Task;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.controller.NewPointController;
import com.pf.babytingrapidly.ui.controller.ShareController;
import com.pf.babytingrapidly.ui.controller.WeiyunController;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.GameListDialog;
import com.pf.babytingrapidly.ui.view.InfoDialog;
import com.pf.babytingrapidly.ui.view.KPOperateDialog;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.ui.view.ProgressBarDialog;
import com.pf.babytingrapidly.ui.view.ResetNameDialog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONObject;

public class LocalRecordListActivity extends KPAbstractCompatActivity implements UmengReport.UmengPage {
    /**
     * Page name ("My recordings") handed to the reporting layer through getPageName.
     */
    private final String PAGE_NAME = "我的录音";
    private KPRefreshListView mListview = null;
    /**
     * Rows from UserStorySql, replaced as a whole by updateListData and read directly by the
     * adapter, the sync paging and doWhenLoadAll; it can be null, so every reader checks it.
     */
    private ArrayList<UserStory> datas = null;
    private UserStoryListAdapter mUserStoryListAdapter = null;
    /**
     * Divider under the header, hidden only when the first story in datas was created today.
     */
    private View headerDateLine;
    /**
     * Story whose upload the progress dialog follows, so the dialog's cancel listener can look up
     * its task by localId.
     */
    private UserStory uploadStory = null;
    private ProgressBarDialog uploadingDialog;
    /**
     * Server total taken from the first successful response only; paging stops once the local
     * cached count reaches it.
     */
    private int totalUpload = 0;
    /**
     * Stays true until a response succeeds; after retries run out it also decides whether
     * doWhenLoadAll still runs.
     */
    private boolean isFirstRequest = true;
    /**
     * Built once with the lastId known at that moment and executed again for each page and retry;
     * onStop cancels it and sets it to null.
     */
    private RequestBabyVoiceMyUpload mRequestUpload;
    private final int Page_Size = 60; // 请求数量
    /**
     * With curTry, errors other than 1001 are retried: curTry goes 1 and 2 with a retry each time,
     * and on the third failure it reaches 3, which is above 2, so loading stops after three
     * attempts.
     */
    private final int Max_Try_Count = 2; // 每次失败请求总是，防止数据有问题死循环
    /**
     * Counts consecutive failures; reset to 0 on a success or after giving up.
     */
    private int curTry = 0;
    /**
     * Gate for upload and joinGame, which do nothing while it is false; set false only when a
     * cancel hits a task that is already getting its response code, and set true again by
     * UploadListener or by a cancel in any other state.
     */
    private boolean canUpload = true;

    /**
     * Handler code that forces updateListData; the sync instead sends code 1, which matches no
     * case, so it only reloads when changeFlg is set.
     */
    public static final int REFRESH_LOCAL_LIST = 3421;

    /**
     * Set from outside; cleared by the first onResume or handler message that sees it, and that
     * one reloads the list.
     */
    public static boolean changeFlg = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list_layout);
        setTitle("我的录音");
        mListview = (KPRefreshListView) findViewById(R.id.listview);
        // The header with the "record today" entry is added before setAdapter, as older ListView
        // versions require.
        View headerView = getLayoutInflater().inflate(R.layout.local_today_record_header, null);
        mListview.addHeaderView(headerView);
        headerDateLine = headerView.findViewById(R.id.date_time_line_top);
        TextView todayRecord = (TextView) headerView.findViewById(R.id.today_record);
        todayRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LocalRecordListActivity.this, RecordActivity.class);
                // key_from_what is passed to RecordActivity as 1; its meaning lies in
                // RecordActivity.
                i.putExtra("key_from_what", 1);
                RecordActivity.startToRecordActivity(LocalRecordListActivity.this, i, false);
                UmengReport.onEvent("44041", "my_record");
            }
        });
        mUserStoryListAdapter = new UserStoryListAdapter();
        mListview.setAdapter(mUserStoryListAdapter);
        mListview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Must run before initLocalStoryState, because checkRequestUploadState and the sync's
        // lastId both read datas.
        updateListData();
        if (mUserStoryListAdapter != null) {
            mUserStoryListAdapter.notifyDataSetChanged();
        }
        // 有没有本地未上传的录音
        initLocalStoryState();
        NewPointController.MY_RECORD.clearNewCount();
    }

    /**
     * Reloads datas, sets the header divider by comparing the first story's day with today, and
     * flags the first story of each calendar day with hasDate; the adapter uses that flag to draw
     * date blocks and dividers.
     */
    private void updateListData() {
        datas = UserStorySql.getInstance().findAllByCtime();
        if (datas != null && (datas.size() > 0)) {
            // 与现在的时间比较
            Time curTime = new Time(Time.getCurrentTimezone());
            curTime.setToNow();
            Time iTime = new Time(Time.getCurrentTimezone());
            // Only the first element is compared, so the divider reflects whatever story the query
            // puts first.
            iTime.set(datas.get(0).getCTimeMillis());
            if (curTime.year == iTime.year && curTime.month == iTime.month
                    && curTime.monthDay == iTime.monthDay) {
                headerDateLine.setVisibility(View.GONE);
            } else {
                headerDateLine.setVisibility(View.VISIBLE);
            }
            int size = datas.size();
            // Holds a hash of each day string already seen. Example: three stories made on days A,
            // A, B get hasDate true, false, true, so only the first story of each day carries a
            // date block.
            HashSet<Integer> dateCache = new HashSet<Integer>();
            for (int i = 0; i < size; i++) {
                UserStory userStory = datas.get(i);
                int cTimeKey = TimeUtil.getYearMonthDayWithSecSplitBy_(userStory.getCtime()).hashCode();
                if (!dateCache.contains(cTimeKey)) {
                    userStory.hasDate = true;
                    dateCache.add(cTimeKey);
                } else {
                    userStory.hasDate = false;
                }
            }
        } else {
            // With no stories the divider is shown and refreshNoRecord shows the empty-list
            // notice.
            headerDateLine.setVisibility(View.VISIBLE);
        }
        refreshNoRecord();
    }

    /**
     * 判断本地录音的状态
     */
    private void initLocalStoryState() {
        // The loading dialog is shown first and dismissed inside requestUpload when paging ends,
        // fails or there is no network.
        boolean canDoResetState = checkRequestUploadState();
        // 没有需要上传和识别的任务
        if (canDoResetState && !UploadManager.getInstance().hasUploadAndInGameTask()
                && !PcmToMp3Limiter.getInstance().hasWillUploadTask()) {
            showLoadingDialog();
            requestUpload();
        }
    }


    /**
     * 识别检查是否可以更改本地状态
     */
    private boolean checkRequestUploadState() {
        // Requires local stories, a logged-in user and a stored key_saved_user that differs from
        // the current user ID. doWhenLoadAll writes that key after a full successful load, so the
        // sync runs again only when another user logs in or a load did not finish.
        return datas != null && datas.size() > 0 && BabyTingLoginManager.getInstance().isLogin()
                && SharedPreferencesUtil.getLong("key_saved_user", 0L) != BabyTingLoginManager.getInstance().getUserID();
    }

    /**
     * 记载远程的数据
     */
    private void requestUpload() {
        // Without a network connection the loading dialog is closed and no local state is changed.
        if (NetUtils.isNetConnected()) {
            if (mRequestUpload == null) {
                long lastId = 0;
                if (!ObjectUtils.isEmpty(datas)) {
                    // lastId is the id of the last story in datas, or 0 when datas is empty.
                    lastId = datas.get(datas.size() - 1).getId();
                }
                mRequestUpload = new RequestBabyVoiceMyUpload(lastId, Page_Size, 0);
            }
            // The listener is set again on every call before execute, so retries and later pages
            // go through the same callbacks.
            mRequestUpload.setOnResponseListener(new ResponseListener() {
                @Override
                public void onResponseError(int aErrCode, String aMsg, Object aRespnoseData) {
                    // Error code 1001 ends loading like a full success: local states are rewritten
                    // and the user is saved. Any other code is retried until Max_Try_Count is
                    // passed.
                    if (aErrCode != 1001) {
                        curTry++;
                        if (curTry > Max_Try_Count) {
                            curTry = 0;
                            dismissLoadingDialog();
                            // If no response ever succeeded, nothing is written and key_saved_user
                            // is unchanged, so the sync repeats on a later visit. Otherwise states
                            // are rewritten from the partial cache but the user is not saved.
                            if (!isFirstRequest) {
                                doWhenLoadAll(true, false);
                                // Code 1 hits no branch in the handler; the adapter is still
                                // notified so the rewritten shareType values show up.
                                mRefreshHandler.sendEmptyMessage(1);
                            }
                        } else {
                            requestUpload();
                        }
                    } else {
                        dismissLoadingDialog();
                        doWhenLoadAll(true, true);
                        mRefreshHandler.sendEmptyMessage(1);
                    }
                }

                @Override
                public void onResponse(Object... aResp) {
                    // Only a BabyShowUserStoryInfo in the first slot is handled; any other
                    // response is ignored.
                    if (aResp != null && aResp[0] instanceof BabyShowUserStoryInfo) {
                        BabyShowUserStoryInfo resp = (BabyShowUserStoryInfo) aResp[0];
                        curTry = 0;
                        // 重置状态
                        if (isFirstRequest) {
                            isFirstRequest = false;
                            totalUpload = resp.getTotalCount();
                        }
                        // Counts the cached remote stories for this user. If each page adds 60
                        // rows and the total is 130, the count goes 60, 120, 130, and the third
                        // page ends loading.
                        int hasLoad = LoginedUserUploadUSStorySql.getInstance().findTotalUSStory(BabyTingLoginManager.getInstance().getUserID());
                        if (hasLoad >= totalUpload) {
                            dismissLoadingDialog();
                            doWhenLoadAll(true, true);
                            mRefreshHandler.sendEmptyMessage(1);
                        } else {
                            requestUpload();
                        }
                    }
                }

            });
            mRequestUpload.execute();
        } else {
            dismissLoadingDialog();
        }
    }

    /**
     * 当已经加载最后一条时候
     *
     * @param hasUpload
     *            是否已经加载到最后一条(是否可以更新本地数据)
     * @param loadSuccess
     *            是否成功加载到最后一条(是否可以保存当前用户加载完毕)
     */
    private void doWhenLoadAll(boolean hasUpload, boolean loadSuccess) {
        // Saving the user ID here is what makes checkRequestUploadState false for this user on
        // later visits.
        long userid = BabyTingLoginManager.getInstance().getUserID();
        if (loadSuccess) {
            SharedPreferencesUtil.putLong("key_saved_user", userid);
        }
        if (datas != null) {
            for (UserStory s : datas) {
                if (hasUpload) {
                    // The returned pair is [id, gameId]. A gameId of -1 is treated as not uploaded
                    // (shareType -1), 0 as uploaded only (shareType 0), and any other value as
                    // entered in a contest (shareType 1). Example: [512, 7] gives id 512, gameid 7
                    // and shareType 1.
                    long[] idAndGameId = LoginedUserUploadUSStorySql.getInstance().isLocalCtimeOrIdMatch(s.getCtime(), s.id, userid);
                    // 未上传
                    int shareType = -1;
                    if (idAndGameId[1] != -1) {
                        if (idAndGameId[1] == 0) {
                            shareType = 0;
                        } else {
                            shareType = 1;
                        }
                    }
                    resetUserStoryState(s, idAndGameId[0], (int) idAndGameId[1], shareType, false);
                } else {
                    // With hasUpload false every story is reset to -1, and ids are kept because
                    // resetUserStoryState skips an id of -1 when ignoreId is false.
                    resetUserStoryState(s, -1, -1, -1, false);
                }
            }
        }
    }

    /**
     * 检测是否有空
     */
    private void refreshNoRecord() {
        if (datas == null || datas.size() <= 0) {
            showAlertView("本地没有录音哦\n快去录一个吧~", R.drawable.alert_empty);
        } else {
            hideAlertView();
        }
    }

    private void showUploadingDialog() {
        // Built once and reused; the setup below runs only on the first call.
        if (uploadingDialog == null) {
            uploadingDialog = new ProgressBarDialog(this, R.style.dialog);
            uploadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            uploadingDialog.setIndeterminate(false);
            uploadingDialog.setMessage("正在上传...");
            uploadingDialog.setCancelable(false);
            uploadingDialog.setCanceledOnTouchOutside(false);
            uploadingDialog.setCancelBtnVisible(true);
            uploadingDialog.setSecondaryProgress(0);
            // Cancel stops the tracked UploadAndInGameTask. If the task is already getting its
            // response code, uploads stay blocked until UploadListener reports. Otherwise the row
            // is re-read, and unless it reached shareType 0 or 1 it is reset to -1 and the list
            // refreshed.
            uploadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (uploadStory != null) {
                        AbsUploadInFormTask task = UploadManager.getInstance().getTaskByKey(uploadStory.localId);
                        if (task != null && (task instanceof UploadAndInGameTask)) {
                            task.cancelRequest();
                            if (task.isGettingResponseCode()) {
                                canUpload = false;
                            } else {
                                canUpload = true;
                                UserStory s = UserStorySql.getInstance().findByLocalId(uploadStory.localId);
                                if (s != null
                                        && (s.shareType != 1 && s.shareType != 0)) {
                                    resetUserStoryState(uploadStory, -1, -1, -1, false);
                                    mRefreshHandler.sendEmptyMessage(REFRESH_LOCAL_LIST);
                                }
                            }
                        }
                    }
                }
            });
        }
        // The maximum is 100 because onProcess sends percentages.
        uploadingDialog.setMax(100);
        uploadingDialog.show();
        // Progress is reset after show because the same dialog instance is reused for every
        // upload.
        uploadingDialog.setProgress(0);
    }

    private void dismissUploadingDialog() {
        if (uploadingDialog != null && uploadingDialog.isShowing()) {
            uploadingDialog.dismiss();
        }
    }

    /**
     * Updates that arrive while the dialog is hidden are dropped.
     */
    private void setUploadingDialog(int value) {
        if (uploadingDialog != null && uploadingDialog.isShowing()) {
            uploadingDialog.setProgress(value);
        }
    }

    /**
     * Reports upload results for one story by posting messages to mRefreshHandler, so dialog and
     * list changes run on that handler's thread; success and error both reopen uploading.
     */
    private class UploadListener implements AbsUploadBaseTask.OnResultListener {
        private UserStory userStory;

        public UploadListener(UserStory s) {
            userStory = s;
        }

        @Override
        public void onSucess(JSONObject aResp) {
            canUpload = true;
            // Removing pending copies first keeps at most one success message queued.
            mRefreshHandler.removeMessages(MSG_Upload_Success);
            mRefreshHandler.sendEmptyMessage(MSG_Upload_Success);
            String msg = "您已经成功参加比赛！感谢您的参与！";
            // doUpload sets gameid to 0, so a zero gameid marks a plain upload and gets the
            // shorter message.
            if (userStory.gameid == 0) {
                msg = "您已上传成功！";
            }
            showToast(msg);
        }

        @Override
        public void onProcess(long aCurPosition, long aTotal) {
            mRefreshHandler.removeMessages(MSG_Refresh_Upload);
            // The progress is a whole percent, e.g. 300 of 1200 gives 25, and only the latest
            // value stays queued. With both values 0 the float division gives NaN, which casts to
            // 0.
            if (aCurPosition <= aTotal) {
                mRefreshHandler.obtainMessage(MSG_Refresh_Upload, (int) (aCurPosition * 100.0f / aTotal), 0).sendToTarget();
            }
        }

        @Override
        public void onError(String aErrorMsg, Throwable aEX) {
            canUpload = true;
            mRefreshHandler.removeMessages(MSG_Upload_Err);
            mRefreshHandler.sendEmptyMessage(MSG_Upload_Err);
        }

    }

    /**
     * Codes for mRefreshHandler; codes 1 and REFRESH_LOCAL_LIST are also sent to it.
     */
    private static final int MSG_Upload_Success = 2;
    private static final int MSG_Refresh_Upload = 3;
    private static final int MSG_Upload_Err = 4;

    /**
     * Created as a field while the activity is built on the main thread, so messages are handled
     * there.
     */
    private Handler mRefreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_Upload_Success) {
                dismissUploadingDialog();
                // After a token check, opens the personal home page on tab 0 with CLEAR_TOP and
                // sets its changeFlg so it reloads.
                BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(LocalRecordListActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        NewPersonalHomePageActivity.changeFlg = true;
                        Intent i = new Intent(LocalRecordListActivity.this,
                                NewPersonalHomePageActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("tab", 0);
                        startActivity(i);
                    }
                });
            } else if (msg.what == MSG_Refresh_Upload) {
                setUploadingDialog(msg.arg1);
            } else if (msg.what == MSG_Upload_Err) {
                dismissUploadingDialog();
                showToast("上传失败");
            }
            // Every message ends with notifyDataSetChanged; a full reload from the database
            // happens only for changeFlg or REFRESH_LOCAL_LIST.
            if (changeFlg || msg.what == REFRESH_LOCAL_LIST) {
                changeFlg = false;
                updateListData();
            }
            mUserStoryListAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Picks up changes made elsewhere, such as a new recording, while this screen was hidden.
        if (changeFlg) {
            changeFlg = false;
            updateListData();
            mUserStoryListAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only listeners are detached here; running uploads and conversions go on.
        PcmToMp3Limiter.getInstance().setPcmToMp3TaskListener(null);
        WeiyunController.getInstance().removeRefreshHandler();
    }

    /**
     * 显示录音对应的操作对话框
     *
     * @param ex
     */
    public void showOperateDialog(final UserStory ex) {
        if (ex == null) {
            return;
        }
        // While a conversion for this story is running, no actions are offered.
        PcmToMp3Task task = PcmToMp3Limiter.getInstance().isWorkingTask(ex.localId);
        if (task != null) {
            showToast("录音保存中，请稍后再进行操作~");
            return;
        }
        int[] iconResIds;
        String[] texts;
        KPOperateDialog.OnItemClickListener listener;
        // With a running contest the menu has five items, with the contest entry first; otherwise
        // four. Each listener maps positions to actions in its own menu order.
        if (GameSql.getInstance().findGamingCount() > 0) {
            iconResIds = new int[] { R.drawable.btn_operate_babyvoice, R.drawable.btn_operate_share, R.drawable.btn_operate_upload, R.drawable.btn_operate_rename, R.drawable.btn_operate_delete };
            texts = new String[] { "参加比赛", "分享", "上传主页", "重命名", "删除" };
            // Only the labels change for shareType 0, 1 or -999; tapping still calls upload, and
            // doUpload then refuses with a toast.
            if (ex.shareType == 0 || ex.shareType == 1 || ex.shareType == -999) {
                texts[2] = "已上传";
                if (ex.gameid != 0) {
                    texts[0] = "已参赛";
                }
            }

            listener = new KPOperateDialog.OnItemClickListener() {
                @Override
                public void onItemClick(View aItemView, int aPosition) {
                    if (aPosition == 0) {
                        joinGame(ex);
                    } else if (aPosition == 1) {
                        ShareController.shareLocalRecord(ex, LocalRecordListActivity.this);
                    } else if (aPosition == 2) {
                        upload(ex);
                    } else if (aPosition == 3) {
                        renameStory(ex);
                    } else if (aPosition == 4) {
                        delete(ex);
                    }
                }
            };
        } else {
            iconResIds = new int[] { R.drawable.btn_operate_share, R.drawable.btn_operate_upload, R.drawable.btn_operate_rename, R.drawable.btn_operate_delete };
            texts = new String[] { "分享", "上传主页", "重命名", "删除" };
            if (ex.shareType == 0 || ex.shareType == 1 || ex.shareType == -999) {
                texts[1] = "已上传";
            }
            listener = new KPOperateDialog.OnItemClickListener() {
                @Override
                public void onItemClick(View aItemView, int aPosition) {
                    if (aPosition == 0) {
                        ShareController.shareLocalRecord(ex, LocalRecordListActivity.this);
                    } else if (aPosition == 1) {
                        upload(ex);
                    } else if (aPosition == 2) {
                        renameStory(ex);
                    } else if (aPosition == 3) {
                        delete(ex);
                    }
                }
            };
        }

        KPOperateDialog dialog = new KPOperateDialog(this, iconResIds, texts);
        dialog.setOnItemClickListener(listener);
        dialog.setTitle(ex.name);
        dialog.show();
    }

    /**
     * 重命名录音
     *
     * @param userStory
     */
    private void renameStory(UserStory userStory) {
        String dialogTitle = getString(R.string.rename);
        // An empty or null name asks for a name instead of a rename.
        if (userStory.name == null || userStory.name.length() <= 0) {
            dialogTitle = getString(R.string.record_set_name);
        }
        new ResetNameDialog(this, new ResetNameDialog.ResetNameDialogListener() {

            @Override
            public void onSetName(String iName, Object ex, ResetNameDialog iResetNameDialog) {
                // The ex argument is the story given to the dialog; the new name, up to 20
                // characters, is saved and the list redrawn.
                if (ex instanceof UserStory) {
                    UserStory tempUs = (UserStory) ex;
                    tempUs.name = iName;
                    UserStorySql.getInstance().save(tempUs);
                    mUserStoryListAdapter.notifyDataSetChanged();
                }

            }
        }, userStory.name, userStory).setInfo(dialogTitle).setHint(getString(R.string.record_set_name_hint)).setMaxInputLen(20).show();
    }

    /**
     * 上传
     *
     * @param userStory
     */
    private void upload(final UserStory userStory) {
        // Ignored while canUpload is false; doUpload runs only after the login token check passes.
        if (canUpload) {
            BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(this, new Runnable() {
                @Override
                public void run() {
                    doUpload(userStory);
                }
            });
        }
    }

    /**
     * 参加比赛
     *
     * @param userStory
     */
    private void joinGame(final UserStory userStory) {
        if (canUpload) {
            // Recordings under 10 seconds cannot enter a contest, so the dialog offers a plain
            // upload instead.
            if (userStory.seconds < 10L) {
                BTAlertDialog dialog = new BTAlertDialog(this);
                dialog.setTitle("录音少于10秒，无法参加比赛。\n但可以上传至“我的宝贝秀”。");
                dialog.setPositiveButton("上传", new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        upload(userStory);
                    }
                });
                dialog.setNegativeButton("取消", null);
                dialog.show();
            } else {
                BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(this, new Runnable() {
                    @Override
                    public void run() {
                        doJoinGame(userStory);
                    }
                });
            }
        }
    }

    /**
     * 参加比赛
     *
     * @param iUserStory
     */
    private void doJoinGame(final UserStory iUserStory) {
        // shareType 1, 0 or -999 means the story was already uploaded or is being uploaded, so it
        // cannot enter again.
        if (iUserStory.shareType == 1 || iUserStory.shareType == 0 || iUserStory.shareType == -999) {
            showToast("该故事已经参加比赛，无法再次参加");
        } else {
            // Only an empty name is refused here; a null name does not match "".equals.
            if ("".equals(iUserStory.name)) {
                showToast("未命名的故事无法参加比赛！");
            } else {
                ArrayList<Game> games = GameSql.getInstance().findGameing();
                if (games != null && games.size() > 0) {
                    new GameListDialog(LocalRecordListActivity.this, new GameListDialog.GameListDialogListener() {
                        @Override
                        public void onClick(Game iGame) {
                            // The contest id and shareType -999 are saved before uploading, so the
                            // row is already marked even if the upload never finishes.
                            iUserStory.gameid = iGame.id;
                            iUserStory.shareType = -999;
                            UserStorySql.getInstance().save(iUserStory);
                            if ("".equals(iUserStory.name)) {
                                showToast("故事必须命名之后才能参加比赛！");
                            } else {
                                showUploadingDialog();
                                // Recorded so the progress dialog's cancel can find this upload's
                                // task.
                                uploadStory = iUserStory;
                                WeiyunController.getInstance().doUpload(iUserStory, new UploadListener(iUserStory));
                            }
                        }
                    }).show();
                } else {
                    showToast(R.string.no_game);
                }
            }
        }
    }

    /**
     * 上传主页
     *
     * @param iUserStory
     */
    private void doUpload(final UserStory iUserStory) {
        if (iUserStory.shareType == 1 || iUserStory.shareType == 0 || iUserStory.shareType == -999) {
            showToast("该故事已经上传");
        } else {
            if ("".equals(iUserStory.name)) {
                showToast("未命名的故事无法上传！");
            } else {
                // gameid 0 marks a plain home-page upload; UploadListener uses it to choose its
                // success message.
                iUserStory.shareType = -999;
                iUserStory.gameid = 0;
                UserStorySql.getInstance().save(iUserStory);
                if ("".equals(iUserStory.name)) {
                    showToast("故事必须命名之后才能上传！");
                } else {
                    showUploadingDialog();
                    uploadStory = iUserStory;
                    WeiyunController.getInstance().doUpload(iUserStory, new UploadListener(iUserStory));
                }
            }
        }
    }

    /**
     * 删除录音
     *
     * @param story
     */
    private void delete(final UserStory story) {
        // Nothing is removed until the user confirms.
        if (story != null) {
            BTAlertDialog dialog = new BTAlertDialog(this);
            dialog.setTitle("您确认要删除这个录音吗？");
            dialog.setPositiveButton("确定", new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    deleteLocal(story);
                }
            });
            dialog.setNegativeButton("取消", null);
            dialog.show();
        }
    }

    /**
     * 删除本地的数据
     *
     * @param story
     */
    private void deleteLocal(UserStory story) {
        // The audio file is removed only after the database row is deleted; the list is then
        // rebuilt so the date flags are recomputed.
        boolean r = UserStorySql.getInstance().deleteByLocalId(story);
        if (r) {
            showToast(R.string.delete_success);
            story.deleteFile();

            updateListData();
            mUserStoryListAdapter.notifyDataSetChanged();
        } else {
            showToast(R.string.delete_fail);
        }
    }

    /**
     * 修改数据, 必须判断一系列条件
     *
     * @param story
     */
    private synchronized void resetUserStoryState(UserStory story, long id, int gameId, int shareType, boolean ignoreId) {
        // With ignoreId the id is always overwritten, even with -1; without it an id of -1 keeps
        // the current one. gameid and shareType are always written and saved.
        if (story != null) {
            if (ignoreId) {
                story.id = id;
            } else {
                if (id != -1) {
                    story.id = id;
                }
            }
            story.gameid = gameId;
            story.shareType = shareType;
            UserStorySql.getInstance().update(story);
        }
    }

    /**
     * Reads the activity's datas directly, so the activity must call notifyDataSetChanged after
     * replacing or changing it; getItemId is just the position.
     */
    public class UserStoryListAdapter extends BaseAdapter {

        /**
         * One builder shared by all rows; getTextString clears and refills it for each date block.
         */
        private SpannableStringBuilder mSpannable = new SpannableStringBuilder();

        @Override
        public int getCount() {
            if (datas != null) return datas.size();
            else return 0;
        }

        @Override
        public Entity getItem(int position) {
            if (datas != null) return datas.get(position);
            else return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their ViewHolder in the tag, so only new rows are inflated.
            View iView = convertView;
            if (iView == null) {
                iView = createNewsConvertView();
            }
            configValue(position, iView, this);
            return iView;
        }

        public View createNewsConvertView() {
            ViewHolder iHolder = new ViewHolder();
            View convertView = getLayoutInflater().inflate(R.layout.userstory_list_item, null);
            iHolder.contentView = convertView.findViewById(R.id.item_content);
            iHolder.dateLine = convertView.findViewById(R.id.date_line);
            iHolder.date = (TextView) convertView.findViewById(R.id.date);
            iHolder.ItemText = (TextView) convertView.findViewById(R.id.item_name);
            iHolder.ItemStatus = (TextView) convertView.findViewById(R.id.item_status);
            iHolder.ItemOperate = (ImageView) convertView.findViewById(R.id.item_btn_operate);
            iHolder.ItemTime = (TextView) convertView.findViewById(R.id.item_time);
            convertView.setTag(iHolder);
            return convertView;
        }

        public void configValue(int position, View convertView, BaseAdapter aParentAdapter) {
            // Rows flagged hasDate show a day block unless the day is today; the divider after a
            // row depends on the next row's flag.
            synchronized (this) {
                ViewHolder iHolder = (ViewHolder) convertView.getTag();
                UserStory temp = datas.get(position);
                if (temp != null) {
                    if (temp.hasDate) {
                        // 与现在的时间比较
                        Time curTime = new Time(Time.getCurrentTimezone());
                        curTime.setToNow();

                        Time iTime = new Time(Time.getCurrentTimezone());
                        iTime.set(temp.getCTimeMillis());
                        // 是否已经是今天的了
                        if (curTime.year == iTime.year && curTime.month == iTime.month
                                && curTime.monthDay == iTime.monthDay) {
                            iHolder.hideDateView();
                        } else {
                            iHolder.showDateView();
                            String day;
                            // The day is zero-padded and the month gets +1 because Time.month
                            // counts from 0; monthDay 5 and month 2 give "05" and "Y-3", where Y
                            // is the year.
                            if (iTime.monthDay < 10) {
                                day = "0" + iTime.monthDay;
                            } else {
                                day = String.valueOf(iTime.monthDay);
                            }
                            String year_month = iTime.year + "-" + (iTime.month + 1);
                            iHolder.date.setText(getTextString(day, year_month));
                        }
                    } else {
                        iHolder.hideDateView();
                    }
                    if (temp.name != null && temp.name.length() > 0) {
                        iHolder.ItemText.setText(temp.name);
                    } else {
                        iHolder.ItemText.setText("未命名");
                    }
                    iHolder.ItemTime.setText(TimeUtil.getPlaytimeWithSec((int) temp.seconds));

                    // Only 0 (uploaded) and 1 (in a contest) get the highlighted badge; -999 and
                    // -1 both show as not uploaded.
                    if (temp.shareType == 0 || temp.shareType == 1) {
                        String str = "已参赛";
                        if (temp.shareType == 0) {
                            str = "已上传";
                        }
                        iHolder.ItemStatus.setText(str);
                        iHolder.ItemStatus.setTextColor(Color.WHITE);
                        iHolder.ItemStatus.setBackgroundResource(R.drawable.myrecord_in_match_bg);
                    } else {
                        iHolder.ItemStatus.setText("未上传");
                        iHolder.ItemStatus.setTextColor(getResources().getColorStateList(R.color.text_gray));
                        iHolder.ItemStatus.setBackgroundDrawable(null);
                    }

                    // The holder is the click listener for both the row and its button, so it
                    // keeps the position it was last bound to.
                    iHolder.position = position;
                    iHolder.ItemOperate.setOnClickListener(iHolder);
                    iHolder.contentView.setOnClickListener(iHolder);
                }
                // The divider is hidden when the next row is on the same day and shown after the
                // last row or before a new day.
                UserStory next = null;
                if (position < getCount()-1) {
                    next = datas.get(position+1);
                }
                if (next != null && !next.hasDate) {
                    iHolder.hideDateLineView();
                } else {
                    iHolder.showDateLineView();
                }
            }

        }

        /**
         * Builds the two-line date block: the day at 20dp, then "\r\n" and year-month at 10dp.
         * Example: "05" puts the second set of spans on 3 up to the end, which covers "\n" and the
         * year-month.
         */
        private Spannable getTextString(String day, String year_month) {
            mSpannable.clear();
            mSpannable.append(day);
            mSpannable.setSpan(new ForegroundColorSpan(Color.rgb(53, 48, 47)), 0, day.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpannable.setSpan(new AbsoluteSizeSpan(20, true), 0, day.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (year_month != null && !year_month.equals("")) {
                mSpannable.append("\r\n");
                mSpannable.append(year_month);
                mSpannable.setSpan(new ForegroundColorSpan(Color.rgb(53, 48, 47)), day.length() + 1, mSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSpannable.setSpan(new AbsoluteSizeSpan(10, true), day.length() + 1, mSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return mSpannable;
        }

        /**
         * Hiding uses INVISIBLE, so rows keep the same layout height with or without a date.
         */
        private class ViewHolder implements View.OnClickListener {
            public View contentView;
            public View dateLine;
            public TextView ItemText;
            public TextView ItemStatus;
            public ImageView ItemOperate;
            public TextView ItemTime;
            public TextView date;
            public int position;

            public void showDateView() {
                if (date != null && date.getVisibility() != View.VISIBLE) {
                    date.setVisibility(View.VISIBLE);
                }
            }

            public void showDateLineView() {
                if (dateLine != null && dateLine.getVisibility() != View.VISIBLE) {
                    dateLine.setVisibility(View.VISIBLE);
                }
            }

            public void hideDateView() {
                if (date != null && date.getVisibility() == View.VISIBLE) {
                    date.setVisibility(View.INVISIBLE);
                }
            }

            public void hideDateLineView() {
                if (dateLine != null && dateLine.getVisibility() == View.VISIBLE) {
                    dateLine.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onClick(View v) {
                // The button first queues conversion of an unconverted local_audio_ file that
                // exists, then opens the menu, which shows the saving toast while that task runs.
                // A row click does nothing while a conversion runs, and only queues the conversion
                // if one is still needed.
                switch (v.getId()) {
                    case R.id.item_btn_operate:
                        final UserStory Data = datas.get(position);
                        if (Data.audioFname.contains("local_audio_")) {
                            File f = new File(Data.audioFname);
                            if (f.exists()) {
                                PcmToMp3Limiter.getInstance().submit(
                                        new PcmToMp3Task(Data, Data.bgID));
                            }
                        }
                        showOperateDialog(Data);
                        break;
                    case R.id.item_content: {
                        UserStory u = datas.get(position);
                        UmengReport.onEvent("44086");
                        PcmToMp3Task task = PcmToMp3Limiter.getInstance().isWorkingTask(u.localId);
                        if (task != null) {
                            break;
                        }
                        final UserStory iStory = u;
                        if (iStory.audioFname.contains("local_audio_")) {
                            File f = new File(iStory.audioFname);
                            if (f.exists()) {
                                PcmToMp3Limiter.getInstance().submit(
                                        new PcmToMp3Task(iStory, iStory.bgID));
                                break;
                            }
                        }

                        // A story marked -999 that still has a queued UploadAndInGameTask is
                        // uploaded again after a token check, without the progress dialog or a
                        // change to uploadStory.
                        if (iStory.shareType == -999 && UploadManager.getInstance().isInQueue(iStory.localId, UploadAndInGameTask.class)) {
                            BabyTingLoginManager.getInstance()
                                    .checkLoginAccessTokenStateExcuteRunnable(LocalRecordListActivity.this, new Runnable() {
                                        @Override
                                        public void run() {
                                            if (iStory.shareType == 0 || iStory.shareType == 1) {
                                                showToast("该故事已经参加比赛，无法再次参加");
                                            } else {
                                                WeiyunController.getInstance().doUpload(iStory,
                                                        new UploadListener(iStory));
                                            }
                                        }
                                    });
                        } else {
                            // Playback needs the converted ".mp3" next to audioFname; the row
                            // position is passed as key_pos.
                            String path = datas.get(position).audioFname + ".mp3";
                            if (new File(path).exists()) {
                                Intent intent = new Intent(LocalRecordListActivity.this,
                                        LocalRecordPlayActivity.class);
                                intent.putExtra("key_pos", position);
                                startActivity(intent);
                            } else {
                                InfoDialog infoDialog = new InfoDialog(LocalRecordListActivity.this);
                                infoDialog.setInfo(getResources().getString(R.string.local_reocord_notexsit)).show();
                            }
                        }
                        break;
                    }
                }
            }

        }

    }

    @Override
    public void onStop() {
        // The request is cancelled and its listener removed so no callback reaches a stopped
        // screen; setting it to null makes the next sync build a new request with a fresh lastId.
        if (mRequestUpload != null) {
            mRequestUpload.cancelRequest();
            mRequestUpload.setOnResponseListener(null);
            mRequestUpload = null;
        }
        super.onStop();
    }

}
