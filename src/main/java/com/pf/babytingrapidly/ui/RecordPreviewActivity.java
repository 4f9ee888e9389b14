/*
 * Screen shown after a recording finishes. It plays the recording back, optionally mixed with a
 * chosen background track, and lets the user pick or download tracks, redo the recording or save
 * it. onCreate reads the recording path and length from the intent extras, asks AudioService for a
 * client asynchronously, and fills bgMusics from the database or the server. Playback calls do
 * nothing until PlayListener.onClientConnect sets mClient. Picking a track in BGAdapter leads to
 * startPlay, which either builds a LocalItem that mixes into a per-track file beside the recording
 * or starts a download. Download, encode and player callbacks reach the UI as Messages handled by
 * handleCurMessage on mHandler.
 */
package com.pf.babytingrapidly.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.RecordBgMusic;
import com.pf.babytingrapidly.database.entity.TimeStamp;
import com.pf.babytingrapidly.database.entity.UserPictureAlbum;
import com.pf.babytingrapidly.database.entity.UserStory;
import com.pf.babytingrapidly.database.sql.RecordBgMusicSql;
import com.pf.babytingrapidly.database.sql.TimeStampSql;
import com.pf.babytingrapidly.database.sql.UserPictureAlbumSql;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.weiyun.RequestRecordBg;
import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.player.audio.AudioPlayerListener;
import com.pf.babytingrapidly.player.audio.AudioService;
import com.pf.babytingrapidly.recorder.PcmToMp3Task;
import com.pf.babytingrapidly.recorder.pcmmix.bgdownload.BgDownloadAndConvertLimiter;
import com.pf.babytingrapidly.recorder.pcmmix.bgdownload.BgDownloadAndConvertTask;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.UmengTimeReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.controller.SmartBarController;
import com.pf.babytingrapidly.ui.evevt.CloseActEvent;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.InfoDialog;
import com.pf.babytingrapidly.ui.view.ProgressBarDialog;
import com.pf.babytingrapidly.ui.view.ResetNameDialog;
import com.pf.babytingrapidly.ui.view.shadeview.KPShadeButton;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the download/convert and PCM-to-MP3 listener interfaces, so progress and results from
 * those tasks come back here and are forwarded to mHandler.
 */
public class RecordPreviewActivity extends RecordPlayBaseActivity implements BgDownloadAndConvertTask.OnBgDownloadAndConvertListener, PcmToMp3Task.PcmToMp3TaskListener, UmengReport.UmengPage {
    private final String PAGE_NAME = "录音预览";

    /**
     * Path of the recorded audio, and also the prefix of every mix file, which appends
     * AddBg_Suffix plus a track id.
     */
    private String dataPath = null;
    /**
     * Recording length in milliseconds, used as the divisor when converting between play position
     * and seek bar progress. It starts at 1, is set from the RecLenth extra in onCreate, and is
     * replaced by any positive duration the player reports.
     */
    private long totalTime = 1;

    private SeekBar mSeekBar = null;
    private TextView passTimeText;
    private TextView totalTimeText;

    private KPShadeButton recordBg = null;
    private Button navLeftBtn = null;
    private KPShadeButton save = null;
    private Button addPhoto = null;

    private View setNameView = null;
    private View addBgView = null;

    private View noPicTipView = null;

    private LinearLayout bgLayout = null;
    private UserStory userStory = null;

    private RelativeLayout layoutHint;
    private CheckBox playback;
    private BGAdapter bgAdapter = null;

    /**
     * Pictures shown in playImageView during playback, reloaded from the database each time the
     * screen resumes.
     */
    private ArrayList<UserPictureAlbum> albums = null;

    /**
     * Track list in display order. Once filled, its first entry is the id -1 "no background" item,
     * followed by database or server tracks.
     */
    private ArrayList<RecordBgMusic> bgMusics = new ArrayList<>();

    /**
     * Mix file names are dataPath plus this suffix plus the track id, e.g. recording "rec" with
     * track 7 gives "rec_addBg7". AddBg_Suffix_Temp names the single in-progress mix file shared
     * by all tracks.
     */
    private final String AddBg_Suffix = "_addBg";
    private final String AddBg_Suffix_Temp = AddBg_Suffix + ".temp";
    /**
     * Track last committed as the background, where id -1 means none. startPlay prefers the
     * adapter's current selection once the adapter exists.
     */
    private RecordBgMusic curBgMusic = null;
    private Animation appearAnimation;

    /**
     * Pending server request for the track list, kept so that a newer request can cancel it and
     * detach its listener.
     */
    private RequestRecordBg requestBg = null;

    private ProgressBarDialog bgMusicDownloadDialog = null;
    private ProgressBarDialog savingDialog = null;

    private ResetNameDialog mResetNameDialog;
    private static final int MSG_ResetView = -101;
    private static final int MSG_RefreshDownloadingDialog = -102;
    private static final int MSG_DownloadErr = -103;
    private static final int MSG_DownloadSuccess = -104;
    private static final int MSG_Encoding = -106;
    private static final int MSG_EncodeSuccess = -107;
    private static final int MSG_EncodeErr = -108;

    /**
     * Runs on the thread that created mHandler in onCreate, so every UI change triggered by
     * background callbacks goes through here. MSG_DownloadSuccess is also sent when the audio
     * client first connects, which is how playback first starts once a client exists.
     */
    private void handleCurMessage(Message msg) {
        switch (msg.what) {
            case MSG_ResetView:
                stopPlay();
                break;
            case MSG_RefreshDownloadingDialog:
                this.setDownloadDialog(msg.arg1);
                break;
            // Clears the download marker on the selected track, then retries startPlay, which can
            // now find the converted PCM file.
            case MSG_DownloadSuccess:
                dismissDownloadingDialog();
                if (bgAdapter != null) {
                    bgAdapter.resetDownloadState(bgAdapter.getCurSelectBg());
                }
                startPlay();
                break;
            case MSG_DownloadErr:
                dismissDownloadingDialog();
                break;
            // Closes this screen, then opens the success screen carrying the story and the caller
            // code from.
            case MSG_EncodeSuccess:
                dismissSavingDialog();
                finish();
                Intent i = new Intent(RecordPreviewActivity.this,
                        UserStorySaveSuccessActivity.class);
                i.putExtra("key_user_story", userStory);
                i.putExtra("key_from_what", from);
                startActivity(i);
                UmengReport.onEvent("44048");
                break;
            case MSG_Encoding: {
                this.setSavingDialog(msg.arg1);
            }
            break;
            case MSG_EncodeErr: {
                dismissSavingDialog();
                showToast("保存失败啦~");
            }
            break;
        }
    }

