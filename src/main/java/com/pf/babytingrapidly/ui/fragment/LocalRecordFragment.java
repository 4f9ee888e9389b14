/*
 * Shows the user's saved recordings as a list grouped by creation-time key and lets each one be
 * played, shared, renamed, deleted, uploaded to the personal page or entered into a running game.
 * On creation it loads the records from UserStorySql, flags the first record of each key group so
 * the adapter draws a date badge, and, for a logged-in user not yet synced, pages through
 * RequestBabyVoiceMyUpload to work out which local records are already uploaded or entered.
 * Uploads go through WeiyunController with an UploadListener that drives one shared progress
 * dialog and the canUpload flag. Most paths that change a record save it, then reload datas and
 * notify the adapter from a main-thread handler.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.LocalRecordPlayActivity;
import com.pf.babytingrapidly.ui.NewPersonalHomePageActivity;
import com.pf.babytingrapidly.ui.RecordActivity;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatFragment;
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

public class LocalRecordFragment extends KPAbstractCompatFragment implements UmengReport.UmengPage {

    /**
     * Static flag read by onResume and by the sync and upload callbacks: when it is set, the next
     * of these reloads datas before notifying the adapter, then clears it. Code in this file only
     * ever clears it.
     */
    public static boolean changeFlg = false;
    /**
     * Reported through getPageName.
     */
    private final String PAGE_NAME = "我的录音";

    public static final int REFRESH_LOCAL_LIST = 3421;

    private KPRefreshListView mListview = null;
    /**
     * Records shown by the adapter and replaced by updateListData; the adapter, the row click
     * handlers and the sync all index into this same list, so each replacement is followed by
     * notifyDataSetChanged to keep row positions matching.
     */
    private ArrayList<UserStory> datas = null;
    private UserStoryListAdapter mUserStoryListAdapter = null;

    /**
     * Paging request for the user's uploads; built on the first call of a sync, reused for every
     * later page and retry, and cleared in onStop.
     */
    private RequestBabyVoiceMyUpload mRequestUpload;
    /**
     * Record whose upload the progress dialog is tracking; the dialog's cancel listener uses its
     * localId to find the running task.
     */
    private UserStory uploadStory = null;
    /**
     * Total count from the first successful page; later pages compare the stored count against it.
     */
    private int totalUpload = 0;
    /**
     * Stays true until one page succeeds; when every retry of a page fails, local states are
     * rewritten only if some earlier page already arrived.
     */
    private boolean isFirstRequest = true;
    /**
     * Page size passed to each RequestBabyVoiceMyUpload.
     */
    private final int Page_Size = 60;
    private final int Max_Try_Count = 2;
    /**
     * Failed attempts for the current page; reset on success and after giving up.
     */
    private int curTry = 0;
    /**
     * Created lazily on the first upload and reused for every later one.
     */
    private ProgressBarDialog uploadingDialog;

    /**
     * Cleared when the user cancels an upload whose task is already reading its response code;
     * while false, upload and joinGame do nothing, until UploadListener's onSucess or onError sets
     * it back.
     */
    private boolean canUpload = true;

    /**
     * Connector line in the list header; hidden when the first record in datas was created on the
     * current day.
     */
    private View headerDateLine;

    /**
     * Binds rows from datas; each row view carries a ViewHolder that also handles that row's
     * clicks.
     */
    public class UserStoryListAdapter extends BaseAdapter {

        private SpannableStringBuilder mSpannable = new SpannableStringBuilder();

        public UserStoryListAdapter() {
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the list draws no rows before the first load.
            if (datas != null) {
                return datas.size();
            }
            return 0;
        }

        @Override
        public Entity getItem(int position) {
            if (datas != null) {
                return datas.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int postion) {
            // Row ids are just the positions.
            return postion;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View iView = convertView;

            // Inflates only when the ListView has no recycled view; a recycled view keeps its
            // ViewHolder tag and is refilled by configValue.
            if (iView == null) {
                iView = createNewsConvertView();
            }

            configValue(position, iView, this);
            return iView;
        }

        public View createNewsConvertView() {
            ViewHolder iHolder = new ViewHolder();
            // Inflated with no parent, so the layout params of the item layout's root are not
            // applied against the list.
            View convertView = getActivity().getLayoutInflater()
                    .inflate(R.layout.userstory_list_item, null);
            iHolder.contentView = convertView.findViewById(R.id.item_content);
            iHolder.dateLine = convertView.findViewById(R.id.date_line);
            iHolder.date = (TextView) convertView.findViewById(R.id.date);
            iHolder.ItemText = (TextView) convertView.findViewById(R.id.item_name);
            iHolder.ItemStatus = (TextView) convertView.findViewById(R.id.item_status);
            iHolder.ItemOperate = (ImageView) convertView.findViewById(R.id.item_btn_operate);
            iHolder.ItemTime = (TextView) convertView.findViewById(R.id.item_time);
            // configValue and the click handlers read the holder back from this tag.
            convertView.setTag(iHolder);
            return convertView;
        }

        /**
         * Fills one row from datas at the given position and rewrites the holder's position, so
         * clicks on a recycled view act on the record now shown in it.
         */
        public void configValue(final int position, View convertView, BaseAdapter aParentAdapter) {
            synchronized (this) {
                ViewHolder iHolder = (ViewHolder) convertView.getTag();

                final UserStory temp = datas.get(position);
                if (temp != null) {
                    // hasDate is set by updateListData only on the first record of each key group,
                    // so only those rows may show the date badge.
                    if (temp.hasDate) {
                        final Time curTime = new Time(Time.getCurrentTimezone());
                        curTime.setToNow();
                        final Time iTime = new Time(Time.getCurrentTimezone());
                        iTime.set(temp.getCTimeMillis());
                        // A group-leading record from the current day still hides its badge; only
                        // earlier days get one.
                        if (curTime.year == iTime.year && curTime.month == iTime.month && curTime.monthDay == iTime.monthDay) {//今天
                            iHolder.hideDateView();
                        } else {
                            iHolder.showDateView();
                            String day;
                            // The day is zero-padded to two digits, so 7 becomes "07", while the
                            // month is not padded.
                            if (iTime.monthDay < 10) {
                                day = "0" + iTime.monthDay;
                            } else {
                                day = String.valueOf(iTime.monthDay);
                            }

                            // Time.month counts from 0, so one is added: a record from the third
                            // month shows month 3.
                            String year_month = iTime.year + "-" + (iTime.month + 1);

                            iHolder.date.setText(getTextString(day,year_month));
                        }
                    } else {
                        iHolder.hideDateView();
                    }

                    // A null or empty name shows the fixed unnamed label.
                    if (temp.name != null && temp.name.length() > 0) {
                        iHolder.ItemText.setText(temp.name);
                    } else {
                        iHolder.ItemText.setText("未命名");
                    }

                    iHolder.ItemTime.setText(TimeUtil.getPlaytimeWithSec((int) temp.seconds));
                    // shareType 0 and 1 both get the highlighted badge, labelled uploaded for 0
                    // and entered for 1; every other value, including -1 and -999 while an upload
                    // runs, shows not uploaded in gray.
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
                        // Clears the highlight a recycled view may still carry from an uploaded
                        // row.
                        iHolder.ItemStatus.setBackgroundDrawable(null);
                    }
                    // Updated on every bind because the same holder moves between positions as
                    // views are recycled.
                    iHolder.position = position;
                    iHolder.ItemOperate.setOnClickListener(iHolder);
                    iHolder.contentView.setOnClickListener(iHolder);
                }

                // The line under this row is hidden when the next row is in the same group
                // (hasDate false) and shown when the next row starts a new group or this is the
                // last row; groups A, A, B give hidden, shown, shown.
                UserStory next = null;
                if(position < getCount() - 1){
                    next = datas.get(position + 1);
                }
                if (next != null && !next.hasDate) {
                    iHolder.hideDateLineView();
                } else {
                    iHolder.showDateLineView();
                }

            }
        }

        /**
         * Builds a two-line badge: the day at 20dp, then the year-month at 10dp, both in the same
         * dark color. The builder is one per adapter and cleared at the start of each call, so
         * every call returns that same object holding only its latest text.
         */
        private Spannable getTextString(String day, String year_month){
            mSpannable.clear();

            mSpannable.append(day);
            // 33 equals Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does not
            // take on the span.
            mSpannable.setSpan(new ForegroundColorSpan(Color.rgb(53, 48, 47)), 0, day.length(), 33);

            float textSize = 20;
            // The second argument true makes the size count in dip rather than pixels.
            AbsoluteSizeSpan span = new AbsoluteSizeSpan((int) textSize, true);
            mSpannable.setSpan(span, 0, day.length(), 33);

            // A null or empty year-month leaves a one-line badge with only the day.
            if(year_month != null && !year_month.equals("")){
                mSpannable.append("\r\n");
                mSpannable.append(year_month);
                // The second spans start at day.length()+1, one past the '\r'; for day "07" the
                // '\r' sits at index 2, so the smaller style covers the '\n' at index 3 and all of
                // the year-month after it.
                mSpannable.setSpan(new ForegroundColorSpan(Color.rgb(53, 48, 47)), day.length()+1, mSpannable.length(), 33);

                textSize = 10;
                AbsoluteSizeSpan span1 = new AbsoluteSizeSpan((int) textSize, true);
                mSpannable.setSpan(span1, day.length()+1, mSpannable.length(), 33);
            }

            return mSpannable;
        }

        /**
         * Holds one row's views and, as click listener for both the row body and the operate
         * button, uses its position field to pick the record from datas.
         */
        private class ViewHolder implements View.OnClickListener {
            public int position; // ListView中当前View的位置
            public View contentView;
            public View dateLine;
            public TextView date;
            public TextView ItemText;
            public TextView ItemStatus;
            public TextView ItemTime;
            public ImageView ItemOperate;

            /**
             * The visibility check skips a setVisibility call when nothing would change.
             */
            public void showDateView(){
                if(date != null){
                    if(date.getVisibility() != View.VISIBLE) {
                        date.setVisibility(View.VISIBLE);
                    }
                }
            }

            public void showDateLineView(){
                if(dateLine != null){
                    if(dateLine.getVisibility() != View.VISIBLE) {
                        dateLine.setVisibility(View.VISIBLE);
                    }
                }
            }

            /**
             * Hides with INVISIBLE rather than GONE, so the badge keeps its space and rows stay
             * the same width whether or not a date shows.
             */
            public void hideDateView(){
                if(date != null){
                    if(date.getVisibility() == View.VISIBLE){
                        date.setVisibility(View.INVISIBLE);
                    }
                }
            }

            /**
             * Also INVISIBLE, keeping the row height the same with or without the connector line.
             */
            public void hideDateLineView(){
                if(dateLine != null){
                    if(dateLine.getVisibility() == View.VISIBLE){
                        dateLine.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onClick(View v) {
                // Both ids route to the record at this holder's current position in datas.
                switch (v.getId()) {
                    case R.id.item_content:
                        final UserStory iStory = datas.get(position);
                        UmengReport.onEvent("44086");

                        // A record whose MP3 conversion is still running ignores taps.
                        PcmToMp3Task task = PcmToMp3Limiter.getInstance().isWorkingTask(iStory.localId);
                        if (task != null) {
                            // 当前录音正在保存中，不让查看列表
                            return;
                        }
                        // When the path still contains local_audio_ and that file exists, the tap
                        // only resubmits the conversion with the record's background id; nothing
                        // is played.
                        if (iStory.audioFname.contains("local_audio_") && new File(iStory.audioFname).exists()) {
                            // 此故事录音保存失败，需要重新保存
                            PcmToMp3Limiter.getInstance().submit(new PcmToMp3Task(iStory, iStory.bgID));
                        } else if (iStory.shareType == -999
                                && UploadManager.getInstance().isInQueue(iStory.localId, UploadAndInGameTask.class)) {
                            // shareType -999 with this record's UploadAndInGameTask still queued
                            // means an upload is pending, so the tap retries it after the login
                            // check. shareType is read again when the runnable runs, so a record
                            // that reached 0 or 1 meanwhile only gets a toast. This path shows no
                            // progress dialog and leaves uploadStory unchanged.
                            BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(getActivity(), new Runnable() {
                                @Override
                                public void run() {
                                    if (iStory.shareType != 0 && iStory.shareType != 1) {
                                        WeiyunController.getInstance().doUpload(iStory, new UploadListener(iStory));
                                    } else {
                                        showToast("该故事已经参加比赛，无法再次参加");
                                    }
                                }
                            });
                        } else {
                            // Playback needs the converted file, named audioFname plus .mp3;
                            // without it an info dialog shows and no activity starts.
                            if (!new File(datas.get(position).audioFname + ".mp3").exists()) {
                                new InfoDialog(getActivity()).setInfo(getResources().getString(R.string.local_reocord_notexsit)).show();
                                return;
                            }
                            Intent intent = new Intent(getActivity(), LocalRecordPlayActivity.class);
                            // key_pos is the index in datas as passed to getView, which does not
                            // count the ListView header.
                            intent.putExtra("key_pos", position);
                            startActivity(intent);
                        }
                        break;
                    case R.id.item_btn_operate:
                        final UserStory Data = datas.get(position);
                        // The operate button also resubmits an unfinished conversion, then opens
                        // the menu in any case.
                        if (Data.audioFname.contains("local_audio_") && new File(Data.audioFname).exists()) {
                            // 此故事录音保存失败，需要重新保存
                            PcmToMp3Limiter.getInstance().submit(new PcmToMp3Task(Data, Data.bgID));
                        }
                        showOperateDialog(Data);
                        break;
                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_myrecord);

        setTitle("我的录音");

        mListview = (KPRefreshListView) findViewById(R.id.listview);
        // The header is added before setAdapter, which ListView needs on older Android versions;
        // it holds the button that opens the recorder and the top date line.
        View headerView = getLayoutInflater().inflate(R.layout.local_today_record_header,null);
        mListview.addHeaderView(headerView);
        headerDateLine = headerView.findViewById(R.id.date_time_line_top);

        TextView todayRecord = (TextView) headerView.findViewById(R.id.today_record);
        todayRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), RecordActivity.class);
                i.putExtra("key_from_what", 1);
                RecordActivity.startToRecordActivity(getActivity(),i,false);
                UmengReport.onEvent("44041","my_record");
            }
        });

        mUserStoryListAdapter = new UserStoryListAdapter();

        mListview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListview.setAdapter(mUserStoryListAdapter);

        // Records must be loaded before initLocalStoryState, whose checks and starting page id
        // read datas.
        updateListData();

        if (mUserStoryListAdapter != null) {
            mUserStoryListAdapter.notifyDataSetChanged();
        }
        initLocalStoryState();
    }


    @Override
    public void onResume() {
        // View操作提示数清零
        NewPointController.MY_RECORD.clearNewCount();
        super.onResume();
        // When changeFlg has been set, the list is reloaded and redrawn; otherwise only the
        // empty-state alert is checked against the list already held.
        if (changeFlg) {
            changeFlg = false;
            updateListData();
            mUserStoryListAdapter.notifyDataSetChanged();
        } else {
            refreshNoRecord();
        }
    }


    /**
     * Reloads every record from UserStorySql, sets headerDateLine and each record's hasDate, then
     * updates the empty-state alert. Callers off the main thread reach it through a main-thread
     * handler, since it touches views.
     */
    private void updateListData() {
        datas = UserStorySql.getInstance().findAllByCtime();

        if(datas != null && datas.size() > 0){
            final int size = datas.size();
            final Time curTime = new Time(Time.getCurrentTimezone());
            curTime.setToNow();
            final Time iTime = new Time(Time.getCurrentTimezone());
            iTime.set(datas.get(0).getCTimeMillis());

            // The comparison uses only the first record in datas; year, month and month-day must
            // all match the current local day.
            if(curTime.year == iTime.year && curTime.month == iTime.month && curTime.monthDay == iTime.monthDay) {//今天
                headerDateLine.setVisibility(View.GONE);
            } else {
                headerDateLine.setVisibility(View.VISIBLE);
            }

            // hasDate is true only for the first record met with each key built from its creation
            // time by TimeUtil; keys k1, k1, k2 in that order give true, false, true. The set
            // lives only for this pass, so flags are rebuilt from scratch on every reload.
            final HashSet<Integer> dateCache = new HashSet<>();
            for(int i = 0; i < size; i++){
                final UserStory userStory = datas.get(i);

                final int cTimeKey = TimeUtil.getYearMonthDayWithSecSplitBy_(userStory.getCtime()).hashCode();
                if(!dateCache.contains(cTimeKey)){
                    userStory.hasDate = true;
                    dateCache.add(cTimeKey);
                } else {
                    userStory.hasDate = false;
                }
            }
        } else {
            // With no records the header line stays visible and refreshNoRecord shows the empty
            // alert.
            headerDateLine.setVisibility(View.VISIBLE);
        }
        refreshNoRecord();
    }

    /**
     * Starts the upload-state sync only when checkRequestUploadState passes and there is neither
     * an UploadAndInGameTask nor a conversion that will upload, so the sync does not rewrite
     * shareType while an upload is still in flight.
     */
    private void initLocalStoryState() {
        if (checkRequestUploadState() && !UploadManager.getInstance().hasUploadAndInGameTask() && !PcmToMp3Limiter.getInstance().hasWillUploadTask()) {
            showLoadingDialog();
            requestUpload();
        }
    }

    /**
     * True when there are local records, a user is logged in, and that user's id differs from the
     * one stored under key_saved_user (0 when absent). doWhenLoadAll stores the id only after a
     * successful load, so a failed or cut-off sync runs again the next time the fragment is
     * created.
     */
    private boolean checkRequestUploadState() {
        return datas != null && datas.size() > 0 && BabyTingLoginManager.getInstance().isLogin()
                && SharedPreferencesUtil.getLong("key_saved_user", 0L) != BabyTingLoginManager.getInstance().getUserID();
    }

    /**
     * Fetches one page of the user's uploads and keeps going: an error retries up to twice, a
     * count below the total asks for another page, and the end state is applied through
     * doWhenLoadAll before the list is redrawn on the main thread.
     */
    private void requestUpload() {
        if (NetUtils.isNetConnected()) {
            if (mRequestUpload == null) {
                // Paging starts from the id of the last record in datas, or 0 when datas is empty;
                // the request object built here serves every later page and retry.
                long lastId = 0;
                if (!ObjectUtils.isEmpty(datas)) {
                    lastId = datas.get(datas.size() - 1).getId();
                }
                mRequestUpload = new RequestBabyVoiceMyUpload(lastId, Page_Size, 0);
            }
            mRequestUpload.setOnResponseListener(new ResponseListener() {
                @Override
                public void onResponseError(int error_type, String error_msg, Object aRespnoseData) {
                    if (error_type == 1001) {
                        // 错误码1001：隐藏加载框，按未上传处理
                        dismissLoadingDialog();
                        // false and true: every record is reset to -1 and the user is stored as
                        // synced, so this user is not synced again.
                        doWhenLoadAll(false, true);
                        // The handler runs the redraw on the main thread; changeFlg decides
                        // whether datas is reloaded first.
                        Handler handler = ThreadManager.getMainThreadHandler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (changeFlg) {
                                    changeFlg = false;
                                    updateListData();
                                }
                                mUserStoryListAdapter.notifyDataSetChanged();
                            }
                        });
                    } else if (2 > curTry++) {
                        //其它错误，最多重试两次
                        requestUpload();
                    } else {
                        //请求三次发现不过，隐藏对话框
                        curTry = 0;
                        // Reached on the third failure of a page: curTry goes 0 then 1 on the
                        // first two errors, each followed by a retry, and the test 2 > 2 fails on
                        // the third, so each page gets three attempts before the dialog closes and
                        // curTry starts again at 0.
                        dismissLoadingDialog();
                        // If no page has arrived, records keep their states and nothing is stored,
                        // so the sync runs again later; otherwise states are matched against what
                        // was loaded, still without storing the user.
                        if (!isFirstRequest) {
                            doWhenLoadAll(true, false);
                            Handler handler = ThreadManager.getMainThreadHandler();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (changeFlg) {
                                        changeFlg = false;
                                        updateListData();
                                    }
                                    mUserStoryListAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onResponse(Object... response) {
                    // Only a BabyShowUserStoryInfo in the first slot is handled; any other
                    // response makes no further request and leaves the loading dialog as it is.
                    if (response != null && response[0] instanceof BabyShowUserStoryInfo) {
                        final BabyShowUserStoryInfo resp = (BabyShowUserStoryInfo) response[0];
                        curTry = 0;
                        if (isFirstRequest) {
                            isFirstRequest = false;
                            // The total is taken from the first page only and kept for the rest of
                            // this sync.
                            totalUpload = resp.getTotalCount();
                        }
                        // The loaded count is read from LoginedUserUploadUSStorySql for this user
                        // rather than summed from responses; with a total of 130, a count of 60
                        // asks for another page and a count of 130 ends the sync.
                        int hasLoad = LoginedUserUploadUSStorySql.getInstance().findTotalUSStory(BabyTingLoginManager.getInstance().getUserID());
                        if (hasLoad >= totalUpload) {
                            dismissLoadingDialog();
                            // true and true: records get states matched against the upload table,
                            // and the user is stored as synced.
                            doWhenLoadAll(true, true);
                            Handler handler = ThreadManager.getMainThreadHandler();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (changeFlg) {
                                        changeFlg = false;
                                        updateListData();
                                    }
                                    mUserStoryListAdapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            // Asks for the next page with the same request object and listener.
                            requestUpload();
                        }
                    }
                }
            });
            mRequestUpload.execute();
        } else {
            // With no network only the loading dialog closes; key_saved_user is not written, so
            // the sync is tried again on the next creation.
            dismissLoadingDialog();
        }
    }

    /**
     * 所有的已经加载完毕,进行状态修改
     */
    private void doWhenLoadAll(boolean hasUpload, boolean loadSuccess) {
        // hasUpload chooses between matching every record against the upload table and resetting
        // every record to -1; loadSuccess decides whether this user is stored under
        // key_saved_user.
        long userid = BabyTingLoginManager.getInstance().getUserID();
        if (loadSuccess) {
            SharedPreferencesUtil.putLong("key_saved_user", userid);
        }

        if (datas != null) {
            for (UserStory s : datas) {
                if (hasUpload) {
                    // The lookup by creation time or id returns {id, gameId}: gameId -1 means no
                    // match and gives shareType -1, 0 gives 0, any other value gives 1. So {77, 0}
                    // sets id 77, gameid 0 and shareType 0, while {-1, -1} keeps the id and sets
                    // gameid and shareType to -1.
                    long[] idAndGameId = LoginedUserUploadUSStorySql.getInstance().isLocalCtimeOrIdMatch(s.getCtime(), s.id, userid);
                    int shareType = -1;//未上传
                    if (idAndGameId[1] != -1) {
                        if (idAndGameId[1] == 0) {
                            shareType = 0;//已上传
                        } else {
                            shareType = 1;//参赛
                        }
                    }
                    resetUserStoryState(s, idAndGameId[0], (int) idAndGameId[1], shareType, false);
                } else {
                    resetUserStoryState(s, -1, -1, -1, false);
                }
            }
        }
    }

    private void refreshNoRecord() {
        if (datas != null && datas.size() > 0) {
            hideAlertView();
        } else {
            // The alert button only reports an event.
            showAlertView("本地没有录音哦~", R.drawable.alert_empty, "去秀一下", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengReport.onEvent("71002", 3L);
                }
            });
        }
    }

    //----------------显示上传加载进度框-------------   start
    private void showUploadingDialog() {
        // Built and given its cancel listener once; that listener reads uploadStory when cancel is
        // pressed, so it always acts on the most recent upload.
        if (uploadingDialog == null) {
            uploadingDialog = new ProgressBarDialog(getActivity(), R.style.dialog);
            uploadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            uploadingDialog.setIndeterminate(false);
            uploadingDialog.setMessage("正在上传...");
            uploadingDialog.setCancelable(false);
            uploadingDialog.setCanceledOnTouchOutside(false);
            uploadingDialog.setCancelBtnVisible(true);
            uploadingDialog.setSecondaryProgress(0);
            uploadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancel only affects an UploadAndInGameTask queued under uploadStory's
                    // localId; with any other task or none, only the dialog closes.
                    if (uploadStory != null) {
                        AbsUploadInFormTask task = UploadManager.getInstance().getTaskByKey(uploadStory.localId);
                        if (task != null && task instanceof UploadAndInGameTask) {
                            task.cancelRequest();
                            // When the task is already reading its response code, canUpload is
                            // cleared and only UploadListener's onSucess or onError set it back,
                            // so no new upload can start meanwhile.
                            if (task.isGettingResponseCode()) {
                                canUpload = false;
                            } else {
                                canUpload = true;
                                // Re-reads the record from the database; unless it is already 0 or
                                // 1 there, the in-memory record is reset to -1 and saved, and the
                                // list is reloaded on the main thread.
                                UserStory s = UserStorySql.getInstance().findByLocalId(uploadStory.localId);
                                if (s != null) {
                                    if (s.shareType != 1 && s.shareType != 0) {
                                        resetUserStoryState(uploadStory, -1, -1, -1, false);
                                        Handler handler = ThreadManager.getMainThreadHandler();
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                changeFlg = false;
                                                updateListData();
                                                mUserStoryListAdapter.notifyDataSetChanged();
                                            }
                                        });
                                    }

                                }
                            }
                        }
                    }

                }
            });
        }
        // Max and progress are reset on every show, because the same dialog serves each upload.
        uploadingDialog.setMax(100);
        uploadingDialog.show();
        uploadingDialog.setProgress(0);
    }

    private void dismissUploadingDialog() {
        if (uploadingDialog != null && uploadingDialog.isShowing()) {
            uploadingDialog.dismiss();
        }
    }

    /**
     * 设置等待进度条的进度
     *
     * @param progress
     */
    private void setUploadingDialog(int progress) {
        // Updates arriving after the dialog closed are dropped.
        if (uploadingDialog != null && uploadingDialog.isShowing()) {
            uploadingDialog.setProgress(progress);
        }
    }

    //----------------显示上传加载进度框-------------   end


    @Override
    public void onPause() {
        super.onPause();
        // Detaches from the converter and WeiyunController while the fragment is not in front.
        PcmToMp3Limiter.getInstance().setPcmToMp3TaskListener(null);
        WeiyunController.getInstance().removeRefreshHandler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public String getPageName() {
        return PAGE_NAME;
    }


    /**
     * Builds the operate menu for one record; a record mid-conversion gets a toast instead. With
     * at least one running game the menu has five items led by join-game, otherwise four, and each
     * listener maps item positions to actions for its own layout, so labels and listener must
     * change together.
     */
    public void showOperateDialog(final UserStory ex) {
        if (ex == null) {
            return;
        }
        PcmToMp3Task task = PcmToMp3Limiter.getInstance().isWorkingTask(ex.localId);
        if (task != null) {
            // 当前录音正在保存中，不让查看列表
            showToast("录音保存中，请稍后再进行操作~");
            return;
        }
        int[] iconResIds;
        String[] texts;
        KPOperateDialog.OnItemClickListener listener;
        if (GameSql.getInstance().findGamingCount() > 0) {
            iconResIds = new int[]{R.drawable.btn_operate_babyvoice, R.drawable.btn_operate_share, R.drawable.btn_operate_upload, R.drawable.btn_operate_rename, R.drawable.btn_operate_delete};
            texts = new String[]{"参加比赛", "分享", "上传主页", "重命名", "删除"};
            // Only the labels change for 0, 1 and -999; those items still call upload and
            // joinGame, whose do-methods turn the request down with a toast.
            if (ex.shareType == 0 || ex.shareType == 1 || ex.shareType == -999) {
                //已上传或参加成功或正在上传，上传主页改成已经上传
                texts[2] = "已上传";
                // A nonzero gameid marks the record as entered.
                if (ex.gameid != 0) {
                    //已经参赛
                    texts[0] = "已参赛";
                }
            }
            listener = new KPOperateDialog.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    if (position == 0) {
                        joinGame(ex);
                    } else if (position == 1) {
                        ShareController.shareLocalRecord(ex, getActivity());
                    } else if (position == 2) {
                        upload(ex);
                    } else if (position == 3) {
                        renameStory(ex);
                    } else if (position == 4) {
                        delete(ex);
                    }

                }
            };
        } else {
            iconResIds = new int[]{R.drawable.btn_operate_share, R.drawable.btn_operate_upload, R.drawable.btn_operate_rename, R.drawable.btn_operate_delete};
            texts = new String[]{"分享", "上传主页", "重命名", "删除"};
            if (ex.shareType == 0 || ex.shareType == 1 || ex.shareType == -999) {
                //已上传或参加成功或正在上传，上传主页改成已经上传
                texts[1] = "已上传";
            }
            listener = new KPOperateDialog.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    if (position == 0) {
                        //分享
                        ShareController.shareLocalRecord(ex, getActivity());
                    } else if (position == 1) {
                        upload(ex);
                    } else if (position == 2) {
                        renameStory(ex);
                    } else if (position == 3) {
                        delete(ex);
                    }
                }
            };
        }

        // The title is the record's name, which may be null or empty.
        KPOperateDialog dialog = new KPOperateDialog(getActivity(), iconResIds, texts);
        dialog.setOnItemClickListener(listener);
        dialog.setTitle(ex.name);
        dialog.show();
    }


    private void renameStory(final UserStory userStory) {

        String dialogTitle = getString(R.string.rename);
        // A null name counts as unnamed, as in configValue.
        if (userStory.name == null || userStory.name.length() <= 0) {
            dialogTitle = getString(R.string.record_set_name);
        }

        // The dialog starts from the current name and carries the record as its extra object;
        // onSetName writes the new name into that same object, saves it and redraws without
        // reloading, because the record in datas is the one edited. Input is limited to 20
        // characters.
        new ResetNameDialog(getActivity(), new ResetNameDialog.ResetNameDialogListener() {

            @Override
            public void onSetName(String name, Object ex, ResetNameDialog resetNameDialog) {
                if (ex instanceof UserStory) {
                    UserStory tempUs = (UserStory) ex;
                    tempUs.name = name;
                    UserStorySql.getInstance().save(tempUs);
                    mUserStoryListAdapter.notifyDataSetChanged();
                }
            }
        }, userStory.name, userStory)
                .setInfo(dialogTitle)
                .setHint(getString(R.string.record_set_name_hint))
                .setMaxInputLen(20)
                .show();

    }

    /**
     * Does nothing while canUpload is false; otherwise the login and token check runs first and
     * then doUpload.
     */
    private void upload(final UserStory userStory) {
        // 上传到主页
        if (canUpload) {
            BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(getActivity(), new Runnable() {
                @Override
                public void run() {
                    doUpload(userStory);
                }
            });
        }
    }

    private void joinGame(final UserStory userStory) {
        if (canUpload) {
            // Records under 10 seconds cannot be entered; the dialog offers a homepage upload
            // instead, which goes through upload and its canUpload check again.
            if (userStory.seconds < 10) {
                BTAlertDialog dialog = new BTAlertDialog(getActivity());
                dialog.setTitle("录音少于10秒，无法参加比赛。\n但可以上传至“我的企鹅秀”。");
                dialog.setPositiveButton("上传", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        upload(userStory);
                    }
                });
                dialog.setNegativeButton("取消", null);
                dialog.show();
            } else {
                BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(getActivity(), new Runnable() {
                    @Override
                    public void run() {
                        doJoinGame(userStory);
                    }
                });
            }
        }
    }

    /**
     * Turns down records already uploaded, entered or uploading, and records whose name is the
     * empty string; only the empty string is rejected here, so a null name passes on. Otherwise
     * lists running games and, on a pick, starts the upload for that game.
     */
    private void doJoinGame(final UserStory iUserStory) {
        if (iUserStory.shareType == 0 || iUserStory.shareType == 1 || iUserStory.shareType == -999) {
            showToast("该故事已经参加比赛，无法再次参加");

        } else if ("".equals(iUserStory.name)) {
            showToast("未命名的故事无法参加比赛！");

        } else {
            ArrayList<Game> games = GameSql.getInstance().findGameing();
            if (games != null && games.size() > 0) {
                GameListDialog dialog = new GameListDialog(getActivity(), new GameListDialog.GameListDialogListener() {
                    @Override
                    public void onClick(Game game) {
                        // 设置参赛故事基本信息
                        iUserStory.gameid = game.id;
                        // The game id and -999 are saved before the upload starts, so
                        // showOperateDialog and the row tap treat the record as uploading from
                        // then on.
                        iUserStory.shareType = -999;

                        UserStorySql.getInstance().save(iUserStory);

                        // Repeats the name check from doJoinGame; the state above is saved either
                        // way.
                        if ("".equals(iUserStory.name)) {
                            showToast("故事必须命名之后才能参加比赛！");
                        } else {
                            showUploadingDialog();
                            // Lets the progress dialog's cancel find this task.
                            uploadStory = iUserStory;
                            WeiyunController.getInstance().doUpload(iUserStory, new UploadListener(iUserStory));
                        }

                    }
                });
                dialog.show();
            } else {
                showToast(R.string.no_game);
            }
        }
    }

    private void doUpload(final UserStory iUserStory) {
        if (iUserStory.shareType == 0 || iUserStory.shareType == 1 || iUserStory.shareType == -999) {
            showToast("该故事已经上传");

        } else if ("".equals(iUserStory.name)) {
            showToast("未命名的故事无法上传！");
        } else {
            // 正常上传，将分享状态置为上传中
            iUserStory.shareType = -999;
            // gameid 0 marks a homepage upload; UploadListener picks its success message from it.
            iUserStory.gameid = 0;

            UserStorySql.getInstance().save(iUserStory);
            showUploadingDialog();
            uploadStory = iUserStory;
            WeiyunController.getInstance().doUpload(iUserStory, new UploadListener(iUserStory));
        }
    }

    private void delete(final UserStory story) {
        if (story != null) {
            // Nothing is removed until the user confirms.
            BTAlertDialog dialog = new BTAlertDialog(getActivity());
            dialog.setTitle("您确认要删除这个录音吗？");
            dialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteLocal(story);
                }
            });
            dialog.setNegativeButton("取消", null);
            dialog.show();
        }
    }

    private void deleteLocal(UserStory story) {
        // The database row is deleted first; the audio files are removed and the list reloaded
        // only when that succeeds.
        boolean removed = UserStorySql.getInstance().deleteByLocalId(story);
        if (removed) {
            showToast(R.string.delete_success);
            // 删除故事文件
            story.deleteFile();

            updateListData();
            mUserStoryListAdapter.notifyDataSetChanged();
        } else {
            showToast(R.string.delete_fail);
        }
    }

    /**
     * Writes id, gameid and shareType into the record and updates its row. With ignoreId the id is
     * always overwritten, even with -1; without it, -1 keeps the current id. Synchronized on the
     * fragment, since both the sync and the cancel path call it.
     */
    private synchronized void resetUserStoryState(UserStory story, long id, int gameId, int shareType, boolean ignoreId) {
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
     * Per-upload callback holding the record it was started for; each of its view changes is
     * posted to the main-thread handler.
     */
    private class UploadListener implements AbsUploadBaseTask.OnResultListener {

        private UserStory userStory;

        public UploadListener(UserStory s) {
            userStory = s;
        }

        @Override
        public void onSucess(JSONObject aResp) {
            // Setting canUpload here and in onError ends the block left by a cancel made while the
            // response code was being read.
            canUpload = true;
            Handler handler = ThreadManager.getMainThreadHandler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dismissUploadingDialog();
                    // After the login check, opens the personal page on tab 0 with
                    // FLAG_ACTIVITY_CLEAR_TOP, setting that page's static changeFlg first.
                    BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            NewPersonalHomePageActivity.changeFlg = true;
                            Intent i = new Intent(getActivity(), NewPersonalHomePageActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.putExtra("tab", 0);
                            startActivity(i);
                        }
                    });
                    if (changeFlg) {
                        changeFlg = false;
                        updateListData();
                    }
                    mUserStoryListAdapter.notifyDataSetChanged();
                }
            });
            String msg = "您已经成功参加比赛！感谢您的参与！";
            // gameid 0 means a homepage upload, so the plain success message is shown.
            if (userStory.gameid == 0) {
                msg = "您已上传成功！";
            }
            showToast(msg);
        }

        @Override
        public void onProcess(final long aCurPosition, final long aTotal) {
            // 更新进度条
            if (aCurPosition <= aTotal) {
                // Percent sent: 512 of 2048 gives 25. With both values 0, float 0/0 is NaN, which
                // casts to 0; a position past the total is dropped by the check above.
                final int progress = (int) (aCurPosition * 100.0F / aTotal);
                // 更新进度条
                Handler handler = ThreadManager.getMainThreadHandler();
                // The progress value travels to the main thread in the ThreadRunnable's object
                // array.
                Object[] os = {progress};
                handler.post(new ThreadManager.ThreadRunnable(os) {
                    @Override
                    public void run() {
                        setUploadingDialog((Integer) getObj()[0]);
                    }
                });
            }
        }

        @Override
        public void onError(String aErrorMsg, Throwable aEX) {
            // Only the dialog, a toast and the list change here; this listener leaves the record's
            // shareType as it is.
            canUpload = true;
            Handler handler = ThreadManager.getMainThreadHandler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dismissUploadingDialog();
                    showToast("上传失败");
                    if (changeFlg) {
                        changeFlg = false;
                        updateListData();
                    }
                    mUserStoryListAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onStop() {
        // Cancels the paging request and drops its listener so no response reaches a stopped
        // fragment; nulling it makes the next requestUpload build a new request from the current
        // datas.
        if (mRequestUpload != null) {
            mRequestUpload.cancelRequest();
            mRequestUpload.setOnResponseListener(null);
            mRequestUpload = null;
        }
        super.onStop();
    }
}
