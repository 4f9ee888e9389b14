/*
 * Runs a turn-based squat game between a child and a chosen parent, driven by a chain of tip audio
 * clips. The start button connects Bluetooth, and the curtain's gather and disperse callbacks then
 * lead to startGame, which plays tip 1. From there each onSoundPlayEnd picks the next clip, and
 * the end of clip 3, 6 or 7 closes a turn by checking isComplete. During a parent turn the phone
 * accelerometer counts squats in onSensorChanged; during a child turn AccelerationProtocol
 * messages from the device count them, and both paths share squatCount. A Handler loops the
 * illustration frames, and the clips and background music are downloaded before play if they are
 * missing.
 */
package com.pf.babytingrapidly.hardware.radish;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.hardware.common.bluetooth.BtConnectController;
import com.pf.babytingrapidly.hardware.common.http.HardwareDownloadManager;
import com.pf.babytingrapidly.hardware.common.http.HardwareDownloadTask;
import com.pf.babytingrapidly.hardware.common.protocol.AccelerationProtocol;
import com.pf.babytingrapidly.hardware.common.protocol.BaseProtocol;
import com.pf.babytingrapidly.hardware.common.utils.HardwareConstants;
import com.pf.babytingrapidly.hardware.common.utils.MusicPlayer;
import com.pf.babytingrapidly.hardware.common.utils.TipSoundPool;
import com.pf.babytingrapidly.hardware.ui.HardwareActivity;
import com.pf.babytingrapidly.miaomiao.MiaoMiaoLoadingView;
import com.pf.babytingrapidly.net.http.base.util.HttpTaskListener;
import com.pf.babytingrapidly.report.MMReport;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.controller.ShareController;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 拔萝卜
 * 
 */
