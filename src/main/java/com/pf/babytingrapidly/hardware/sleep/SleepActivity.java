/*
 * Plays a locally stored sleep story through a MediaPlayer, first downloading the story and the
 * tip sounds when they are missing from disk. A Handler loop ticks about once a second to update
 * the locked seek bar, and at fixed playback seconds it schedules a pause. After a pause, tip
 * sounds play twice, 13 seconds apart, and the story then resumes on its own unless a touch event
 * from the connected device or the play button resumes it sooner. The static PauseTime ties the
 * loop to isValid, which picks the touch ids accepted at each pause point. initStory and
 * initPlayState run only once both downloads have finished.
 */
package com.pf.babytingrapidly.hardware.sleep;

import android.app.Dialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.hardware.common.http.HardwareDownloadManager;
import com.pf.babytingrapidly.hardware.common.http.HardwareDownloadTask;
import com.pf.babytingrapidly.hardware.common.protocol.BaseProtocol;
import com.pf.babytingrapidly.hardware.common.protocol.TouchProtocol;
import com.pf.babytingrapidly.hardware.common.utils.HardwareConstants;
import com.pf.babytingrapidly.hardware.common.utils.TipSoundPool;
import com.pf.babytingrapidly.hardware.ui.HardwareActivity;
import com.pf.babytingrapidly.net.http.base.util.HttpTaskListener;
import com.pf.babytingrapidly.report.MMReport;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.view.KPCheckBox;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.TimeUtil;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class SleepActivity extends HardwareActivity implements View.OnClickListener, HttpTaskListener {

  /**
   * The story file's presence at this path is what onCreate checks to decide whether a download is
   * needed.
   */
  private static final String SLEEP_STORY_PATH = HardwareDownloadManager.HARDWARE_SLEEP_AUDIO + "sleep.mp3";

  /**
   * The four message codes 0 to 3 are all the handler uses, which is why onDestroy clears exactly
   * that range.
   */
  private static final int HANDLER_LOOP = 0;
  private static final int HANDLER_RESET = 1;
  private static final int HANDLER_PAUSE = 2;
  private static final int HANDLER_TIP = 3;

  /**
   * TIME1 to TIME3 are compared against the playback position in whole seconds
   * (getCurrentPosition() / 1000), so TIME1 matches from 59000 to 59999 ms.
   */
  public static final  short         TIME1        = 59;
  public static final  short         TIME2        = 102;
  public static final  short         TIME3        = 293;
  public static final  int           SLEEP_TIP_1  = 11;
  public static final  int           SLEEP_TIP_2  = 12;
  public static final  int           SLEEP_TIP_3  = 13;
  public static final  int           SLEEP_TIP_4  = 14;
  /**
   * Filled with 11 to 14 by the static block, the same values as SLEEP_TIP_1 to SLEEP_TIP_4; used
   * as the ids for loading and checking tip audio.
   */
  static               int[]         TIPS         = new int[4];
  /**
   * Static, so it counts across every instance in the process; onCreate shows the intro dialog
   * only while it is below 2.
   */
  private static       AtomicInteger SleepCount   = new AtomicInteger(0);
  /**
   * Holds the playback second of the last pause point; the initial 1000 matches no pause point, so
   * isValid rejects every touch until one is reached.
   */
  private static       AtomicInteger PauseTime    = new AtomicInteger(1000);
  MediaPlayer          mediaPlayer                = null;
  public KPCheckBox startOrPauseBtn = null;  // 开始暂停播放按钮
  public SeekBar playerSeekBar = null;   // 播放进度条
  private TextView    currentPlayTime            = null;  // 当前播放时间
  private TextView    totalDuration              = null;  // 总共的播放时间
  private TipSoundPool mSoundPool                = null;
  /**
   * Counts tips played since the last pause; HANDLER_PAUSE resets it to 0.
   */
  private              byte   tag               = 0;
  /**
   * Messages drive a chain: LOOP ticks and may post PAUSE, PAUSE posts TIP 5 s later, and TIP
   * reposts itself until the story resumes.
   */
  Handler                     handler           = new Handler(new Handler.Callback() { // 处理器
    @Override public boolean handleMessage(Message msg) {
      switch (msg.what) {
        case HANDLER_LOOP:
          if (mediaPlayer != null && mediaPlayer.isPlaying()) {  // 如果在播放则更新已播放时间
            setCurrentPlayTime();
          }
          // Because the loop ticks about once a second, a given second may be seen more than once;
          // removeMessages below keeps only one pending pause.
          int curPos = mediaPlayer.getCurrentPosition() / 1000;
          switch (curPos) {
            case TIME1:
            case TIME2:
              if (mediaPlayer.isPlaying()) {
                // At 59 s or 102 s the pause fires one second later and replaces any pause queued
                // from 54 s or 97 s.
                handler.removeMessages(HANDLER_PAUSE);
                handler.sendEmptyMessageDelayed(HANDLER_PAUSE, 1000);
                PauseTime.set(curPos);
              }
              break;
            // TIME3 only records the position; no pause is scheduled.
            case TIME3:
              PauseTime.set(curPos);
              break;
            case 54:
            case 97:
              if (mediaPlayer.isPlaying()) {
                handler.removeMessages(HANDLER_PAUSE);
                handler.sendEmptyMessageDelayed(HANDLER_PAUSE, 6000);
                PauseTime.set(curPos);
              }
              break;
          }
          handler.sendEmptyMessageDelayed(HANDLER_LOOP, 1000);
          break;
        case HANDLER_RESET:
          resetCurrentPlayTime();  // 重置播放时间
          startOrPauseBtn.setChecked(mediaPlayer.isPlaying());
          break;
        case HANDLER_PAUSE:
          if (mediaPlayer.isPlaying()) {
            storyPause();
          }
          // Starting again from 0 lets the TIP case play two tips before resuming.
          tag = 0;
          startOrPauseBtn.setChecked(mediaPlayer.isPlaying());
          handler.sendEmptyMessageDelayed(HANDLER_TIP, 5000);
          break;
        case HANDLER_TIP:
          int TIP_N;
          if (PauseTime.get() == TIME1) {
            TIP_N = SLEEP_TIP_1;
          } else if (PauseTime.get() == TIME2) {
            TIP_N = SLEEP_TIP_2;
          } else {
            TIP_N = SLEEP_TIP_1;
          }
          // If isShowConnDialog reports true, the chain stops here without rescheduling.
          if (isShowConnDialog(null)) {
            return false;
          }
          // Trace: tag 0 plays and reposts, tag 1 plays and reposts, tag 2 resumes, so resume
          // comes about 31 s after the pause (5 + 13 + 13) when no touch arrives.
          if (tag++ <= 1) {
            playTip(TIP_N);
            handler.sendEmptyMessageDelayed(HANDLER_TIP, 13000);
          } else {
            onPlayContinue();
          }
          break;
      }
      return false;
    }
  });
  private              HardwareDownloadTask storyTask                                    = null;
  private              HardwareDownloadTask tipTask                                      = null;
  Dialog sleepDialog = null;
  private boolean isPlay = false;

  static {
    for (int n = 0; n <= 3; n++) {
      TIPS[n] = 11 + n;
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.hardware_sleep_activity);

    setTitle(R.string.hardware_sleep_name_text);

    findViewById(R.id.imageBg).setOnClickListener(this);


    // 播放进度条
    playerSeekBar = (SeekBar) findViewById(R.id.play_seekbar);
    // 当前播放时间
    currentPlayTime = (TextView) findViewById(R.id.current_time);
    // 总播放时间
    totalDuration = (TextView) findViewById(R.id.total_time);
    mediaPlayer = new MediaPlayer();
    mSoundPool = new TipSoundPool();

    //进度条不可操作
    playerSeekBar.setEnabled(false);

    startOrPauseBtn = new KPCheckBox(findViewById(R.id.btn_play_pause));
    startOrPauseBtn.setDrawable(R.drawable.btn_controll_play_normal_n, R.drawable.btn_controll_pause_normal_n);
    startOrPauseBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mediaPlayer.isPlaying()) {
          storyPause();
        } else {
          onPlayContinue();
        }
        startOrPauseBtn.setChecked(mediaPlayer.isPlaying());
      }
    });

    View backBtn = findViewById(R.id.navigation_btn_back);
    if (backBtn != null) {
      backBtn.setOnClickListener(this);
    }

    // 初始化media
    initMediaPlayer();  // 初始化播放器

    // If either file is missing, playback setup is deferred to onRequestSuccess.
    final boolean isDownloadStory = !new File(SLEEP_STORY_PATH).exists();
    final boolean isDownloadTips = !HardwareDownloadManager.checkSleepTips(TIPS);
    if (isDownloadStory || isDownloadTips) {
      if (!NetUtils.isNetConnected()) {
        ToastUtil.showToast(R.string.hardware_tip_no_net);
        finish();
        return;
      }
      float downloadSize = 0;
      // The summed size, e.g. 3.8 + 0.8 = 4.6 when both are missing, is passed as a string to the
      // mobile-network prompt.
      downloadSize += isDownloadStory ? 3.8 : 0;
      downloadSize += isDownloadTips ? 0.8 : 0;
      if (isWifi()) {
        if (isDownloadStory) requestSleepStoryFromServer(); // 从服务器请求哄睡故事
        if (isDownloadTips) requestSleepTipFromServer();
      } else {
        showNetTip(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (isDownloadStory) requestSleepStoryFromServer();
            if (isDownloadTips) requestSleepTipFromServer();
          }
        }, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            finish();
          }
        }, String.valueOf(downloadSize));
      }
    }

    // With both files present, the player is prepared and the progress loop starts at once.
    if (!isDownloadStory && !isDownloadTips) {
      initStory();
      initPlayState();
    }

    if (SleepCount.get() < 2) {
      showSleepDialog();
    }

    // 友盟 mmsdk 统计
    MMReport.onActionCreate(10);
    UmengReport.onEvent("58007");
  }

  @Override public void onResume() {
    // The removal stops a second loop from running alongside the one initPlayState posts.
    handler.removeMessages(HANDLER_LOOP);
    handler.sendEmptyMessageDelayed(HANDLER_LOOP, 1000);
    startOrPauseBtn.setChecked(mediaPlayer.isPlaying());
    super.onResume();
  }

  @Override public void onPause() {
    super.onPause();
  }

  @Override protected void onStop() {
    super.onStop();
  }

  @Override public void onBackPressed() {
    super.onBackPressed();

    MMReport.onActionPause(10);
  }


  @Override public void finish() {
    super.finish();

    mSoundPool.stopLongAudio();
  }

  @Override
  public void onDestroy() {
    // Listeners are removed so that finished downloads do not call back into a destroyed activity.
    if (storyTask != null) {
      storyTask.removeListener(this);
      storyTask = null;
    }
    if (tipTask != null) {
      tipTask.removeListener(this);
      tipTask = null;
    }
    if (null != mediaPlayer) {
      if (mediaPlayer.isPlaying()) {
        mediaPlayer.stop();
      }
      mediaPlayer.release();
      mediaPlayer = null;
    }
    if (null != mSoundPool) {
      mSoundPool.stopLongAudio();
      mSoundPool.releaseLongAudio();
    }
    if (sleepDialog != null) {
      sleepDialog.dismiss();
      sleepDialog = null;
    }
    // Clears every pending message before the handler is nulled; onPlayContinue checks for null
    // handler after this.
    for (int i = 0; i <= 3; i++)
      handler.removeMessages(i);
    handler = null;
    MMReport.onActionStop(10);
    super.onDestroy();
  }

  /**
   * 播放提示音
   */
  private void playTip(int tip) {
    try {
      // Failures here are only logged, so a missing tip sound does not stop the pause cycle.
      mSoundPool.playLongAudio(tip);
      KPLog.d("===============" + tip);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 播放暂停
   */
  private void storyPause() {
    // Clearing isPlay lets isValid accept touch events again.
    isPlay = false;
    try {
      if (mediaPlayer != null) {
        mediaPlayer.pause();
      }
    } catch (Exception e) {
    }
  }

  /**
   * 方法描述：重置播放进度条
   */
  public void resetCurrentPlayTime() {
    playerSeekBar.setProgress(0);
    playerSeekBar.setSecondaryProgress(0);
    currentPlayTime.setText("00:00");
  }

  /**
   * 设置当前播放时间
   */
  public void setCurrentPlayTime() {
    // The position is in milliseconds, the same unit initPlayState uses for the seek bar maximum.
    int progress = mediaPlayer.getCurrentPosition();
    playerSeekBar.setProgress(progress);
    currentPlayTime.setText(TimeUtil.getPlaytimeWithMsec(progress));
  }

  /**
   * 初始化playerSeekbar的状态
   */
  public void initPlayState() {
    // 初始化播放器的状态
    playerSeekBar.setMax(mediaPlayer.getDuration());
    totalDuration.setText(TimeUtil.getPlaytimeWithMsec(mediaPlayer.getDuration()));
    resetCurrentPlayTime();
    handler.sendEmptyMessageDelayed(HANDLER_LOOP, 1000);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.navigation_btn_back:
        onBackPressed();
        break;
      case R.id.btnOk:
        if (sleepDialog != null) {
          sleepDialog.dismiss();
          sleepDialog = null;
        }
        break;
    }
  }

  /**
   * 从服务器下载哄睡故事
   */
  private void requestSleepStoryFromServer() {
    showLoadingDialog();
    storyTask = HardwareDownloadManager.downloadSleepStory(HardwareConstants.SLEEP_STORY_URL, this);
  }

  /**
   * 从服务器下载提示音
   */
  private void requestSleepTipFromServer() {
    // In onCreate the story request starts first, so this check keeps a second loading dialog from
    // appearing when both downloads run.
    if (storyTask == null) {
      showLoadingDialog();
    }
    // Both files go through the same download call, told apart only by URL in onRequestSuccess.
    tipTask = HardwareDownloadManager.downloadSleepStory(HardwareConstants.SLEEP_TIP_URL, this);
  }

  /**
   * 初始化设置mediaPlayer
   */
  private void initMediaPlayer() {
    // Loads the tip sounds for the ids in TIPS from the tip directory, so it must follow the tip
    // download check.
    mSoundPool.loadLongAudio(TIPS, HardwareDownloadManager.HARDWARE_SLEEP_TIP_AUDIO);
    mediaPlayer = new MediaPlayer();
    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

      @Override public void onCompletion(MediaPlayer mp) {
        // On completion the device gets the shutdown message, the story rewinds, and PauseTime 0
        // makes isValid reject all touches.
        sendShutdown();
        mp.seekTo(0);
        PauseTime.set(0);
        handler.sendEmptyMessage(HANDLER_RESET);
      }
    });
  }


  /**
   * 初始化故事音频
   */
  private void initStory() {
    try {
      // Prepares synchronously; any error is swallowed, leaving the player unprepared.
      mediaPlayer.setDataSource(SLEEP_STORY_PATH);
      mediaPlayer.prepare();
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    } catch (Exception e) {
    }
  }

  private void sendShutdown() {
    BaseProtocol protocol = new BaseProtocol();
    // Type 10 with value 0 is the message sent to the connected device when the story ends.
    protocol.type = 10;
    protocol.value = 0;
    btService.sendMsg(protocol);
  }

  private boolean isValid(byte id) {
    // Only while paused: at the 59 s point ids 2 and 3 resume, at the 102 s point only id 5; any
    // other stored second resumes nothing.
    if (!isPlay) {
      int touch = PauseTime.get();
      if (touch == TIME1) {
        return (id == 2 || id == 3) ? true : false;
      }
      if (touch == TIME2) {
        return (id == 5) ? true : false;
      }
    }
    return false;
  }


  private void showSleepDialog() {
    if (sleepDialog != null) {
      sleepDialog.dismiss();
      sleepDialog = null;
    }
    // The count goes up each time the dialog is shown, so it is shown only on the first two
    // creations in the process.
    SleepCount.addAndGet(1);
    sleepDialog = new Dialog(this, R.style.dialog);
    View view = getLayoutInflater().inflate(R.layout.hardware_sleep_dialog, null);
    view.findViewById(R.id.btnOk).setOnClickListener(this);
    sleepDialog.setContentView(view);
    sleepDialog.show();
  }

  private void onPlayContinue() {
    if (handler != null) {
      // Cancels the pending tip chain so no later tip or automatic resume fires after playback
      // restarts.
      handler.removeMessages(HANDLER_TIP);
      mSoundPool.stopLongAudio();
      if (!mediaPlayer.isPlaying())
        mediaPlayer.start();
      // Setting isPlay makes isValid reject touches until the next pause.
      isPlay = true;
      if (!startOrPauseBtn.isChecked()) {
        startOrPauseBtn.setChecked(mediaPlayer.isPlaying());
      }
      // The start is reported only when Bluetooth is connected; onBluetoothConnected reports it
      // later if playback is already running.
      if (btService.isConnected()) {
        MMReport.onActionStart(10);
      }
    }
  }

  @Override
  protected void onBluetoothConnected() {
    if (isPlay) {
      MMReport.onActionStart(10);
    }
  }

  @Override
  public void onReceiveProtocol(BaseProtocol msg) {
    if (msg instanceof TouchProtocol) {
      TouchProtocol tp = (TouchProtocol) msg;
      if (tp.events.size() > 0) {
        for (TouchProtocol.KPTouchEvent event : tp.events) {
          if (isValid(event.id)) {
            // Resetting to 1000 makes further touches invalid until the next pause point sets
            // PauseTime again.
            PauseTime.set(1000);
            onPlayContinue();
            break;
          }
        }
      }
    }
  }

  @Override
  public void onRequestSuccess(String aUrl) {
    // The finished task is found by URL; setup starts only after both task fields are null.
    if (storyTask != null && storyTask.getUrl().equals(aUrl)) {
      storyTask = null;//下载完成后销毁
    } else if (tipTask != null && tipTask.getUrl().equals(aUrl)) {
      tipTask = null;//下载完成后销毁
    }
    if (tipTask == null && storyTask == null) {
      // Run on the UI thread because the views and player are touched; isFinishing skips setup if
      // the user has already left.
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          dismissLoadingDialog();
          if (!isFinishing()) {
            // 初始化故事音频
            initStory();
            // 初始化播放器的状态
            initPlayState();
          }
        }
      });
    }
  }

  @Override
  public void onRequestError(int aErrorCode, String aMessage, Object aRespnoseData) {
    // A failure of either download closes the activity.
    if (sleepDialog != null) {
      sleepDialog.dismiss();
      sleepDialog = null;
    }
    finish();
    ToastUtil.showToast("哄睡故事下载失败！");
  }
}