    /**
     * Any CloseActEvent posted on the default EventBus closes this screen on the main thread.
     * Registration happens in onCreate and is undone in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(CloseActEvent closeActEvent) {
        Log.e("sjl", "关闭预览页");
        finish();
    }

    /**
     * Updates the seek bar and elapsed time only while the client is playing and the user is not
     * dragging. Progress is progress_max * position / totalTime; with a progress_max of 1000, 2500
     * ms into a 10000 ms recording gives 250. Values past the end are skipped rather than clamped.
     */
    private void refreshPlayProgress() {
        if (mClient != null && mClient.getCurItem() != null) {
            if (mClient.isPlaying() == false) {
                return;
            }
            if (onSeekFlg) {
                return;
            }
            int curPos = mClient.getCurrentPosition();
            int percent = (int) (progress_max * curPos / totalTime);
            if (percent <= progress_max) {
                mSeekBar.setProgress(percent);
            }
            if (curPos <= totalTime) {
                passTimeText.setText(TimeUtil.getPlaytimeWithMsec(curPos));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras there is no recording path, so the screen closes before registering
        // anything.
        Bundle b = getIntent().getExtras();
        if (b == null) {
            finish();
            return;
        }
        EventBus.getDefault().register(this);
        SmartBarController.getInstance().resumeSmartBar();

        // The connection is asynchronous, so mClient stays null until PlayListener.onClientConnect
        // runs. Play, pause and stop calls made before then only touch the UI or do nothing.
        mFuture = AudioService.requestClientWraper(this, mListener);

        setContentView(R.layout.activity_record_preview);
        initPlayControllView(null);

        layoutHint = (RelativeLayout) findViewById(R.id.layout_hint);
        TextView hintNum = (TextView) layoutHint.findViewById(R.id.text_page_num);
        playImageView.setTextView(hintNum);

        // Created here on the main thread with the default constructor, so messages posted from
        // download or encode callbacks are handled on the main looper.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleCurMessage(msg);
            }
        };

        dataPath = b.getString("RecPath");

        from = b.getInt("key_from_what", -1);

        userStory = new UserStory();
        userStory.audioFname = dataPath;

        setTitle("编辑录音");
        // Defaults to 5000 ms when the extra is absent.
        totalTime = b.getLong("RecLenth", 5000);

        noPicTipView = findViewById(R.id.no_pic_tip);
        addPhoto = (Button) findViewById(R.id.add_photo);
        addPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The photo wall opens only once the login manager's token check runs the
                // Runnable.
                BabyTingLoginManager.
                        getInstance().
                        checkLoginAccessTokenStateExcuteRunnable(RecordPreviewActivity.this, new Runnable() {

                            @Override
                            public void run() {

                                Intent i = new Intent(RecordPreviewActivity.this,
                                        PhotoWallActivity.class);
                                startActivity(i);
                            }
                        });



                UmengReport.onEvent("44046");
            }
        });

        mSeekBar = (SeekBar) findViewById(R.id.c_seekbar);
        mSeekBar.setPadding(0, 0, 0, 0);
        mSeekBar.setMax(progress_max);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Resetting the throttle time lets the first drag movement seek immediately.
                mLastSeekTime = 0;
                onSeekFlg = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                onSeekFlg = false;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. The setProgress calls from refreshPlayProgress and
                // stopPlay also arrive here and must be ignored.
                if (fromUser == false) {
                    return;
                }
                if (mClient == null) {
                    return;
                }

                // Seeks at most once per Interval_Seek while dragging. The position is progress *
                // totalTime / progress_max, e.g. progress 250 of 1000 on a 10000 ms recording
                // seeks to 2500 ms. Movements inside the interval are dropped.
                long now = System.currentTimeMillis();
                if (now - mLastSeekTime > Interval_Seek) {
                    mLastSeekTime = now;
                    int msec = (int) (progress * totalTime / progress_max);
                    mClient.seekTo(msec);
                }
            }
        });
        passTimeText = (TextView) findViewById(R.id.passTime);
        totalTimeText = (TextView) findViewById(R.id.totalTime);
        passTimeText.setText(TimeUtil.getPlaytimeWithMsec(0));
        totalTimeText.setText(TimeUtil.getPlaytimeWithMsec(totalTime));

        setNameView = findViewById(R.id.rl_reset_name);
        addBgView = findViewById(R.id.ll_add_bg);
        bgLayout = (LinearLayout) findViewById(R.id.bg_ll);

        recordBg = (KPShadeButton) findViewById(R.id.addBg);
        recordBg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no tracks yet, this loads them from the database. If there are still none,
                // it fetches them from the server with a loading dialog; that request's success
                // handler opens the panel, so this click returns without showing it.
                if (bgMusics.size() <= 0) {
                    localRequestBg();
                    if (bgMusics.size() <= 0) {
                        if (NetUtils.isNetConnected()) {
                            serverRequestBg(true);
                        } else {
                            showToast(R.string.no_network_other);
                        }
                        return;
                    }
                }
                showAddBGLayout();
            }
        });

        save = (KPShadeButton) findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                localSave();

            }
        });
        navLeftBtn = (Button) findViewById(R.id.navigation_btn_left);
        navLeftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reRecord();
            }
        });
        playback = (CheckBox) findViewById(R.id.playback);
        playback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A checked box means play. With no client, no current item, or an item already
                // playing, it calls startPlay to build a fresh item; otherwise it resumes the
                // paused item.
                if (playback.isChecked()) {
                    if (mClient == null || mClient.getCurItem() == null || mClient.isPlaying()) {
                        startPlay();
                    } else {
                        pauseStart();

                    }
                } else {
                    pausePlay();
                }
            }
        });
        playImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BabyTingLoginManager.
                        getInstance().
                        checkLoginAccessTokenStateExcuteRunnable(RecordPreviewActivity.this, new Runnable() {

                            @Override
                            public void run() {

                                Intent i = new Intent(RecordPreviewActivity.this,
                                        PhotoWallActivity.class);
                                startActivity(i);
                            }
                        });

            }
        });
        // Starts paused and stopped, so the UI shows position zero before any track is chosen.
        playImageView.pause();
        stopPlay();
        // May start a silent server refresh. The block below may then replace it with a request
        // that shows a loading dialog, because serverRequestBg cancels any pending request.
        sendRequestToGetBG();
        // Until the user picks a track, the committed background is the id -1 item.
        curBgMusic = getNoBGMusic();

        if (bgMusics.size() <= 0) {
            localRequestBg();
            if (bgMusics.size() <= 0) {
                if (NetUtils.isNetConnected()) {
                    serverRequestBg(true);
                } else {
                    showToast(R.string.no_network_other);
                }
            } else {
                showAddBGLayout();
            }
        } else {
            showAddBGLayout();
        }
        UmengTimeReport.onRecordBegin();
    }

    /**
     * Caller code read from the intent extras and forwarded unchanged to RecordActivity or the
     * success screen.
     */
    private int from = -1;

    /**
     * Asks for confirmation before discarding. The positive button checks that storage is present
     * and has at least 31457280 free bytes, deletes the recording file through userStory, then
     * opens a fresh RecordActivity and closes this screen. If either storage check fails, the
     * recording is left untouched.
     */
    private void reRecord() {
        BTAlertDialog d = new BTAlertDialog(RecordPreviewActivity.this);
        d.setTitle("当前录音未保存，你确定要重新录制吗？");
        d.setPositiveButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (FileUtils.isStorageDeviceAvailable() == false) {
                    new InfoDialog(RecordPreviewActivity.this).setInfo("录音需要SD卡支持，请插入SD卡！")
                            .show();
                    return;
                }
                // 判断sdcard剩余空间
                if (FileUtils.getDeviceStorage().getAvailableStorageInByte() < 31457280L) {
                    new InfoDialog(RecordPreviewActivity.this).setInfo("SD卡空间不足，请删除一些再录音！")
                            .show();
                    return;
                }
                if (userStory != null) {
                    userStory.deleteFile();
                }

                Intent i = new Intent(RecordPreviewActivity.this, RecordActivity.class);
                i.putExtra("key_from_what", RecordPreviewActivity.this.from);
                startActivity(i);
                finish();
                UmengReport.onEvent("44044");
            }
        });
        d.setNegativeButton("取消", null);
        d.show();
    }

    /**
     * Every startActivity call from this class, including the photo wall and save screens, runs
     * without a transition animation.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Reads the valid user pictures on each resume. If any are found, the slideshow gets them and
     * plays unless it was paused; otherwise the no-picture hint replaces it.
     */
    private void checkPhotosState() {
        boolean hasUserPic = false;
        albums = UserPictureAlbumSql.getInstance().findLegalUserPic();
        if (albums != null && albums.size() > 0) {
            hasUserPic = true;
            playImageView.resetPlayData(albums, false);
            if (playImageView.getPauseFlg() == false) {
                playImageView.play();
            }
        }

        if (hasUserPic) {
            playImageView.setVisibility(View.VISIBLE);
            noPicTipView.setVisibility(View.GONE);
            layoutHint.setVisibility(View.VISIBLE);
        } else {
            playImageView.setVisibility(View.GONE);
            noPicTipView.setVisibility(View.VISIBLE);
            layoutHint.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter and its row views are built once, from bgMusics as it stands at the first call,
     * with the id -1 entry selected. On later calls the highlight moves back to curBgMusic if the
     * adapter's selection differs. The track panel then fades in over the name panel and playback
     * stops.
     */
    private void showAddBGLayout() {
        if (bgAdapter == null) {
            bgAdapter = new BGAdapter(this);
            for (BGAdapter.ViewHolder view : bgAdapter.getViewHolders()) {
                bgLayout.addView(view.parent);
            }
            RecordBgMusic noMusic = getNoBGMusic();
            bgAdapter.setCurSelectBg(noMusic);
            bgAdapter.resetBgButtonState(noMusic);
        }
        RecordBgMusic select = bgAdapter.getCurSelectBg();
        if (this.curBgMusic != null && select != null
                && this.curBgMusic.id != select.id) {
            bgAdapter.resetBgButtonState(this.curBgMusic);
        }
        if (this.appearAnimation == null) {
            this.appearAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_enter);
        }
        setNameView.setVisibility(View.GONE);

        addBgView.setVisibility(View.VISIBLE);
        addBgView.startAnimation(this.appearAnimation);
        stopPlay();
    }

    /**
     * Commits the adapter selection to curBgMusic only when needRefreshBg is set and the track is
     * usable: id -1 always qualifies, any other track only if its PCM file exists. A track still
     * missing its PCM leaves curBgMusic unchanged. Afterwards the method updates the button label
     * and title and swaps the panels back.
     */
    private void hideAddBGLayout(boolean needRefreshBg) {
        if (bgAdapter != null) {
            RecordBgMusic bg = bgAdapter.getCurSelectBg();
            if (needRefreshBg) {
                if (bg.id == -1) {
                    curBgMusic = bg;
                } else if (new File(bg.getPCMPath()).exists()) {
                    curBgMusic = bg;
                    UmengReport.onEvent("44045");
                } else {
                    if (this.curBgMusic != null
                            && this.curBgMusic.id != -1) {
                        UmengReport.onEvent("44045");
                    }
                }
            }
        }
        // After this call, a download that is still running no longer reports its progress to this
        // screen.
        BgDownloadAndConvertLimiter.getInstance().setOnBgDownloadAndConvertListener(null);
        if (curBgMusic != null) {
            if (curBgMusic.id != -1) {
                recordBg.setText("背景音乐: " + curBgMusic.name);
            } else {
                recordBg.setText(this.getResources().getString(R.string.str_bgofrecord));
            }
        }
        if (noPicTipView.getVisibility() == View.VISIBLE) {
            addPhoto.setVisibility(View.VISIBLE);
        }
        navLeftBtn.setText("重录");
        setTitle("录音确认");
        if (this.appearAnimation == null) {
            this.appearAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_enter);
        }
        addBgView.setVisibility(View.GONE);
        save.setText("保 存");
        setNameView.clearAnimation();
        addBgView.clearAnimation();
        setNameView.setVisibility(View.VISIBLE);
        setNameView.startAnimation(this.appearAnimation);

        stopPlay();
    }

    /**
     * With a network, the server is asked only when the last recorded request is older than the
     * allowed interval. Otherwise, or when offline, the database is used, but only if the list is
     * empty.
     */
    private void sendRequestToGetBG() {
        boolean isNetConnected = NetUtils.isNetConnected();
        if (isNetConnected) {
            if (checkRequestBgTime()) {
                serverRequestBg(false);
            } else {
                if (bgMusics.size() <= 0) {
                    localRequestBg();
                }
            }
        } else {
            if (bgMusics.size() <= 0) {
                localRequestBg();
            }
        }
    }

    /**
     * Looks up the stored time of the last request for command id 535. Returns false only when
     * that time lies in the past and within the interval from RequestParamsController. A missing
     * record, or a clock earlier than the stored time, allows a new request.
     */
    private boolean checkRequestBgTime() {
        TimeStamp findTimeStamp = TimeStampSql.getInstance().findByCMDId(535);
        if (findTimeStamp != null) {
            long d = System.currentTimeMillis() - findTimeStamp.requestTime;
            if (d > 0 && d < RequestParamsController.getInstance().getRequestInterval()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Replaces the list only when the database has tracks, so an empty query keeps whatever was
     * loaded before.
     */
    private void localRequestBg() {
        ArrayList<RecordBgMusic> locals = RecordBgMusicSql.getInstance().findByOrder();
        if (locals != null && locals.size() > 0) {
            bgMusics.clear();
            bgMusics.add(getNoBGMusic());

            bgMusics.addAll(locals);

        }
    }

    /**
     * Cancels and detaches any pending request first, so a stale response cannot overwrite the
     * list. aShowTip controls both the loading dialog and whether a successful response opens the
     * track panel; a silent request only refreshes bgMusics.
     */
    private void serverRequestBg(boolean aShowTip) {
        if (requestBg != null) {
            requestBg.setOnResponseListener(null);
            requestBg.cancelRequest();
            requestBg = null;
        }
        final boolean showTip = aShowTip;
        if (showTip) {
            showLoadingDialog();
        }
        requestBg = new RequestRecordBg();
        requestBg.setOnResponseListener(new ResponseHandler() {

            @Override
            public void onResponseError(int aErrno, String aErrMsg, Object aRespnoseData) {
                if (showTip) {
                    dismissLoadingDialog();
                    showToast("拉取数据失败");
                }
            }

            @Override
            public void onResponse(Object... response) {
                // A response whose first element is not an ArrayList leaves the list unchanged. It
                // still closes the dialog and, with showTip, opens the panel.
                if (response != null) {
                    if (response[0] instanceof ArrayList) {
                        bgMusics.clear();
                        bgMusics.add(getNoBGMusic());

                        bgMusics.addAll((ArrayList<RecordBgMusic>) response[0]);

                    }
                }
                if (showTip) {
                    dismissLoadingDialog();
                    showAddBGLayout();
                }

            }
        });
        requestBg.execute();
    }

    /**
     * Builds a fresh id -1 item on each call. The class compares tracks by id, never by reference,
     * so separate instances match.
     */
    private RecordBgMusic getNoBGMusic() {
        RecordBgMusic noMusic = new RecordBgMusic();
        noMusic.id = -1;
        noMusic.name = "原声";
        return noMusic;
    }

    private boolean isAddBgViewVisible() {
        return addBgView.getVisibility() == View.VISIBLE;
    }

    /**
     * Does nothing while the download prompt is open or no client is connected. The track comes
     * from the adapter's selection once the adapter exists, else from curBgMusic. A null or id -1
     * track plays the raw recording; a track with an existing mix or PCM file plays a mixed
     * LocalItem; any other track must be downloaded first.
     */
    private void startPlay() {
        if (mClient != null && isBgMusicDownloadPromoteShow == false) {
            mWraper.pauseFocus();
            onSeekFlg = false;
            RecordBgMusic bgMusic = curBgMusic;
            if (this.bgAdapter != null) {
                bgMusic = this.bgAdapter.getCurSelectBg();
            }

            PlayItem iItem = null;
            // For the raw recording, the finish file is dataPath itself and no mixing sources are
            // given.
            if (bgMusic == null || bgMusic.id == -1) {
                iItem = new LocalItem(userStory, null, null, null, dataPath, totalTime);
            } else {
                String inFile_add = bgMusic.getPCMPath();
                String outFile_temp = dataPath + AddBg_Suffix_Temp;
                String outFile = dataPath + AddBg_Suffix + bgMusic.id;
                // Either an existing mix file or the track's PCM file is enough to build the mixed
                // item; the two branches build the same item.
                if (new File(outFile).exists()) {
                    iItem = new LocalItem(userStory, dataPath, inFile_add, outFile_temp, outFile,
                            totalTime);
                } else if (new File(inFile_add).exists()) {
                    iItem = new LocalItem(userStory, dataPath, inFile_add, outFile_temp, outFile,
                            totalTime);
                } else {
                    // The track has no local mix or PCM file. Playback stops, and the code either
                    // follows a download already running for the same id or asks the user before
                    // starting one.
                    mClient.stop(false);
                    BgDownloadAndConvertTask curTask = BgDownloadAndConvertLimiter.getInstance().getRunningTask();
                    // 当前正在执行中 ....
                    if (curTask != null && curTask.getMusic().id == bgMusic.id) {
                        BgDownloadAndConvertLimiter.getInstance().setOnBgDownloadAndConvertListener(this);
                        showDownloadingDialog();
                        playback.setChecked(false);
                    } else {
                        final RecordBgMusic bgMusic02 = bgMusic;
                        BTAlertDialog dialog = new BTAlertDialog(this);
                        dialog.setTitle("你确定下载这首背景音乐吗？");
                        dialog.setPositiveButton("确定", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // A local MP3 gets a task with false as its second
                                        // argument. Otherwise the task gets true, and a network is
                                        // required. Both tasks report through this activity's
                                        // listener methods.
                                        if (new File(bgMusic02.getMP3Path()).exists()) {
                                            showDownloadingDialog();
                                            BgDownloadAndConvertTask task = new BgDownloadAndConvertTask(
                                                    bgMusic02, false);
                                            BgDownloadAndConvertLimiter.getInstance()
                                                    .setOnBgDownloadAndConvertListener(
                                                            RecordPreviewActivity.this);
                                            BgDownloadAndConvertLimiter.getInstance().submit(task);
                                        } else if (NetUtils.isNetConnected()) {
                                            showDownloadingDialog();
                                            BgDownloadAndConvertTask task = new BgDownloadAndConvertTask(
                                                    bgMusic02, true);
                                            BgDownloadAndConvertLimiter.getInstance()
                                                    .setOnBgDownloadAndConvertListener(
                                                            RecordPreviewActivity.this);
                                            BgDownloadAndConvertLimiter.getInstance().submit(task);
                                        } else {
                                            showToast(R.string.no_network_other);
                                        }
                                        // Cleared on either button, so startPlay is allowed again.
                                        isBgMusicDownloadPromoteShow = false;
                                    }
                                });
                        dialog.setNegativeButton("取消", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        isBgMusicDownloadPromoteShow = false;
                                    }
                                });
                        dialog.show();
                        playback.setChecked(false);
                        // Set after show(), so the guard in startPlay blocks replays while the
                        // prompt is visible.
                        isBgMusicDownloadPromoteShow = true;
                    }
                    return;
                }
            }
            mClient.play(iItem, false, true);

            if (isPlayImageViewEnable()) {
                playImageView.play();
            }
        }
    }

    /**
     * Shared throttle clock for download and encode progress. Each start callback resets it to 0,
     * so the first update shows at once.
     */
    private long lastRefreshTime = 0;
    /**
     * Minimum number of milliseconds between progress messages.
     */
    private final int Refresh_Interval = 300;

    /**
     * The dialog is built once and reused. Cancelling it detaches this listener and resets the
     * limiter's job. Progress is set back to 0 after show() for each new download.
     */
    private void showDownloadingDialog() {
        if (bgMusicDownloadDialog == null) {
            bgMusicDownloadDialog = new ProgressBarDialog(this, R.style.dialog);
            bgMusicDownloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            bgMusicDownloadDialog.setIndeterminate(false);
            bgMusicDownloadDialog.setMessage("正在下载...");
            bgMusicDownloadDialog.setCancelable(false);
            bgMusicDownloadDialog.setCanceledOnTouchOutside(false);
            bgMusicDownloadDialog.setCancelBtnVisible(true);
            bgMusicDownloadDialog.setSecondaryProgress(0);
            bgMusicDownloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    BgDownloadAndConvertLimiter.getInstance().setOnBgDownloadAndConvertListener(null);
                    BgDownloadAndConvertLimiter.getInstance().resetJob();

                }
            });

        }
        bgMusicDownloadDialog.setMax(100);
        bgMusicDownloadDialog.show();
        bgMusicDownloadDialog.setProgress(0);
    }

    private void dismissDownloadingDialog() {
        if (bgMusicDownloadDialog != null && bgMusicDownloadDialog.isShowing()) {
            bgMusicDownloadDialog.dismiss();
        }
    }

    /**
     * Ignored when the dialog is not showing, so progress that arrives after a dismiss has no
     * effect.
     */
    protected void setDownloadDialog(int aPercent) {
        if (bgMusicDownloadDialog != null && bgMusicDownloadDialog.isShowing()) {
            bgMusicDownloadDialog.setProgress(aPercent);
        }
    }

    /**
     * Like the download dialog but without a cancel button or cancel listener; it is also not
     * cancelable.
     */
    private void showSavingDialog() {
        if (savingDialog == null) {
            savingDialog = new ProgressBarDialog(this, R.style.dialog);
            savingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            savingDialog.setIndeterminate(false);
            savingDialog.setMessage("正在保存...");
            savingDialog.setCancelable(false);
            savingDialog.setCanceledOnTouchOutside(false);
            savingDialog.setSecondaryProgress(0);
        }
        savingDialog.setMax(100);
        savingDialog.show();
        savingDialog.setProgress(0);
    }

    private void dismissSavingDialog() {
        if (savingDialog != null && savingDialog.isShowing()) {
            savingDialog.dismiss();
        }
    }

    protected void setSavingDialog(int aPercent) {
        if (savingDialog != null && savingDialog.isShowing()) {
            savingDialog.setProgress(aPercent);
        }
    }

    /**
     * Resets the position display and slideshow only when a client exists, but always unchecks the
     * playback box.
     */
    private void stopPlay() {
        if (mClient != null) {
            mClient.stop(false);
            mSeekBar.setProgress(0);
            passTimeText.setText(TimeUtil.getPlaytimeWithMsec(0));
            if (isPlayImageViewEnable()) {
                playImageView.pause();
                playImageView.resetPlayData(albums, false);
            }
        }
        if (playback != null) {
            playback.setChecked(false);
        }
    }

    /**
     * Returned by requestClientWraper and handed back to AudioService.liveService in onDestroy.
     */
    private AudioService.ConnectionFuture mFuture = null;
    private AudioService.ClientWraper mWraper = null;
    private AudioClient mClient = null;
    private PlayListener mListener = new PlayListener();

    /**
     * Player callbacks that copy the playback state onto the checkbox, seek bar and time labels.
     */
    private class PlayListener implements AudioPlayerListener {

        @Override
        public void onClientDisconnect() {
        }

        /**
         * Takes client 3 from the wrapper, then posts MSG_DownloadSuccess, so handleCurMessage
         * starts playing as soon as the client exists.
         */
        @Override
        public void onClientConnect(AudioService.ClientWraper service) {
            mWraper = service;
            mClient = mWraper.getClient(3);
            mClient.setListener(mListener);
            mHandler.sendEmptyMessage(MSG_DownloadSuccess);
        }

        @Override
        public void onBufferUpdata(int aCurTime, int aTotalTime) {
        }

        /**
         * Any positive reported duration replaces the length from the intent, so later progress
         * and seeks use the player's value.
         */
        @Override
        public void onGetTotalTime(int aTotalTime) {
            playback.setChecked(true);
            if (aTotalTime > 0) {
                totalTime = aTotalTime;
            }
            totalTimeText.setText(TimeUtil.getPlaytimeWithMsec(totalTime));
            refreshPlayProgress();
        }

        @Override
        public void onStart() {
            playback.setChecked(true);
        }

        @Override
        public void onPause() {
            playback.setChecked(false);
        }

        @Override
        public void onLoading() {
        }

        @Override
        public void onSetPlayItem(PlayItem aItem) {
        }

        @Override
        public void onError(int aStatus) {
            showToast(R.string.mix_error);

        }

        @Override
        public void onPlayTime(int aCurTime) {
            refreshPlayProgress();
        }

        /**
         * Shows the bar full and the full time. 15 ms later, MSG_ResetView calls stopPlay, which
         * returns both to zero.
         */
        @Override
        public void onComplete(boolean isPlayFinish) {
            mSeekBar.setProgress(progress_max);
            passTimeText.setText(TimeUtil.getPlaytimeWithMsec(totalTime));
            mHandler.sendEmptyMessageDelayed(MSG_ResetView, 15);

        }

    }

    /**
     * Pauses only an item that is currently playing; the slideshow is paused and reset with
     * albums.
     */
    private void pausePlay() {
        if (mClient != null && mClient.isPlaying() && mClient.getCurItem() != null) {
            mClient.pause();
            if (isPlayImageViewEnable()) {
                playImageView.pause();
                playImageView.resetPlayData(albums, false);
            }
        }
    }

    /**
     * Resumes a loaded item that is not playing, and restarts the slideshow.
     */
    private void pauseStart() {
        if (mClient != null && mClient.isPlaying() == false && mClient.getCurItem() != null) {
            mClient.start();
            if (isPlayImageViewEnable()) {
                playImageView.play();
                playImageView.resetPlayData(albums, true);
            }
        }
    }

    /**
     * Saves and opens the success screen, then reports the length as a bucket: below 30 s gives
     * "0-30s", 65 s gives "1m-2m", and 300 s or more keeps "0". The raw seconds are reported as
     * well.
     */
    private void localSave() {
        if (userStory != null) {
            saveUserStory();

            String tag = "0";
            long seconds = userStory.seconds;
            if (seconds < 30) {
                tag = "0-30s";
            } else if (seconds < 60) {
                tag = "30s-1m";
            } else if (seconds < 120) {
                tag = "1m-2m";
            } else if (seconds < 180) {
                tag = "2m-3m";
            } else if (seconds < 240) {
                tag = "3m-4m";
            } else if (seconds < 300) {
                tag = "4m-5m";
            }

            UmengReport
                    .onEvent("44120",
                            tag);

            UmengReport.onEventWithNumber("44120",
                    seconds);
        }
    }

    /**
     * Pictures are reloaded before super.onResume, so pictures added on the photo wall show on
     * return.
     */
    @Override
    public void onResume() {
        checkPhotosState();
        super.onResume();
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    /**
     * Packs the mix inputs into the PlayItem getters. getResUrl gives the temp mix path,
     * getFinishFile the final output, getTempCacheFile the track PCM, and getCacheFile the
     * original recording. For the raw recording only the finish file is set, and both cache
     * getters return null.
     */
    public static class LocalItem implements PlayItem {
        private UserStory mStory = null;
        private String mBgMusic = null;
        private String mOriSound = null;
        private String mOutPath = null;
        private String mOutPathTemp = null;
        private long mTotalTime = 1;

        public LocalItem(UserStory aStory, String aOriSound, String aBgMusic, String aOutTemp,
                         String aOutPath, long aTotalTime) {
            mStory = aStory;
            mBgMusic = aBgMusic;
            mOriSound = aOriSound;
            mOutPath = aOutPath;
            mOutPathTemp = aOutTemp;
            mTotalTime = aTotalTime;
        }

        @Override
        public File getFinishFile() {
            return new File(mOutPath);
        }

        @Override
        public long getId() {
            return mStory.id;
        }

        @Override
        public String getItemName() {
            return mStory.name;
        }

        @Override
        public String getItemIconUrl() {
            return null;
        }

        @Override
        public String getResUrl() {
            return mOutPathTemp;
        }

        @Override
        public File getTempCacheFile() {
            if (mBgMusic != null) {
                return new File(mBgMusic);
            }

            return null;
        }

        @Override
        public File getCacheFile() {
            // Returns the original recording only when a track is set, matching getTempCacheFile.
            if (mBgMusic != null) {
                return new File(mOriSound);
            }
            return null;
        }

        // The total duration is handed over through the encode type
        @Override
        public int getEncodeType() {
            return (int) mTotalTime;
        }

        @Override
        public boolean isNeedFixFinishFile() {
            return false;
        }

    }

    /**
     * One row view per entry of bgMusics, inflated in list order, plus the track that is currently
     * highlighted.
     */
    class BGAdapter {
        private ArrayList<ViewHolder> holderList = new ArrayList<>();
        private RecordBgMusic curSelectBg = null;
        private LayoutInflater mInflater;

        public BGAdapter(Activity context) {
            mInflater = context.getLayoutInflater();
            for (RecordBgMusic music : bgMusics) {
                this.initView(music);
            }
        }

        public RecordBgMusic getCurSelectBg() {
            return curSelectBg;
        }

        public void setCurSelectBg(RecordBgMusic seleBgMusic) {
            curSelectBg = seleBgMusic;
        }

        private void initView(RecordBgMusic music) {
            ViewHolder holder = new ViewHolder();
            holder.parent = mInflater.inflate(R.layout.record_bg_item, null);
            holder.icon = (ImageView) holder.parent.findViewById(R.id.record_bg_icon);
            holder.downIcon = (ImageView) holder.parent.findViewById(R.id.img_complete);
            // The id -1 entry gets the original icon and the "original" tag, which later selects
            // its pressed image.
            if (music.id == -1) {
                holder.icon.setImageResource(R.drawable.recordbg_original);
                holder.icon.setTag("original");
            }
            holder.music = music;
            String inFile_add = music.getPCMPath();
            String outFile = dataPath + AddBg_Suffix + music.id;
            // The download marker shows for a real track only when neither its mix file nor its
            // PCM file exists.
            if (music.id != -1 && !new File(outFile).exists() && !new File(inFile_add).exists()) {
                holder.downIcon.setVisibility(View.VISIBLE);
            } else {
                holder.downIcon.setVisibility(View.INVISIBLE);
            }
            holder.text = (TextView) holder.parent.findViewById(R.id.record_bg_text);
            holder.text.setText(music.name);
            holder.icon.setOnClickListener(holder);
            // The icon tag holds the picture's file name, e.g. "a/b/huankuai_1.png" gives
            // "huankuai_1.png" and the huankuai drawables. A picture URL ending in "/" leaves the
            // name empty, which gives the default drawable. A real track without a picture keeps a
            // null tag, and so the default images.
            if (music.picurl == null || music.picurl.equals("")) {
            } else {
                int index = music.picurl.lastIndexOf("/") + 1;
                String name = "";
                if (index >= 0 && index < music.picurl.length()) {
                    name = music.picurl.substring(index);
                }
                holder.icon.setImageResource(getSuitableImageResource(name));
                holder.icon.setTag(name);
            }

            holderList.add(holder);
        }

        /**
         * Picks a bundled drawable by the name's prefix. Null, empty or unmatched names get the
         * default.
         */
        private int getSuitableImageResource(String bgName) {
            int localRes = R.drawable.recordbg_default;
            if (bgName != null && bgName.length() > 0) {
                if (bgName.startsWith("original")) {
                    localRes = R.drawable.recordbg_original;
                } else if (bgName.startsWith("huankuai")) {
                    localRes = R.drawable.recordbg_huankuai;
                } else if (bgName.startsWith("qingkuai")) {
                    localRes = R.drawable.recordbg_qingkuai;
                } else if (bgName.startsWith("shuhuan")) {
                    localRes = R.drawable.recordbg_shuhuan;
                } else if (bgName.startsWith("shuqing")) {
                    localRes = R.drawable.recordbg_shuqing;
                }
            }

            return localRes;
        }

        /**
         * Uses the same prefixes as getSuitableImageResource, but returns the pressed drawables.
         */
        private int getPressedSuitableImageResource(String bgName) {
            int localRes = R.drawable.recordbg_default_pressed;
            if (bgName != null && bgName.length() > 0) {
                if (bgName.startsWith("original")) {
                    localRes = R.drawable.recordbg_original_pressed;
                } else if (bgName.startsWith("huankuai")) {
                    localRes = R.drawable.recordbg_huankuai_pressed;
                } else if (bgName.startsWith("qingkuai")) {
                    localRes = R.drawable.recordbg_qingkuai_pressed;
                } else if (bgName.startsWith("shuhuan")) {
                    localRes = R.drawable.recordbg_shuhuan_pressed;
                } else if (bgName.startsWith("shuqing")) {
                    localRes = R.drawable.recordbg_shuqing_pressed;
                }
            }

            return localRes;
        }

        /**
         * Records bgMusic as the selection and highlights the rows whose id matches, restoring all
         * others. Each icon's tag picks its images.
         */
        public void resetBgButtonState(RecordBgMusic bgMusic) {
            curSelectBg = bgMusic;
            for (ViewHolder holder : holderList) {
                if (holder.music.id == bgMusic.id) {
                    holder.icon.setImageResource(getPressedSuitableImageResource((String) holder.icon
                            .getTag()));
                } else {
                    holder.icon.setImageResource(getSuitableImageResource((String) holder.icon
                            .getTag()));
                }
            }
        }

        /**
         * Hides the download marker on rows with a matching id after a download succeeds.
         */
        public void resetDownloadState(RecordBgMusic bgMusic) {
            for (ViewHolder holder : holderList) {
                if (holder.music.id == bgMusic.id) {
                    holder.downIcon.setVisibility(View.INVISIBLE);
                }
            }
        }

        public ArrayList<ViewHolder> getViewHolders() {
            return holderList;
        }

        /**
         * Holds a row's views and the track it shows, and serves as the click listener for the
         * row's icon.
         */
        class ViewHolder implements View.OnClickListener {
            public View parent;
            public ImageView icon;
            public ImageView downIcon;
            public TextView text;
            public RecordBgMusic music;

            /**
             * Stops any playback, moves the selection and curBgMusic to this track if it changed,
             * then plays. Tapping the selected track again restarts it from the start.
             */
            @Override
            public void onClick(View v) {
                stopPlay();
                if (curSelectBg == null || curSelectBg.id != this.music.id) {
                    resetBgButtonState(this.music);
                    curSelectBg = this.music;
                    curBgMusic = this.music;
                }
                startPlay();
            }
        }
    }

    /**
     * Stops playback, returns the service connection, resets the limiter job, deletes the mix
     * files and unregisters from EventBus. deleteMixTempFile runs after stopPlay.
     */
    @Override
    public void onDestroy() {
        this.stopPlay();
        super.onDestroy();
        if (mFuture != null) {
            AudioService.liveService(this, mFuture);
        }
        BgDownloadAndConvertLimiter.getInstance().resetJob();
        this.deleteMixTempFile();
        EventBus.getDefault().unregister(this);
        UmengTimeReport.onRecordEnd();
    }

    /**
     * Back never closes the screen directly; it opens the re-record confirmation and consumes the
     * key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            reRecord();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * True while the download confirmation is open; blocks startPlay.
     */
    private boolean isBgMusicDownloadPromoteShow = false;

    /**
     * Raises NewPersonalHomePageActivity.changeFlg and takes the cover from the database. It
     * stamps the creation and update times and stores the length in whole seconds (e.g. 65432 ms
     * gives 65). bgID becomes the committed track id, or -1 when there is none. Playback then
     * stops and the success screen opens.
     */
    private void saveUserStory() {
        NewPersonalHomePageActivity.changeFlg = true;
        UserPictureAlbum cover = UserPictureAlbumSql.getInstance().findCover();
        userStory.setCover(cover);
        userStory.setCTimeMillis(System.currentTimeMillis());
        userStory.setUtime(userStory.getCtime());

        userStory.audioFname = dataPath;
        userStory.seconds = (totalTime / 1000);
        long bgId = -1;
        if (this.curBgMusic != null && this.curBgMusic.id != -1) {
            UmengReport.onEvent("44047");
            bgId = this.curBgMusic.id;
        }
        userStory.bgID = bgId;

        this.stopPlay();

        Intent i = new Intent(RecordPreviewActivity.this, UserStorySaveSuccessActivity.class);
        i.putExtra("key_user_story", userStory);
        i.putExtra("key_from_what", from);
        startActivity(i);
    }

    /**
     * Deletes the shared temp mix file and the mix file of each track currently in bgMusics. Mix
     * files for tracks no longer listed are left in place.
     */
    private void deleteMixTempFile() {
        File f = new File(this.dataPath + AddBg_Suffix_Temp);
        if (f.exists()) {
            f.delete();
        }

        for (RecordBgMusic music : bgMusics) {
            File mix = new File(this.dataPath + AddBg_Suffix + music.id);
            if (mix.exists()) {
                mix.delete();
            }
        }
    }

    @Override
    public void onDownloadAndConvertSuccess(BgDownloadAndConvertTask task) {
        mHandler.sendEmptyMessage(MSG_DownloadSuccess);
    }

    /**
     * Posts at most one update per Refresh_Interval and drops any update still queued, so only the
     * latest shows. A ratio of 0.456 becomes 45 percent.
     */
    @Override
    public void onDownloadingOrConverting(float ratio) {
        long now = System.currentTimeMillis();
        if (now - this.lastRefreshTime > Refresh_Interval) {
            this.lastRefreshTime = now;
            mHandler.removeMessages(MSG_RefreshDownloadingDialog);
            mHandler.obtainMessage(MSG_RefreshDownloadingDialog, (int) (ratio * 100), 0)
                    .sendToTarget();
        }
    }

    /**
     * Closes the dialog through the handler and shows a message for each known error code. Any
     * other code gets a generic failure message.
     */
    @Override
    public void onDownloadOrConvertFail(BgDownloadAndConvertTask.ErrorCode errCode, BgDownloadAndConvertTask task) {
        mHandler.sendEmptyMessage(MSG_DownloadErr);
        switch (errCode) {
            case NO_NET:
                showToast(R.string.no_network_other);
                break;
            case NO_SDCARD:
                showToast(R.string.no_sdcard);
                break;
            case NO_ENOUGH_SPACE:
                showToast(R.string.no_sdcard_space);
                break;
            case INVALIDATE_URL:
                showToast("无效的url");
                break;
            default:
                showToast("下载失败");
                break;
        }
    }

    @Override
    public void onDownloadAndConvertStart() {
        lastRefreshTime = 0;
    }

    @Override
    public void onEncodeStart(PcmToMp3Task task) {
        this.lastRefreshTime = 0;
    }

    /**
     * Same throttle as the download progress. 3 of 8 units gives 37.5, sent as 37.
     */
    @Override
    public void onEncode(long aProcess, long aTotal) {
        long now = System.currentTimeMillis();
        if (now - lastRefreshTime > Refresh_Interval) {
            lastRefreshTime = now;
            mHandler.removeMessages(MSG_Encoding);
            mHandler.obtainMessage(MSG_Encoding, (int) (aProcess * 100.0f / aTotal), 0)
                    .sendToTarget();
        }
    }

    @Override
    public void onEncodeEnd(PcmToMp3Task task) {
    }

    @Override
    public void onEncodeErr(PcmToMp3Task task) {
        mHandler.sendEmptyMessage(MSG_EncodeErr);

    }

    /**
     * Stops the client and removes this screen's listener from it before the base class cleanup
     * runs.
     */
    @Override
    protected void doThingsOnDestory() {
        if (mClient != null) {
            mClient.stop(false);
            mClient.setListener(null);
        }
        super.doThingsOnDestory();
    }

}