public class RadishActivity extends HardwareActivity implements android.view.View.OnClickListener, SensorEventListener, TipSoundPool.OnSoundPlay,
		HttpTaskListener, MiaoMiaoLoadingView.MiaoMiaoLoadingViewListener {

	/**
	 * Squats needed to pass one turn; both counting paths set isComplete once squatCount reaches
	 * this, for example on the fourth counted shake.
	 */
	private static byte SQUAT_PASS_SIZE = 4;// 过关的深蹲数
	/**
	 * Minimum gap in ms between two counted squats. Phone counting (lastCountTime) and device
	 * counting (lastReceiveCountTime) apply it separately.
	 */
	private static short MIN_COUNT_TIME = 500;// 最小计数间隔
    private static final int SENSOR_UPDATE_TIME = 100;
    /**
     * onSensorChanged ignores readings that arrive less than this many ms after the last accepted
     * one, so each compared pair of readings is at least 200 ms apart.
     */
    private static final int UPTATE_INTERVAL_TIME = 200;
	/**
	 * Change on any one axis between two consecutive device messages that must be exceeded to
	 * count a child squat, in the units AccelerationProtocol carries.
	 */
	private static final short MIN_SHAKE_HARDWARE = 66;// 最小的硬件晃动力度
	/**
	 * Change on any one axis between accepted phone readings, after truncation to int, that must
	 * be exceeded to count a parent squat; y going from 9 to 3 differs by 6 and counts.
	 */
	private static final byte MIN_SHAKE_PHONE = 5;// 最小的手机晃动力度

	/**
	 * Time in ms after startGame past which the next tip end gives the game to the child. It is
	 * checked only in onSoundPlayEnd, so a clip that is playing finishes first.
	 */
	private static final int GAME_MAX_TIME = 60 * 1000;// 游戏的最长时间

	/**
	 * Both codes are handled by updateHandler, so they must stay distinct.
	 */
	private static final int MSG_ANIM_NEXT_FRAME = 2;
	private static final byte HANDLER_END_NOT_CONN = 1;

	// parent：家长 baby：小宝宝 mom：妈妈 pap：爸爸
	private static final int PLAYER_BABY = 0, PLAYER_PARENT = 1, PLAYER_MOM = 2, PLAYER_PAP = 3;

	/**
	 * Only updateParentUI changes this. It selects the parent's tips (6/7 and 4/5) and the win
	 * clip ranges in onResurt.
	 */
	private int currentParent = PLAYER_MOM;// 当前的家长是 父亲还是母亲
	/**
	 * Starts as the mom button id to match currentParent, so tapping mom first changes nothing.
	 */
	private int currentParentId = R.id.hardware_radish_mom;

	private View papSelectedView;
	private View momSelectedView;
	private View mButtonBack = null;
	// 当前轮到的玩家：PLAYER_BABY 或 PLAYER_PARENT
	private volatile int currentPlayer = -1;

	/**
	 * Set by a counting path when squatCount reaches SQUAT_PASS_SIZE and read when a turn-closing
	 * tip ends; it is reset to false whenever a new turn or game starts.
	 */
	private volatile boolean isComplete = false;// 玩家做完动作
	/** 当前关卡的深蹲数 */
	private AtomicInteger squatCount = new AtomicInteger(0);
	/**
	 * True from startGame until endGame; it gates squat counting, the role choice and the tip
	 * chain.
	 */
	private boolean isStart = false;// 游戏开始了吗

	// 遮罩层
	private MiaoMiaoLoadingView curtainCloudView;

	/**
	 * Time of the last counted phone squat, compared against MIN_COUNT_TIME.
	 */
	private long lastCountTime;
	/**
	 * Time of the last counted device squat, kept apart from the phone's timer.
	 */
	private long lastReceiveCountTime;



	Random r = new Random();
	private TipSoundPool mSoundPool;

	/**
	 * Previous device acceleration values; each new AccelerationProtocol message is compared with
	 * them.
	 */
	int myX, myY, myZ;

	private Sensor mSensor;
	private SensorManager mSensorManager;

	/**
	 * Stays -1 until the first startGame.
	 */
	private long startTime = -1;
	// 各种动画
	private ImageView mMotherAnim;
	private ImageView mChildAnim;
	private ImageView mMotherWordAnim;
	private ImageView mChildWordAnim;
	private ImageView mPhoneAnim;
	private ImageView mMiaoMiaoAnim;
	private ImageView mWinAnim;
	/**
	 * Previous accelerometer reading, truncated to int. It is updated on every accepted sample,
	 * whether or not that sample counted.
	 */
	private int sensorX;
	private int sensorY;
	private int sensorZ;

	/**
	 * Number of turns in a row the current player has been chosen; at 2 the next turn is forced to
	 * the other player.
	 */
	private byte serialCount;// 一个人连闯多少关
	private Button mPlayControllButton;
	private View mChoseJueseLayout;

	/**
	 * Time of the last accepted accelerometer sample, used for the UPTATE_INTERVAL_TIME throttle.
	 */
	private long lastUpdateTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hardware_radish_activity);
		initUI();

		// The listener stays registered for the activity's whole life and is removed only in
		// onDestroy; isStart gates the counting instead.
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// The views and sound pool must exist before any finish() below, because finish() calls
		// endGame, which uses mSoundPool, mPlayControllButton and mChoseJueseLayout.
		mSoundPool = new TipSoundPool();
		mSoundPool.setListener(this);

		mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);

		// The tip clips and music must be on storage before play. If they are missing they are
		// downloaded, and the music starts only in onRequestSuccess.
		if (!HardwareDownloadManager.checkRadishTip()) {
			if (NetUtils.isNetConnected()) {
				// 非wifi网络时先提示用户
				if (isWifi()) {
					requestRadishTipsFromServer();
				} else {
					// On a non-wifi connection the user confirms the download first; cancelling
					// closes the game.
					showNetTip(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							requestRadishTipsFromServer();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							finish();
						}
					}, "2.4");
				}
			} else {
				// Without a network the clips can't be fetched, so the game closes.
				ToastUtil.showToast(R.string.hardware_tip_no_net);
				finish();
			}
		} else {
			initBackgroundMusic();
		}
		setOpenGameState(true);
		MMReport.onActionCreate(4);
		UmengReport.onEvent("58005");
	}

	/**
	 * 初始化背景音乐
	 */
	private void initBackgroundMusic() {
		// Plays background.mp3 from the downloaded tip folder. startGame resumes it, and the end
		// of a win clip pauses it and rewinds it to the start.
		backgroundMusicPlayer = new MusicPlayer();
		backgroundMusicPlayer.musicPrepare(HardwareDownloadManager.HARDWARE_RADISH_TIP + "background.mp3");
		backgroundMusicPlayer.musicStart();

	}

	private void requestRadishTipsFromServer() {
		// A full storage aborts before any download starts.
		if (HardwareDownloadManager.isStorageFull()) {
			showToast("手机存储空间不足");
			finish();
			return;
		}
		showLoadingDialog();
		// This activity is the listener; the task is kept so onDestroy can detach it.
		downloadTask = HardwareDownloadManager.downloadRadishTip(HardwareConstants.RADISH_TIP_URL, this);
	}

	@Override
	public void onResume() {
		// Restarts the frame loop from frame 0 each time the screen returns; onPause stops it so
		// no frame messages run while hidden.
		startGameAnimation();
		super.onResume();
	}

	@Override
	public void onPause() {
		stopGameAnimation();
		super.onPause();
	}

	private MusicPlayer backgroundMusicPlayer;

	@Override
	public void finish() {
		// finish() is also reached from onCreate's failure paths and the back button. endGame here
		// sends the stop value to the device and resets the controls even if no game ran.
		super.finish();
		if (backgroundMusicPlayer != null) {
			backgroundMusicPlayer.playerRelease();
		}

		endGame(false);

	}

	@Override
	public void onDestroy() {
		// Detaching first keeps late download callbacks from reaching this activity after
		// destruction.
		if (downloadTask != null) {
			downloadTask.removeListener(this);
			downloadTask = null;
		}

		mSensorManager.unregisterListener(this);
		if (mSoundPool != null) {
			mSoundPool.stopLongAudio();
			mSoundPool.setListener(null);
			mSoundPool.releaseLongAudio();
		}
		if (backgroundMusicPlayer != null) {
			backgroundMusicPlayer.playerRelease();
		}
		// Stops the frame loop, which otherwise reposts itself after every frame.
		updateHandler.removeMessages(MSG_ANIM_NEXT_FRAME);
		MMReport.onActionStop(4);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void initUI() {
		momSelectedView = findViewById(R.id.hardware_radish_mom_selected);
		papSelectedView = findViewById(R.id.hardware_radish_pap_selected);
		mButtonBack = findViewById(R.id.navigation_btn_back);
		mButtonBack.setOnClickListener(this);
		curtainCloudView = (MiaoMiaoLoadingView) findViewById(R.id.curtainCloud);
		curtainCloudView.setMiaoMiaoLoadingViewListener(this);

		mChoseJueseLayout = findViewById(R.id.chose_juese_layout);
		mMotherAnim = (ImageView) findViewById(R.id.mother_anim);
		mChildAnim = (ImageView) findViewById(R.id.child_anim);
		mMotherWordAnim = (ImageView) findViewById(R.id.mother_word_anim);
		mChildWordAnim = (ImageView) findViewById(R.id.child_word_anim);
		mPhoneAnim = (ImageView) findViewById(R.id.phone_anim);
		mMiaoMiaoAnim = (ImageView) findViewById(R.id.miaomiao_anim);
		mWinAnim = (ImageView) findViewById(R.id.win_anim);
		mPlayControllButton = (Button) findViewById(R.id.hardware_radish_startBtn);
	}

	/** 发送开始游戏与停止游戏的信息,当time为0时表示停止 */
	private void sendTouch(int time) {
		// Builds a type-2 message whose value is the given time; startGame sends 100 and endGame
		// sends 0.
		BaseProtocol p = new BaseProtocol();
		p.type = 2;
		p.value = time;

		btService.sendMsg(p);
	}

	// 选择了角色
	private void updateParentUI(int resid) {
		// A tap is ignored while a game runs or when it hits the parent already selected, so the
		// parent can't change mid-game.
		if (resid != currentParentId && !isStart) {
			if (resid == R.id.hardware_radish_mom) {
				momSelectedView.setVisibility(View.VISIBLE);
				papSelectedView.setVisibility(View.GONE);
				currentParent = PLAYER_MOM;
			} else {
				papSelectedView.setVisibility(View.VISIBLE);
				momSelectedView.setVisibility(View.GONE);
				currentParent = PLAYER_PAP;
			}
			currentParentId = resid;
		}
	}

	@Override
	public void onBackPressed() {
		// Closes the screen, then clears the win tallies.
		showShareDialogOrFinish();
		parentWinCount = 0;
		babyWinCount = 0;
		MMReport.onActionPause(4);
	}

	private Dialog shareDialog = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_btn_back:
			onBackPressed();
			break;
		case R.id.hardware_radish_mom:
		case R.id.hardware_radish_pap:
			updateParentUI(v.getId());
			break;

		case R.id.hardware_radish_startBtn:

			if (!isStart) {
				// When not running, connect first; the runnable starts the curtain gather, and its
				// callbacks onCloudGathered and onCloudDispersed lead to startGame.
				BtConnectController.getInstance().connect(RadishActivity.this, new Runnable() {

					@Override
					public void run() {
						curtainCloudView.startGatherAnimation();
					}
				}, "radish");
			} else {
				// When running, ask before stopping; confirming ends the game without the
				// game-over dialog.
				BTAlertDialog dialog = new BTAlertDialog(this);
				dialog.setTitle("是否停止游戏？");
				dialog.setPositiveButton("停止", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						endGame(false);
					}
				});
				dialog.setNegativeButton("取消", null);
				dialog.show();
			}
			break;
		case R.id.btnOk:
			if (shareDialog != null) {
				shareDialog.dismiss();
			}
			ShareController.shareMiaoMiaoGame("萝卜蹲", true, this);
			break;
		case R.id.btnCancel:
			if (shareDialog != null) {
				shareDialog.dismiss();
			}
			finish();
			break;
		case R.id.hardware_ok_btn:
			// OK button of the game-over dialog built in showDialog.
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			break;
		default:
			break;
		}
	}

	// 激活分享配置弹框
	private void activeSharingDialog() {
		// Builds the share prompt, where OK shares the game and cancel only dismisses. The message
		// text has XXX replaced by the game name.
		shareDialog = new Dialog(this, R.style.dialog);
		LayoutInflater li = getLayoutInflater();
		View layoutShare = li.inflate(R.layout.dialog_askinfo, null);
		TextView btnOk = (TextView) layoutShare.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (shareDialog != null) {
					shareDialog.dismiss();
				}
				ShareController.shareMiaoMiaoGame("萝卜蹲", false, RadishActivity.this);
			}
		});
		btnOk.setText(R.string.hardware_mutouren_share_share);
		TextView btnCancel = (TextView) layoutShare.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (shareDialog != null) {
					shareDialog.dismiss();
				}
			}
		});
		btnCancel.setText(R.string.hardware_mutouren_share_cancel);

		TextView info = (TextView) layoutShare.findViewById(R.id.info);
		String testInfo = "我在用小苗苗智能故事机陪宝宝一起玩“XXX”游戏，宝宝可开心了，大家也一起来玩吧";
		testInfo = testInfo.replace("XXX", "萝卜蹲");
		info.setText(testInfo);
		shareDialog.setContentView(layoutShare);
		shareDialog.show();
	}

	private void showShareDialogOrFinish() {
		// Only closes the screen; no share prompt is shown on this path.
		finish();
	}

	private int currentTipId = -1;

	private void playTip(int id) {
		// Remembers the id so onSoundPlayEnd knows which clip just ended; the file is <id>.mp3 in
		// the tip folder.
		currentTipId = id;
		mSoundPool.playLongAudio(HardwareDownloadManager.HARDWARE_RADISH_TIP + String.valueOf(id) + ".mp3");
	}

	private Dialog dialog = null;

	// 游戏结束dialog 显示
	private void showDialog() {
		// Only one game-over dialog exists at a time, and none is created once the activity is
		// finishing.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		if (!isFinishing()) {
			dialog = new Dialog(this, R.style.dialog);
			LayoutInflater li = getLayoutInflater();
			View layoutShare = li.inflate(R.layout.dialog_hardware_game_over, null);
			layoutShare.findViewById(R.id.hardware_ok_btn).setOnClickListener(RadishActivity.this);
			dialog.setContentView(layoutShare);
			dialog.show();
		}
	}

	private void startGame() {
		// The guard keeps a second disperse callback from restarting a running game.
		if (!isStart) {
			isStart = true;
			isComplete = false;
			// A fresh game starts with an unfinished turn and zero squats.
			squatCount.set(0);
			startTime = System.currentTimeMillis();
			if (backgroundMusicPlayer != null) {
				backgroundMusicPlayer.musicStart();
			}
			// Tip 1 starts the chain: its end plays tip 2, and the end of tip 2 picks the first
			// player.
			playTip(1);
			sendTouch(100);
			startGameAnimation();
			mPlayControllButton.setText("停止游戏");
			// When not connected yet, onBluetoothConnected makes this report later.
			if (btService.isConnected()) {
				MMReport.onActionStart(4);
			}
			UmengReport.onEvent("59007");
		}
	}

	private int parentWinCount = 0;
	private int babyWinCount = 0;

	private Handler updateHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ANIM_NEXT_FRAME:
				// Advances the frame and wraps to 0. The nine frames total 5500 ms, so the cycle
				// repeats every 5.5 s.
				mCurrentFrameIndex++;
				if (mCurrentFrameIndex >= FRAME_DURATIONS.length || mCurrentFrameIndex < 0) {
					mCurrentFrameIndex = 0;
				}
				setGameAnimationFrame(mCurrentFrameIndex);
				updateHandler.sendEmptyMessageDelayed(MSG_ANIM_NEXT_FRAME, FRAME_DURATIONS[mCurrentFrameIndex]);
				break;
			case HANDLER_END_NOT_CONN:
				// The connection dropped while a turn was being judged, so the game ends without a
				// result.
				isShowConnDialog("radish");
				endGame(false);
				break;
			default:
				break;
			}
			return false;
		}

	});

	@Override
	protected void onBluetoothConnected() {
		// Reports the start that startGame skipped because the device was not yet connected.
		if (isStart) {
			MMReport.onActionStart(4);
		}
	}

	@Override
	public void onSoundPlayEnd() {
		// Win clips have ids above 8 and play after endGame has cleared isStart, so their end
		// pauses and rewinds the music.
		if (!isStart && currentTipId > 8) {
			backgroundMusicPlayer.musicPauseAndSeekto0();
			return;
		}
		if (!isStart) {
			return;
		}
		// Past the time limit the child wins; onResurt(0) passes PLAYER_BABY.
		if (System.currentTimeMillis() - startTime > GAME_MAX_TIME) {// 时间到了，算宝宝赢
			endGame(true);
			onResurt(0);
			return;
		}
		int temp = -1;
		switch (currentTipId) {
		case 1:
			playTip(2);
			break;
		case 2:// 开始游戏
			// With the device connected, a coin flip picks tip 3 (the value of PLAYER_PAP, which
			// makes the child go first) or the parent's tip 6/7. Without it the parent always
			// starts, since child squats are counted only from device messages.
			if (btService.isConnected()) {
				temp = r.nextInt(100) % 2 == 0 ? PLAYER_PAP : getCurrentParent();
			} else {
				temp = getCurrentParent();
			}
			// Tip 3 means the child's turn; any other tip means the parent's turn.
			currentPlayer = temp == PLAYER_PAP ? PLAYER_BABY : PLAYER_PARENT;
			isComplete = false;
			squatCount.set(0);
			playTip(temp);
			serialCount = 1;// 开始游戏时只闯了一关
			break;
		case 3:
		case 6:
		case 7:
			// Clips 3, 6 and 7 close a turn. A lost connection ends the game through the handler
			// instead of judging the turn.
			if (!btService.isConnected()) {
				backgroundMusicPlayer.musicPauseAndSeekto0();
				updateHandler.sendEmptyMessage(HANDLER_END_NOT_CONN);
				return;
			}
			// The turn was not finished, so the other player wins.
			if (!isComplete) {// 玩家没完成动作，对方获胜
				endGame(true);
				onResurt(currentPlayer == PLAYER_PARENT ? PLAYER_BABY : PLAYER_PARENT);
				return;
			} else if (serialCount >= 2) {// 如果一个人连续过关达到2关，则下一关必为另一个人
				if (currentPlayer == PLAYER_BABY) {
					temp = getCurrentParent2();
				} else {
					temp = 8;
				}
			} else {
				// Otherwise a 50/50 flip picks between the parent's call tip and the child's call
				// tip 8.
				temp = r.nextInt(100) % 2 == 0 ? getCurrentParent2() : 8;
			}
			// Tip 8 hands the next turn to the child, and tips 4 and 5 hand it to the parent.
			int tempPlayer = temp == 8 ? PLAYER_BABY : PLAYER_PARENT;
			if (currentPlayer == tempPlayer) {// 连续两次判断是同一个人则连续过关数加一，反之则置为1
				serialCount++;
			} else {
				serialCount = 1;
			}
			currentPlayer = tempPlayer;
			// The new turn starts unfinished with zero squats, so squats from the last turn don't
			// carry over.
			isComplete = false;
			squatCount.set(0);
			playTip(temp);
			break;
		case 4:
		case 5:
		case 8:
			// Each call tip leads to its turn tip: 8 leads to 3 for the child, and 4 or 5 leads to
			// the parent's 6 or 7. The turn is then judged when that tip ends.
			temp = currentTipId == 8 ? 3 : getCurrentParent();
			playTip(temp);
			break;
		default:
			break;
		}
	}

	private int getCurrentParent() {
		// The parent's turn tip: 6 for mom, 7 for dad.
		return currentParent == PLAYER_MOM ? 6 : 7;
	}

	private int getCurrentParent2() {
		// The parent's call tip: 4 for mom, 5 for dad.
		return currentParent == PLAYER_MOM ? 4 : 5;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor == null) {
			return;
		}
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
		    long currentUpdateTime = System.currentTimeMillis();
		    // Throttles sampling to one reading per UPTATE_INTERVAL_TIME.
		    if(currentUpdateTime - lastUpdateTime < UPTATE_INTERVAL_TIME) return;
		    lastUpdateTime = currentUpdateTime;
			// Truncating to int means changes below one unit on an axis can vanish.
			int x = (int) event.values[0];
			int y = (int) event.values[1];
			int z = (int) event.values[2];
			float absx = Math.abs(x - sensorX);
			float absy = Math.abs(y - sensorY);
			float absz = Math.abs(z - sensorZ);
			// Counts only during a parent turn, at most once per MIN_COUNT_TIME, and only when
			// some axis changed by more than MIN_SHAKE_PHONE since the previous accepted sample.
			if (isStart && currentPlayer == PLAYER_PARENT && System.currentTimeMillis() - lastCountTime > MIN_COUNT_TIME) {
				if (absx > MIN_SHAKE_PHONE || absy > MIN_SHAKE_PHONE || absz > MIN_SHAKE_PHONE) {// 晃动足够大
					lastCountTime = System.currentTimeMillis();
					int count = squatCount.addAndGet(1);
					if (count >= SQUAT_PASS_SIZE) {
						isComplete = true;
					}
				}
			}
			// The baseline moves on every accepted sample, so each difference compares two
			// neighbouring readings.
			sensorX = x;
			sensorY = y;
			sensorZ = z;

		}
	}

	private void endGame(boolean isShowDialog) {
		// Clearing isStart stops all counting. Later tip ends then either pause the music (win
		// clips) or do nothing.
		isStart = false;
		sendTouch(0);
		if (isShowDialog) {
			showDialog();
		}
		// Stops any tip clip still playing and puts the controls back in their pre-game state.
		mSoundPool.stopLongAudio();
		mPlayControllButton.setText("开始游戏");
		mChoseJueseLayout.setVisibility(View.VISIBLE);
	}

	private void onResurt(int resurt) {
		// Picks one of three clips per outcome. With mom playing, a child win gives 9, 10 or 11
		// and a mom win 12 to 14; with dad, a child win gives 15 to 17 and a dad win 18 to 20.
		int temp = r.nextInt(100) % 3;
		if (currentParent == PLAYER_MOM) {// 妈妈
			if (resurt == PLAYER_BABY) {// 宝宝赢
				temp += 9;// 宝宝与妈妈游戏胜利音频
				// The tallies count wins across games and are cleared only by onBackPressed.
				babyWinCount++;
			} else {// 妈妈赢
				temp += 12;// 妈妈与宝宝游戏胜利音频
				parentWinCount++;
			}
		} else {// 爸爸
			if (resurt == PLAYER_BABY) {// 宝宝赢
				temp += 15;// 宝宝与爸爸游戏胜利音频
				babyWinCount++;
			} else {// 爸爸赢
				temp += 18;// 爸爸与宝宝游戏胜利音频
				parentWinCount++;
			}
		}

		playTip(temp);
	}

	@Override
	public void onReceiveMsg(BaseProtocol p) {
		super.onReceiveMsg(p);
		if (p instanceof AccelerationProtocol) { // 接收硬件摇晃的信息

			AccelerationProtocol acc = (AccelerationProtocol) p;
			// Differences against the previous device message, one per axis.
			int px = Math.abs(myX - acc.x);
			int py = Math.abs(myY - acc.y);
			int pz = Math.abs(myZ - acc.z);
			KPLog.d((int) acc.x + "=" + px + ";" + (int) acc.y + "=" + py + ";" + (int) acc.z + "=" + pz);

			// Counts only during a child turn, only when some axis moved by more than
			// MIN_SHAKE_HARDWARE, and at most once per MIN_COUNT_TIME. squatCount is shared with
			// phone counting, but each path counts only during its own player's turn.
			if (isStart && currentPlayer == PLAYER_BABY && (py > MIN_SHAKE_HARDWARE || px > MIN_SHAKE_HARDWARE || pz > MIN_SHAKE_HARDWARE)
					&& (System.currentTimeMillis() - lastReceiveCountTime > MIN_COUNT_TIME)) {

				lastReceiveCountTime = System.currentTimeMillis();
				myY = acc.y;
				int count = squatCount.addAndGet(1);
				if (count >= SQUAT_PASS_SIZE) {
					isComplete = true;
				}

			}
			// The baseline moves on every message, whether or not it counted.
			myX = acc.x;
			myY = acc.y;
			myZ = acc.z;

		}
	}

	private HardwareDownloadTask downloadTask = null;

	@Override
	public void onRequestSuccess(String content) {
		// Download callbacks move onto the UI thread before they touch dialogs or the player.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissLoadingDialog();
				initBackgroundMusic();
			}
		});
	}

	@Override
	public void onRequestError(int resultCode, String errorMsg, Object data) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissLoadingDialog();
				// A failed download closes the game.
				finish();
				ToastUtil.showToast("数据准备失败！");
			}
		});
	}

	@Override
	public void onCloudGathered(int animtionType) {
		// Callbacks that arrive after finishing are ignored.
		if (isFinishing()) {
			return;
		}
		if (curtainCloudView != null && curtainCloudView.getVisibility() == View.VISIBLE) {
			curtainCloudView.startDisperseAnimation();
		}
		// Hides the role chooser as the game begins; endGame shows it again.
		mChoseJueseLayout.setVisibility(View.GONE);
		mPlayControllButton.setText("停止游戏");
	}

	@Override
	public void onCloudDispersed() {
		if (isFinishing()) {
			return;
		}
		// Starting waits until the curtain has fully dispersed.
		startGame();
	}

	private int mCurrentFrameIndex = 0;
	/**
	 * One duration in ms per frame index; setGameAnimationFrame has a case for each of the nine
	 * indices.
	 */
	private final int[] FRAME_DURATIONS = { 1000, 500, 500, 500, 500, 500, 500, 500, 1000 };

	private void startGameAnimation() {
		// Pending frames are removed first so two loops can't run at once, for example when
		// onResume and startGame both call this.
		updateHandler.removeMessages(MSG_ANIM_NEXT_FRAME);
		mCurrentFrameIndex = 0;
		setGameAnimationFrame(mCurrentFrameIndex);
		updateHandler.sendEmptyMessageDelayed(MSG_ANIM_NEXT_FRAME, FRAME_DURATIONS[mCurrentFrameIndex]);
	}

	private void stopGameAnimation() {
		updateHandler.removeMessages(MSG_ANIM_NEXT_FRAME);
		mCurrentFrameIndex = 0;
		setGameAnimationFrame(mCurrentFrameIndex);
	}

	private void setGameAnimationFrame(int mCurrentFrameIndex) {
		// Each frame sets every view explicitly, so frames can be shown in any order; frame 0 and
		// the default case are identical.
		switch (mCurrentFrameIndex) {
		case 0:
			mMotherAnim.setImageResource(R.drawable.hardware_radish_mother_anim_1);
			mChildAnim.setImageResource(R.drawable.hardware_radish_child_anim_1);
			mMotherWordAnim.setVisibility(View.INVISIBLE);
			mChildWordAnim.setVisibility(View.INVISIBLE);
			mMiaoMiaoAnim.setVisibility(View.VISIBLE);
			mPhoneAnim.setVisibility(View.VISIBLE);
			mWinAnim.setVisibility(View.INVISIBLE);
			break;
		case 1:
			mMotherAnim.setImageResource(R.drawable.hardware_radish_mother_anim_2_4_6);
			mChildAnim.setImageResource(R.drawable.hardware_radish_child_anim_2_3_5);
			mMotherWordAnim.setVisibility(View.INVISIBLE);
			mChildWordAnim.setVisibility(View.INVISIBLE);
			mMiaoMiaoAnim.setVisibility(View.INVISIBLE);
			mPhoneAnim.setVisibility(View.INVISIBLE);
			mWinAnim.setVisibility(View.INVISIBLE);
			break;
		case 2:
			mMotherAnim.setImageResource(R.drawable.hardware_radish_mother_anim_3_5);
			mChildAnim.setImageResource(R.drawable.hardware_radish_child_anim_2_3_5);
			mMotherWordAnim.setVisibility(View.VISIBLE);
			mChildWordAnim.setVisibility(View.INVISIBLE);
			mMiaoMiaoAnim.setVisibility(View.INVISIBLE);
			mPhoneAnim.setVisibility(View.INVISIBLE);
			mWinAnim.setVisibility(View.INVISIBLE);

			break;
		case 3:
			mMotherAnim.setImageResource(R.drawable.hardware_radish_mother_anim_2_4_6);
			mChildAnim.setImageResource(R.drawable.hardware_radish_child_anim_4_6);
			mMotherWordAnim.setVisibility(View.INVISIBLE);
			mChildWordAnim.setVisibility(View.VISIBLE);
			mMiaoMiaoAnim.setVisibility(View.INVISIBLE);
			mPhoneAnim.setVisibility(View.INVISIBLE);
			mWinAnim.setVisibility(View.INVISIBLE);
			break;
		case 4:
			mMotherAnim.setImageResource(R.drawable.hardware_radish_mother_anim_3_5);
			mChildAnim.setImageResource(R.drawable.hardware_radish_child_anim_2_3_5);
			mMotherWordAnim.setVisibility(View.VISIBLE);
			mChildWordAnim.setVisibility(View.INVISIBLE);
			mMiaoMiaoAnim.setVisibility(View.INVISIBLE);
			mPhoneAnim.setVisibility(View.INVISIBLE);
			mWinAnim.setVisibility(View.INVISIBLE);
			break;
		case 5:
			mMotherAnim.setImageResource(R.drawable.hardware_radish_mother_anim_2_4_6);
			mChildAnim.setImageResource(R.drawable.hardware_radish_child_anim_4_6);
			mMotherWordAnim.setVisibility(View.INVISIBLE);
			mChildWordAnim.setVisibility(View.VISIBLE);
			mMiaoMiaoAnim.setVisibility(View.INVISIBLE);
			mPhoneAnim.setVisibility(View.INVISIBLE);
			mWinAnim.setVisibility(View.INVISIBLE);
			break;
		case 6:
			mMotherAnim.setImageResource(R.drawable.hardware_radish_mother_anim_7);
			mChildAnim.setImageResource(R.drawable.hardware_radish_child_anim_7);
			mMotherWordAnim.setVisibility(View.VISIBLE);
			mChildWordAnim.setVisibility(View.INVISIBLE);
			mMiaoMiaoAnim.setVisibility(View.INVISIBLE);
			mPhoneAnim.setVisibility(View.INVISIBLE);
			mWinAnim.setVisibility(View.INVISIBLE);
			break;
		case 7:
			mMotherAnim.setImageResource(R.drawable.hardware_radish_mother_anim_8);
			mChildAnim.setImageResource(R.drawable.hardware_radish_child_anim_8);
			mMotherWordAnim.setVisibility(View.INVISIBLE);
			mChildWordAnim.setVisibility(View.INVISIBLE);
			mMiaoMiaoAnim.setVisibility(View.INVISIBLE);
			mPhoneAnim.setVisibility(View.INVISIBLE);
			mWinAnim.setVisibility(View.INVISIBLE);
			break;
		case 8:
			mMotherAnim.setImageResource(R.drawable.hardware_radish_mother_anim_9);
			mChildAnim.setImageResource(R.drawable.hardware_radish_child_anim_9);
			mMotherWordAnim.setVisibility(View.INVISIBLE);
			mChildWordAnim.setVisibility(View.INVISIBLE);
			mMiaoMiaoAnim.setVisibility(View.INVISIBLE);
			mPhoneAnim.setVisibility(View.INVISIBLE);
			mWinAnim.setVisibility(View.VISIBLE);
			break;
		default:
			mMotherAnim.setImageResource(R.drawable.hardware_radish_mother_anim_1);
			mChildAnim.setImageResource(R.drawable.hardware_radish_child_anim_1);
			mMotherWordAnim.setVisibility(View.INVISIBLE);
			mChildWordAnim.setVisibility(View.INVISIBLE);
			mMiaoMiaoAnim.setVisibility(View.VISIBLE);
			mPhoneAnim.setVisibility(View.VISIBLE);
			mWinAnim.setVisibility(View.INVISIBLE);
			break;
		}
	}
}
