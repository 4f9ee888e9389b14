/*
 * Plays the user's locally recorded stories one after another and lets the user share, upload or
 * enter the current one in a competition. onCreate loads the stories from UserStorySql, keeps only
 * the local ones, and starts the audio client at the position passed in the intent. From then on
 * PlayerListener callbacks drive the seek bar, time labels and auto-advance through
 * PlayListControllerImpl, which wraps curPos around the list. Uploads go through WeiyunController
 * with an UploadListener, whose callbacks post to mRefreshHandler to move the progress dialog. The
 * shared fields datas, curPos, uploadStory and canUpload tie these paths together.
 */
package com.pf.babytingrapidly.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Game;
import com.pf.babytingrapidly.database.entity.UserPictureAlbum;
import com.pf.babytingrapidly.database.entity.UserStory;
import com.pf.babytingrapidly.database.sql.GameSql;
import com.pf.babytingrapidly.database.sql.UserPictureAlbumSql;
import com.pf.babytingrapidly.database.sql.UserStorySql;
import com.pf.babytingrapidly.net.upload.AbsUploadBaseTask;
import com.pf.babytingrapidly.net.upload.AbsUploadInFormTask;
import com.pf.babytingrapidly.net.upload.UploadAndInGameTask;
import com.pf.babytingrapidly.net.upload.UploadManager;
import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.player.audio.AudioPlayerListener;
import com.pf.babytingrapidly.player.audio.AudioService;
import com.pf.babytingrapidly.player.audio.AudioServiceListener;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.UmengTimeReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.controller.BabyShowListInterface;
import com.pf.babytingrapidly.ui.controller.ShareController;
import com.pf.babytingrapidly.ui.controller.WeiyunController;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.CompetitionHasUserDataDialog;
import com.pf.babytingrapidly.ui.view.CompetitionUserDataDialog;
import com.pf.babytingrapidly.ui.view.GameListDialog;
import com.pf.babytingrapidly.ui.view.InfoDialog;
import com.pf.babytingrapidly.ui.view.ProgressBarDialog;
import com.pf.babytingrapidly.ui.view.shadeview.KPShadeButton;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class LocalRecordPlayActivity extends RecordPlayBaseActivity implements UmengReport.UmengPage
{
    /**
     * Returned by getPageName to label this screen for UmengReport.
     */
    private final String PAGE_NAME = "本地录音播放";
    private TextView tv_line;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // mListController is a field initializer, so it already exists here, and it is handed to
        // mController before the base onCreate runs.
        mController.setCustomListController(mListController);
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        // Without extras there is no position to play, so the activity closes and builds no views.
        if (b == null)
        {
            finish();
        }
        else
        {
            setContentView(R.layout.activity_local_record_play);
            initPlayControllView(null);
            noPicTipView = findViewById(R.id.no_pic_tip);
            tv_line=(TextView)findViewById(R.id.tv_line);
            Button addPhoto=(Button)findViewById(R.id.add_photo);
            addPhoto.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // Opening the photo wall is gated behind the login manager's access-token
                    // check; the intent is started only inside the runnable.
                    BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(LocalRecordPlayActivity.this, new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Intent i=new Intent(LocalRecordPlayActivity.this,PhotoWallActivity.class);
                            startActivity(i);
                        }
                    });
                    
                }
            });
            if (playImageView != null)
            {
                playImageView.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(LocalRecordPlayActivity.this, new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Intent i=new Intent(LocalRecordPlayActivity.this,PhotoWallActivity.class);
                                startActivity(i);
                            }
                        });
                    }
                });
            }
            // Stories come back ordered by ctime, and curPos below indexes into this list after it
            // has been filtered.
            datas = UserStorySql.getInstance().findAllByCtime();

            Log.e("sjl", "数据："+datas);
            if (datas!=null) {
                // The loop walks backwards, so removing an element never shifts the indices still
                // to be visited.
                for (int y = datas.size()-1; y >=0; y--) {
                    if (datas.get(y).isShareTypeNotLocal()) {
                        datas.remove(y);
                    }
                }
            }
            
            // Read after filtering, so "key_pos" must be an index into the local-only list built
            // above.
            curPos = getIntent().getExtras().getInt("key_pos");
            mSeekBar = (SeekBar) findViewById(R.id.c_seekbar);
            mSeekBar.setPadding(0, 0, 0, 0);
            mSeekBar.setMax(progress_max);
            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
            {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar)
                {
                    onSeekFlg = false;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar)
                {
                    // Resetting the last seek time to 0 lets the first drag movement seek at once
                    // instead of waiting out Interval_Seek.
                    mLastSeekTime = 0L;
                    onSeekFlg = true;
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                {
                    // Only drags by the user seek; programmatic setProgress calls from
                    // refreshPlayProgress also fire this callback and must not feed back into the
                    // player.
                    if (!fromUser)
                    {
                        return;
                    }
                    if (!mController.isUseable())
                    {
                        return;
                    }
                    long now = System.currentTimeMillis();
                    // Seeks are throttled to at most one per Interval_Seek ms while dragging.
                    if (now - mLastSeekTime > Interval_Seek)
                    {
                        mLastSeekTime = now;
                        // Maps bar position to playback time, e.g. progress at a quarter of
                        // progress_max on a 60000 ms story seeks to 15000 ms.
                        int msec = (int) (progress * totalTime / progress_max);
                        mController.getClient().seekTo(msec);
                        passTimeText.setText(TimeUtil.getPlaytimeWithMsec(msec));
                    }
                }
            });
            View btShare = findViewById(R.id.btShare);
            btShare.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ShareController.shareLocalRecord(datas.get(curPos), LocalRecordPlayActivity.this);
                }
            });
            btJoinGame = (KPShadeButton) findViewById(R.id.btJoinGame);
            btJoinGame.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // canUpload is false only after a cancelled upload that had already reached
                    // the response stage, and it becomes true again when a listener result
                    // arrives.
                    if (canUpload)
                    {
                        uploadStory = datas.get(curPos);
                        joinGame(uploadStory);
                    }
                }
            });
            // The join-game button and its divider line are shown only when at least one game is
            // currently running.
            if(GameSql.getInstance().findGamingCount()>0)
            {
                btJoinGame.setVisibility(View.VISIBLE);
                tv_line.setVisibility(View.VISIBLE);
            }
            else {
                btJoinGame.setVisibility(View.GONE);
                tv_line.setVisibility(View.GONE);
            }
            btUpload = (KPShadeButton) findViewById(R.id.btUpload);
            btUpload.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (canUpload)
                    {
                        uploadStory = datas.get(curPos);
                        upload(uploadStory);
                    }
                }
            });
            resetPlayView();
            UmengTimeReport.onLocalRecordPlayTimeBegin();

            // mController.initPlayController is the last call in this branch, so every view and
            // listener above is ready before the client connects.
            mController.initPlayController(new AudioServiceListener()
            {
                @Override
                public void onClientDisconnect()
                {

                }

                @Override
                public void onClientConnect(AudioService.ClientWraper service)
                {
                    // The listener is attached before play so that onSetPlayItem and
                    // onGetTotalTime for the first item reach PlayerListener.
                    mController.getClient().setListener(mListener);
                    mController.pauseFocus();
                    mController.getClient().play(mListController.getCurData(), true, true);
                }
            });
        }
    }

    /**
     * Moves the seek bar and elapsed-time label to the player's position; skipped while the user
     * drags or when totalTime is not positive. Halfway through a story, percent comes out as
     * progress_max / 2.
     */
    private void refreshPlayProgress()
    {
        if (mController.isUseable())
        {
            if (onSeekFlg)
            {
                return;
            }
            if (totalTime > 0)
            {
                long curPos = mController.getClient().getCurrentPosition();
                int percent = (int) (progress_max * curPos / totalTime);
                mSeekBar.setProgress(percent);
                passTimeText.setText(TimeUtil.getPlaytimeWithMsec(curPos));
            }
        }
    }

    /**
     * The picture view is shown only when a user is logged in and at least one legal album picture
     * exists; otherwise the no-picture tip is shown.
     */
    private void checkPhotosState()
    {
        boolean flag = false;
        if (BabyTingLoginManager.getInstance().isLogin())
        {
            ArrayList<UserPictureAlbum> albums=UserPictureAlbumSql.getInstance().findLegalUserPic();
            if (albums!=null&&albums.size()>0) {
				flag=true;
				playImageView.resetPlayData(true);
			}

        }
        if (flag)
        {
            playImageView.setVisibility(View.VISIBLE);
            noPicTipView.setVisibility(View.GONE);
        }
        else
        {
            playImageView.setVisibility(View.GONE);
            noPicTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wraps doUpload in the login check so an upload never starts without a valid access token.
     */
    private void upload(final UserStory userStory)
    {
        BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(this, new Runnable()
        {
            @Override
            public void run()
            {
                doUpload(userStory);
            }
        });
    }

    private void joinGame(final UserStory userStory)
    {
        // Recordings shorter than 10 seconds cannot enter a game; the dialog instead offers a
        // plain upload through upload().
        if (userStory.seconds < 10)
        {
            BTAlertDialog dialog = new BTAlertDialog(this);
            dialog.setTitle("录音少于10秒，无法参加比赛。\n但可以上传至“我的企鹅秀”。");
            dialog.setPositiveButton("上传", new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    upload(userStory);
                }
            });
            dialog.setNegativeButton("取消", null);
            dialog.show();
        }
        else
        {
            BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(this, new Runnable()
            {
                @Override
                public void run()
                {
                    doJoinGame(userStory);
                }
            });
        }
    }

    /**
     * Rejects stories already shared and rejects the case where no game is running. Otherwise it
     * lets the user pick a game and uploads the story tagged with that game's id.
     */
    private void doJoinGame(final UserStory iUserStory)
    {
        if (iUserStory.isShareTypeNotLocal())
        {
            showToast("该故事已经参加比赛，无法再次参加");
        }
        else
        {
            ArrayList<Game> games = GameSql.getInstance().findGameing();
            if (games == null || games.size() <= 0)
            {
                showToast(R.string.no_game);
            }
            else
            {
                GameListDialog dialog = new GameListDialog(this, new GameListDialog.GameListDialogListener()
                {
                    @Override
                    public void onClick(final Game game)
                    {
                        // When aFill is "0" the game needs no contact details and the upload
                        // starts at once. Any other value first routes through a user-data dialog.
                        if (game.aFill.equals("0"))
                        {
                            iUserStory.gameid = game.id;
                            // The story is saved with the chosen gameid and shareType -999 before
                            // the upload starts. On cancel, the handler in showUploadingDialog
                            // resets any row whose shareType is neither 0 nor 1.
                            iUserStory.shareType = -999;
                            UserStorySql.getInstance().save(iUserStory);

                            showUploadingDialog();
                            uploadStory = iUserStory;
                            WeiyunController.getInstance().doUpload(iUserStory, new UploadListener(iUserStory));
                        }
                        else
                        {
                            CompetitionUserDataDialog.JoinGameListener joinGameListener = new CompetitionUserDataDialog.JoinGameListener()
                            {
                                @Override
                                public void onSuccess()
                                {
                                    // Even after the contact details are accepted, an unnamed
                                    // story is refused.
                                    if (TextUtils.isEmpty(iUserStory.name))
                                    {
                                        showToast("故事必须命名之后才能参加比赛！");
                                    }
                                    else
                                    {
                                        iUserStory.gameid = game.id;
                                        iUserStory.shareType = -999;
                                        UserStorySql.getInstance().save(iUserStory);
                                        showUploadingDialog();
                                        uploadStory = iUserStory;
                                        WeiyunController.getInstance().doUpload(iUserStory, new UploadListener(iUserStory));
                                    }
                                }
                            };
                            BabyTingLoginManager.KPUserInfo info = BabyTingLoginManager.getInstance().getUserInfo();
                            // If any of real name, phone or address is empty, the editable data
                            // dialog is shown; if all three are filled, the dialog for existing
                            // data is shown. Both end in the same joinGameListener.
                            if (TextUtils.isEmpty(info.userRealName) || TextUtils.isEmpty(info.strTel) || TextUtils.isEmpty(info.userAddress))
                            {
                                CompetitionUserDataDialog dialog = new CompetitionUserDataDialog(LocalRecordPlayActivity.this, joinGameListener);
                                dialog.show();
                            }
                            else
                            {
                                CompetitionHasUserDataDialog dialog = new CompetitionHasUserDataDialog(LocalRecordPlayActivity.this, joinGameListener);
                                dialog.show();
                            }
                        }
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * A plain upload is a game entry with gameid 0. UploadListener.onSucess and
     * refreshJoinGameState both use gameid 0 to tell an upload from an entry.
     */
    private void doUpload(final UserStory iUserStory)
    {
        if (iUserStory.isShareTypeNotLocal())
        {
            showToast("该故事已经上传");
        }
        else
        {
            iUserStory.shareType = -999;
            iUserStory.gameid = 0;
            UserStorySql.getInstance().save(iUserStory);

            showUploadingDialog();
            uploadStory = iUserStory;
            Log.e("sjl", "本地上传："+uploadStory);
            WeiyunController.getInstance().doUpload(iUserStory, new UploadListener(iUserStory));
        }
    }

    /**
     * Created once on first use and reused for every later upload of this activity.
     */
    private ProgressBarDialog uploadingDialog;

    private void showUploadingDialog()
    {
        if (uploadingDialog == null)
        {
            uploadingDialog = new ProgressBarDialog(this, R.style.dialog);
            uploadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            uploadingDialog.setIndeterminate(false);
            uploadingDialog.setMessage("正在上传...");
            uploadingDialog.setCancelable(false);
            uploadingDialog.setCanceledOnTouchOutside(false);
            uploadingDialog.setCancelBtnVisible(true);
            uploadingDialog.setSecondaryProgress(0);
            uploadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {

                @Override
                public void onCancel(DialogInterface dialog)
                {
                    // Cancelling only acts on an UploadAndInGameTask registered under the story's
                    // localId. Other task types or a missing task leave everything unchanged.
                    if (uploadStory != null)
                    {
                        AbsUploadInFormTask task = UploadManager.getInstance().getTaskByKey(uploadStory.localId);
                        if (task != null && task instanceof UploadAndInGameTask)
                        {
                            task.cancelRequest();
                            // Once the task is already reading the response code, the upload may
                            // still land. canUpload is cleared so the buttons stay inert until
                            // UploadListener reports a result.
                            if (task.isGettingResponseCode())
                            {
                                canUpload = false;
                            }
                            else
                            {
                                canUpload = true;
                                // 取消上传后将故事的id、gameid、shareType置为-1
                                UserStory s = UserStorySql.getInstance().findByLocalId(uploadStory.localId);
                                // A shareType of 0 or 1 is left untouched, so only rows still in a
                                // pending state are reset to -1. The home page is flagged to
                                // reload.
                                if (s != null && s.shareType != 1 && s.shareType != 0)
                                {
                                    s.id = -1;
                                    s.gameid = -1;
                                    s.shareType = -1;
                                    UserStorySql.getInstance().update(s);
                                    NewPersonalHomePageActivity.changeFlg = true;
                                }
                            }

                        }
                    }
                }
            });
        }
        // Max, show and zero progress are applied on every call, so a reused dialog starts again
        // from 0 rather than from the last upload's value.
        uploadingDialog.setMax(100);
        uploadingDialog.show();
        uploadingDialog.setProgress(0);
    }

    private void dismissUploadingDialog()
    {
        if (uploadingDialog != null && uploadingDialog.isShowing())
        {
            uploadingDialog.dismiss();
        }
    }

    private void setUploadingDialog(int value)
    {
        if (uploadingDialog != null && uploadingDialog.isShowing())
        {
            uploadingDialog.setProgress(value);
        }
    }

    /**
     * Current story length in ms. It starts at 1 until resetPlayView sets it from the story's
     * seconds, and onGetTotalTime can later correct it to the player's real duration.
     */
    private long totalTime = 1;
    private TextView passTimeText;
    private TextView totalTimeText;
    private SeekBar mSeekBar = null;
    private View noPicTipView = null;
    private KPShadeButton btJoinGame = null;
    private KPShadeButton btUpload;

    /**
     * Refreshes everything tied to curPos: title, total time, seek bar, pictures and button
     * states. It also records today's date under "key_latest_play_local_record_day".
     */
    private void resetPlayView()
    {
        // A null or empty name falls back to the fixed untitled label.
        if (datas.get(curPos).name != null && datas.get(curPos).name.length() > 0)
        {
            setTitle(datas.get(curPos).name);
        }
        else
        {
            setTitle("未命名");
        }
        // Stored seconds are whole seconds, so the label may be shorter than the real audio until
        // onGetTotalTime corrects it.
        totalTime = datas.get(curPos).seconds * 1000;
        passTimeText = (TextView) findViewById(R.id.passTime);
        totalTimeText = (TextView) findViewById(R.id.totalTime);
        totalTimeText.setText(TimeUtil.getPlaytimeWithMsec(totalTime));
        mSeekBar.setProgress(0);

        if (isPlayImageViewEnable())
        {
            playImageView.resetPlayData(true);
        }
        refreshJoinGameState();

        onSeekFlg = false;

        String currentDay = TimeUtil.getSystemDay();
        SharedPreferencesUtil.putString("key_latest_play_local_record_day", currentDay);
    }

    /**
     * A local story gets both buttons enabled. A shared story gets both disabled, and gameid 0
     * labels it as uploaded only while any other gameid labels it as entered in a game.
     */
    private void refreshJoinGameState()
    {
        UserStory s = datas.get(curPos);
        if (s.isShareTypeNotLocal())
        {
            if (s.gameid == 0)
            {
            	 btUpload.setText("已上传");
            	 btUpload.setEnabled(false);
        		 btJoinGame.setText("参加比赛");
        		 btJoinGame.setEnabled(false);
            }
            else
            {
                btJoinGame.setText("已参赛");
                btJoinGame.setEnabled(false);
                btUpload.setText("已上传");
                btUpload.setEnabled(false);
            }
        }
        else
        {
        	 btJoinGame.setText("参加比赛");
             btJoinGame.setEnabled(true);
             btUpload.setText("上传");
             btUpload.setEnabled(true);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (mController.isUseable())
        {
            // The audio is expected at audioFname plus ".mp3"; if that file is gone, a single info
            // dialog says so.
            if (!new File(datas.get(curPos).audioFname + ".mp3").exists())
            {
                showFileNotExistInfo();
            }
        }
        // Albums are re-read on every resume, so picture changes made while another screen was in
        // front show up here.
        checkPhotosState();
    }

    @Override
    public String getPageName()
    {
        return PAGE_NAME;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Ends the play-time span that onCreate began and that onSetPlayItem restarts for each
        // item.
        UmengTimeReport.onLocalRecordPlayTimeEnd();
    }

    private PlayItem changeToPlayItem(UserStory data)
    {
        return new LocalPlayItem(data);
    }

    /**
     * Supplies the player with the items around curPos. Previous and next wrap around the list, so
     * the player can step through it endlessly.
     */
    private class PlayListControllerImpl implements BabyShowListInterface
    {

        @Override
        public void reset()
        {

        }

        @Override
        public PlayItem getCurData()
        {
            return changeToPlayItem(datas.get(curPos));
        }

        @Override
        public PlayItem getPreData()
        {
            // With 3 stories, stepping back from 0 lands on 2; getNextData likewise turns 2 into
            // 0.
            curPos--;
            if (curPos < 0)
            {
                curPos = datas.size() - 1;
            }
            return changeToPlayItem(datas.get(curPos));
        }

        @Override
        public PlayItem getNextData()
        {
            curPos++;
            if (curPos > datas.size() - 1)
            {
                curPos = 0;
            }
            return changeToPlayItem(datas.get(curPos));
        }
    }

    /**
     * Local-only stories, after onCreate has removed every entry whose isShareTypeNotLocal is
     * true.
     */
    private ArrayList<UserStory> datas = null;
    /**
     * Index into datas of the playing story, shared by the list controller, the button handlers
     * and the player callbacks.
     */
    private int curPos = 0;
    private static final int MSG_Upload_Success = 2;
    private static final int MSG_Refresh_Upload = 3;
    private static final int MSG_Upload_Err = 4;
    /**
     * Created while the activity is constructed on the UI thread, so upload callbacks that post
     * here have their dialog and navigation work done on that thread.
     */
    private Handler mRefreshHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // On success the dialog closes and this screen finishes. Then, after the login check,
            // the personal home page opens with the reload flag set.
            if (msg.what == MSG_Upload_Success)
            {
                dismissUploadingDialog();
                NewPersonalHomePageActivity.changeFlg = true;
                finish();
                BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(LocalRecordPlayActivity.this, new Runnable()
                {
                    @Override
                    public void run()
                    {
                        NewPersonalHomePageActivity.changeFlg = true;
                        NewPersonalHomePageActivity.start(LocalRecordPlayActivity.this, 1, 0);
                    }
                });
            }
            else if (msg.what == MSG_Refresh_Upload)
            {
                setUploadingDialog(msg.arg1);
            }
            else if (msg.what == MSG_Upload_Err)
            {
                dismissUploadingDialog();
                showToast("上传失败");
            }
        }
    };

    /**
     * Story of the current or last upload; the dialog's cancel handler uses its localId to find
     * the task.
     */
    private UserStory uploadStory = null;
    private boolean canUpload = true;

    private class UploadListener implements AbsUploadBaseTask.OnResultListener
    {
        private UserStory userStory;

        public UploadListener(UserStory s)
        {
            userStory = s;
        }

        /**
         * Any earlier queued success message is dropped before posting, so the handler finishes
         * the activity only once per result.
         */
        @Override
        public void onSucess(JSONObject aResp)
        {
            canUpload = true;
            mRefreshHandler.removeMessages(MSG_Upload_Success);
            mRefreshHandler.sendEmptyMessage(MSG_Upload_Success);
            String msg = "您已经成功参加比赛！感谢您的参与！";
            // gameid 0 marks a plain upload, which gets the plain success text instead of the
            // competition text.
            if (userStory.gameid == 0)
            {
                msg = "您已上传成功！";
            }
            showToast(msg);
        }

        @Override
        public void onProcess(long aCurPosition, long aTotal)
        {
            // Only the newest progress value stays queued. Values past the total are ignored, and
            // 3 of 12 bytes posts 25.
            mRefreshHandler.removeMessages(MSG_Refresh_Upload);
            if (aCurPosition <= aTotal)
            {
                // A zero total with zero progress gives NaN, which the int cast turns into 0.
                mRefreshHandler.obtainMessage(MSG_Refresh_Upload, (int) (aCurPosition * 100.0f / aTotal), 0).sendToTarget();
            }
        }

        @Override
        public void onError(String aErrorMsg, Throwable aEX)
        {
            // An error re-enables the buttons even if a cancel had blocked them, and the handler
            // then closes the dialog with a failure toast.
            canUpload = true;
            mRefreshHandler.removeMessages(MSG_Upload_Err);
            mRefreshHandler.sendEmptyMessage(MSG_Upload_Err);
        }
    }

    private PlayerListener mListener = new PlayerListener();
    private PlayListControllerImpl mListController = new PlayListControllerImpl();

    private class PlayerListener implements AudioPlayerListener
    {
        /**
         * When playback completes, the bar and label are pinned to the end and the next story is
         * started, wrapping from the last story back to the first.
         */
        @Override
        public void onComplete(boolean isPlayFinish)
        {
            mSeekBar.setProgress(progress_max);
            passTimeText.setText(TimeUtil.getPlaytimeWithMsec(totalTime));
            mController.getClient().play(mListController.getNextData(), true, true);

        }

        @Override
        public void onGetTotalTime(int aTotalTime)
        {
            if (mController.isUseable())
            {
                // The player's real duration replaces the stored length when their whole seconds
                // differ. For example, a 12500 ms file stored as 13 s is saved as 12 s with
                // totalTime 12500, and the home page is flagged to reload.
                long reallTotal = mController.getClient().getDuration();
                long realSeconds = reallTotal / 1000;
                if (realSeconds != datas.get(curPos).seconds)
                {
                    totalTime = reallTotal;
                    datas.get(curPos).seconds = totalTime / 1000;
                    UserStorySql.getInstance().save(datas.get(curPos));
                    NewPersonalHomePageActivity.changeFlg = true;
                    
                    totalTimeText.setText(TimeUtil.getPlaytimeWithMsec(totalTime));
                }
            }
            refreshPlayProgress();
        }

        @Override
        public void onSetPlayItem(PlayItem aItem)
        {
            // curPos has already been moved by the list controller, so resetPlayView redraws for
            // the new story. The time report is restarted so each story gets its own span.
            resetPlayView();
            UmengTimeReport.onLocalRecordPlayTimeEnd();
            UmengTimeReport.onLocalRecordPlayTimeBegin();
        }

        @Override
        public void onPlayTime(int aCurTime)
        {
            refreshPlayProgress();

        }

        @Override
        public void onPause()
        {
            setStartOrPauseBtnState(false);
        }

        @Override
        public void onLoading()
        {

        }

        @Override
        public void onStart()
        {
            setStartOrPauseBtnState(true);
        }

        @Override
        public void onBufferUpdata(int aCurTime, int aTotalTime)
        {
        }

        @Override
        public void onError(int aStatus)
        {
            // Only status values 1 through 10 are treated as a missing file; other errors are
            // ignored here.
            if (aStatus > 0 && aStatus < 11)
            {
                showFileNotExistInfo();
            }
        }

        @Override
        public void onClientDisconnect()
        {
        }

        @Override
        public void onClientConnect(AudioService.ClientWraper service)
        {
        }
    }

    /**
     * Adapts a UserStory for the player. There is no remote URL or icon, and the finish, temp and
     * cache files all point at the same local audio file, so playback reads that file directly.
     */
    private class LocalPlayItem implements PlayItem
    {
        public LocalPlayItem(UserStory aStory)
        {
            mStory = aStory;
        }

        private UserStory mStory;

        @Override
        public long getId()
        {
            return mStory.id;
        }

        @Override
        public int getEncodeType()
        {
            return 1;
        }

        @Override
        public String getResUrl()
        {
            return "";
        }

        @Override
        public String getItemIconUrl()
        {
            return null;
        }

        @Override
        public String getItemName()
        {
            return mStory.name;
        }

        @Override
        public File getFinishFile()
        {
            return mStory.getLocalAudioFile();
        }

        @Override
        public File getTempCacheFile()
        {
            return mStory.getLocalAudioFile();
        }

        @Override
        public File getCacheFile()
        {
            return mStory.getLocalAudioFile();
        }

        @Override
        public boolean isNeedFixFinishFile()
        {
            return false;
        }

    }

    /**
     * Created once and reused, so repeated errors never stack several dialogs.
     */
    private InfoDialog mInfoDialog = null;

    private void showFileNotExistInfo()
    {
        if (mInfoDialog == null)
        {
            mInfoDialog = new InfoDialog(this).setInfo(this.getResources().getString(R.string.local_reocord_notexsit));
        }
        // Showing is skipped while the dialog is already visible, since onResume and onError can
        // both call this.
        if (!mInfoDialog.isShowing())
        {
            mInfoDialog.show();
        }
    }
}
