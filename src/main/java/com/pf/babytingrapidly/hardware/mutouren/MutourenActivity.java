/*
 * Runs a motion game between a phone and a connected hardware device, with the phone's
 * accelerometer on one side and acceleration messages from the device on the other. onCreate makes
 * sure the tip audio is on disk, downloading it if needed, and only then starts background music.
 * The start button connects over Bluetooth and plays a curtain animation whose callbacks lead to
 * startGame. Tip clips then chain through onSoundPlayEnd until a delayed "ding" message arms
 * motion detection. The first qualifying phone motion or timeout gives a baby result, qualifying
 * device motion gives a parent result, and either one runs endGame and then onResurt. All timers
 * and the frame animation go through one Handler and share the isStart and isDing flags.
 */
package com.pf.babytingrapidly.hardware.mutouren;

import android.app.Dialog;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.pf.babytingrapidly.hardware.common.utils.TipSoundPool.OnSoundPlay;
import com.pf.babytingrapidly.hardware.ui.HardwareActivity;
import com.pf.babytingrapidly.miaomiao.MiaoMiaoLoadingView;
import com.pf.babytingrapidly.miaomiao.MiaoMiaoLoadingView.MiaoMiaoLoadingViewListener;
import com.pf.babytingrapidly.net.http.base.util.HttpTaskListener;
import com.pf.babytingrapidly.report.MMReport;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.controller.ShareController;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.ToastUtil;

import java.util.Random;

/**
 * Every callback this class implements ends up changing the same game flags or posting to
 * updateHandler, so their effects are ordered by that one message queue.
 */
public class MutourenActivity extends HardwareActivity implements OnClickListener, SensorEventListener,
		OnSoundPlay, HttpTaskListener, MiaoMiaoLoadingViewListener {
	/**
	 * Result codes passed to onResurt, which compares only against PLAYER_BABY; the selected
	 * parent is PLAYER_MOM or PLAYER_PAP.
	 */
	private static final int PLAYER_BABY = 0;
	private static final int PLAYER_MOM = 2;
	private static final int PLAYER_PAP = 3;

	/**
	 * currentParentId lets updateParentUI ignore a tap on the role that is already selected.
	 */
	private int currentParent = PLAYER_MOM;
	private int currentParentId = R.id.hardware_mutouren_mom;
	private View momSelectedView;
	private View papSelectedView;

	private int parentWinCount = 0;
	private int babyWinCount = 0;

	private View mButtonBack = null;

	/**
	 * Motion counts only while isStart and isDing are both true: isStart is set in startGame,
	 * isDing by the HANDLER_DING message, and endGame clears both.
	 */
	private boolean isStart = false;
	private boolean isDing = false;
	/**
	 * Only the first startGame plays the role intro tip (1 or 2); later rounds go straight to a
	 * random tip 3 or 4.
	 */
	private boolean isFisrtRound = true;

	Random r = new Random();

	private MiaoMiaoLoadingView curtainCloudView;

	private final static int MSG_ANIM_NEXT_FRAME = 10;
	private int mCurrentFrameIndex = 0;
	private ImageView mMotherAnim;
	private ImageView mChildAnim;
	private ImageView mMotherWordAnim;
	private ImageView mChildWordAnim;
	private ImageView mPhoneAnim;
	private ImageView mMiaoMiaoAnim;
	private ImageView mWinAnim;

	/**
	 * One duration in ms per frame index 0..11 of setGameAnimationFrame; a full loop takes 1000 +
	 * 10 × 500 + 1000 = 7000 ms.
	 */
	private final int[] FRAME_DURATIONS = new int[] { 1000, 500, 500, 500,
			500, 500, 500, 500, 500, 500, 500, 1000 };

	/**
	 * Created in a field initializer, so it runs on the thread that built the activity, the main
	 * thread, and can touch views; returning false leaves each message to the Handler's own no-op
	 * handleMessage as well.
	 */
	private Handler updateHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Messages can still be queued after finish, so they are dropped here rather than
			// touching views or sound of a closing screen.
			if (isFinishing()) {
				return false;
			}

			switch (msg.what) {
			// The one-minute timeout is scored as a baby result, the same as phone motion.
			case HANDLER_GAME_OVERTIME:
			case HANDLER_BABY_WIN:
				endGame(true);
				onResurt(PLAYER_BABY);
				break;

			case HANDLER_PARENT_WIN:
				endGame(true);
				onResurt(currentParent);
				break;

			// From now on onSensorChanged and onReceiveMsg may report motion.
			case HANDLER_DING:
				isDing = true;
				break;

			// Posted by onSoundPlayEnd when the device is not connected; the round ends without a
			// result dialog.
			case HANDLER_END_NOT_CONN:
				isShowConnDialog("mutouren");
				endGame(false);
				break;

			case MSG_ANIM_NEXT_FRAME:
				// Wraps after the last frame, so index 11 is followed by 0.
				mCurrentFrameIndex++;

				if (mCurrentFrameIndex >= FRAME_DURATIONS.length
						|| mCurrentFrameIndex < 0) {
					mCurrentFrameIndex = 0;
				}

				setGameAnimationFrame(mCurrentFrameIndex);

				// The message reschedules itself, so the loop runs until MSG_ANIM_NEXT_FRAME is
				// removed.
				updateHandler.sendEmptyMessageDelayed(MSG_ANIM_NEXT_FRAME,
						FRAME_DURATIONS[mCurrentFrameIndex]);
				break;

			default:
				break;
			}

			return false;
		}
	});

	private SensorManager mSensorManager;
	private Sensor mSensor;

	/**
	 * Phone readings are throttled to one every UPTATE_INTERVAL_TIME = 200 ms.
	 */
	private final static int SENSOR_UPDATE_TIME = 100;
	private long lastUpdateTime;
	private long lastCountTime;
	private long lastReceiveCountTime;
	/**
	 * A motion counts when any axis changes by more than 5 on the phone (truncated m/s²) or by
	 * more than 40 device units; MIN_COUNT_TIME spaces counted motions at least 500 ms apart.
	 */
	private final static byte MIN_SHAKE_PHONE = 5;
	private final static short MIN_SHAKE_HARDWARE = 40;
	private static short MIN_COUNT_TIME = 500;
	private int sensorX;
	private int sensorY;
	private int sensorZ;
	private final static int UPTATE_INTERVAL_TIME = SENSOR_UPDATE_TIME * 2;
	/**
	 * These codes share updateHandler with MSG_ANIM_NEXT_FRAME (10), so all of them must stay
	 * distinct.
	 */
	private final static byte HANDLER_GAME_OVERTIME = 1;
	private final static byte HANDLER_BABY_WIN = 2;
	private final static byte HANDLER_PARENT_WIN = 0;
	private final static byte HANDLER_DING = 5;
	private final static byte HANDLER_END_NOT_CONN = 4;
	/**
	 * 60000 ms from the end of tip 3 or 4 until the timeout result.
	 */
	private final static int GAME_MAX_TIME = 1 * 60 * 1000;
	private TipSoundPool mSoundPool;
	private MusicPlayer backgroundMusicPlayer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hardware_mutouren_activity);
		setTitle(R.string.hardware_mutouren_name_text);
		initUI();
		// The listener stays registered for the whole life of the activity and keeps refreshing
		// the phone baseline even between rounds.
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mSoundPool = new TipSoundPool();
		mSoundPool.setListener(this);
		mSensorManager.registerListener(this, mSensor,
				SensorManager.SENSOR_DELAY_NORMAL);
		// Without tip files the game cannot run: on Wi-Fi they download at once, on other networks
		// the user confirms first, and with no network the screen closes.
		if (!HardwareDownloadManager.checkMTRTip()) {
			if (NetUtils.isNetConnected()) {
				if (isWifi()) {
					requestMutourenTipsFromServer();
				} else {
					showNetTip(new OnClickListener() {
						@Override
						public void onClick(View v) {
							requestMutourenTipsFromServer();
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					}, "3.3");
				}
			} else {
				ToastUtil.showToast(R.string.hardware_tip_no_net);
				finish();
			}
		} else {
			// Background music is started here only when tips already exist; otherwise
			// onRequestSuccess starts it after the download.
			initBackgroundMusic();
		}
		setOpenGameState(true);
		MMReport.onActionCreate(7);
		UmengReport
				.onEvent("58006");
	}

	/**
	 * Reads background.mp3 from the tip directory, so it must not run before the tips are
	 * downloaded.
	 */
	private void initBackgroundMusic() {
		backgroundMusicPlayer = new MusicPlayer();
		backgroundMusicPlayer
				.musicPrepare(HardwareDownloadManager.HARDWARE_MUTOUREN_TIP
						+ "background.mp3");
		backgroundMusicPlayer.musicStart();
	}

	/**
	 * downloadTask is kept so onDestroy can detach this listener from a download still in
	 * progress.
	 */
	private void requestMutourenTipsFromServer() {
		if (HardwareDownloadManager.isStorageFull()) {
			showToast("手机存储空间不足");
			finish();
			return;
		}

		showLoadingDialog();
		downloadTask = HardwareDownloadManager.downloadMTRTip(
				HardwareConstants.MUTOUREN_TIP_URL, this);
	}

	/**
	 * Restarts the frame loop from frame 0 each time the screen returns.
	 */
	public void onResume() {
		startGameAnimation();
		super.onResume();
	}

	/**
	 * Stops the loop and shows frame 0 so no frame messages run while paused.
	 */
	public void onPause() {
		stopGameAnimation();
		super.onPause();
	}

	/**
	 * finish is the common exit for back, cancel and download error; endGame(false) tells the
	 * device to stop and resets the UI without a result dialog.
	 */
	public void finish() {
		super.finish();
		if (backgroundMusicPlayer != null) {
			backgroundMusicPlayer.playerRelease();
		}
		endGame(false);
	}

	/**
	 * Detaches from the download, cancels timers, stops sensor updates and audio, and stops the
	 * frame loop so nothing calls back into a destroyed activity.
	 */
	public void onDestroy() {
		if (downloadTask != null) {
			downloadTask.removeListener(this);
			downloadTask = null;
		}
		updateHandler.removeMessages(HANDLER_GAME_OVERTIME);
		mSensorManager.unregisterListener(this);
		if (mSoundPool != null) {
			mSoundPool.stopLongAudio();
			mSoundPool.setListener(null);
			mSoundPool.releaseLongAudio();
		}
		if (backgroundMusicPlayer != null) {
			backgroundMusicPlayer.playerRelease();
		}
		updateHandler.removeMessages(MSG_ANIM_NEXT_FRAME);
		MMReport.onActionStop(7);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Must run before anything that touches the game views, since endGame and onCloudGathered use
	 * mPlayControllButton and mChoseJueseLayout.
	 */
	private void initUI() {
		momSelectedView = findViewById(R.id.hardware_mutouren_mom_selected);
		papSelectedView = findViewById(R.id.hardware_mutouren_pap_selected);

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
		mPlayControllButton = ((Button) findViewById(R.id.hardware_mutouren_startBtn));
	}

	/**
	 * Sends a type 2 message with the given value to the device; startGame sends 100 and endGame
	 * sends 0.
	 */
	private void sendTouch(int time) {
		BaseProtocol p = new BaseProtocol();
		p.type = 2;
		p.value = time;

		btService.sendMsg(p);
	}

	/**
	 * A role change is ignored while a round runs, so onResurt always scores against the role the
	 * round started with.
	 */
	private void updateParentUI(int buttonId) {
		if (buttonId == currentParentId) {
			return;
		}

		if (isStart) {
			return;
		}

		if (buttonId == R.id.hardware_mutouren_mom) {
			momSelectedView.setVisibility(View.VISIBLE);
			papSelectedView.setVisibility(View.GONE);
			currentParent = PLAYER_MOM;
		} else {
			papSelectedView.setVisibility(View.VISIBLE);
			momSelectedView.setVisibility(View.GONE);
			currentParent = PLAYER_PAP;
		}

		currentParentId = buttonId;
	}

	/**
	 * Resets both win counters as the screen closes.
	 */
	@Override
	public void onBackPressed() {
		showShareDialogOrFinish();
		parentWinCount = 0;
		babyWinCount = 0;
		MMReport.onActionPause(7);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hardware_ok_btn:
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			break;
		case R.id.btnCancel:
			if (shareDialog != null) {
				shareDialog.dismiss();
			}
			finish();
			break;
		case R.id.btnOk:
			if (shareDialog != null) {
				shareDialog.dismiss();
			}
			ShareController.shareMiaoMiaoGame("木头人", true, this);
			break;
		case R.id.navigation_btn_back:
			onBackPressed();
			break;
		case R.id.hardware_mutouren_mom:
		case R.id.hardware_mutouren_pap:
			updateParentUI(v.getId());
			break;
		case R.id.hardware_mutouren_startBtn:
			if (!isStart) {
				// The Runnable starts the curtain gather animation, and its callbacks
				// onCloudGathered and onCloudDispersed lead to startGame.
				BtConnectController.getInstance().connect(this, new Runnable() {
					@Override
					public void run() {
						curtainCloudView.startGatherAnimation();
					}
				}, "mutouren");
			} else {
				// While a round is running the same button asks for confirmation and then ends the
				// round without a result dialog.
				BTAlertDialog dialog = new BTAlertDialog(this);
				dialog.setTitle("是否停止游戏？");
				dialog.setPositiveButton("停止", new OnClickListener() {
					@Override
					public void onClick(View v) {
						endGame(false);
					}
				});
				dialog.setNegativeButton("取消", null);
				dialog.show();
			}
			break;
		default:
			break;
		}

	}

	private Dialog shareDialog = null;
	private int currentTipId = -1;
	private HardwareDownloadTask downloadTask = null;

	/**
	 * Builds a share prompt; its share button passes false to shareMiaoMiaoGame, while the btnOk
	 * case in onClick passes true.
	 */
	private void activeSharingDialog() {
		shareDialog = new Dialog(this, R.style.dialog);
		View shareDialogView = getLayoutInflater().inflate(
				R.layout.dialog_askinfo, null);

		TextView btnOk = (TextView) shareDialogView.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shareDialog != null) {
					shareDialog.dismiss();
				}
				ShareController.shareMiaoMiaoGame("木头人", false,
						MutourenActivity.this);
			}
		});
		btnOk.setText(R.string.hardware_mutouren_share_share);

		TextView btnCancel = (TextView) shareDialogView
				.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shareDialog != null) {
					shareDialog.dismiss();
				}
			}
		});
		btnCancel.setText(R.string.hardware_mutouren_share_cancel);

		TextView info = (TextView) shareDialogView.findViewById(R.id.info);
		// The XXX placeholder is replaced with the game name before display.
		String testInfo = "我在用小苗苗智能故事机陪宝宝一起玩“XXX”游戏，宝宝可开心了，大家也一起来玩吧";
		testInfo = testInfo.replace("XXX", "木头人");
		info.setText(testInfo);

		shareDialog.setContentView(shareDialogView);
		shareDialog.show();
	}

	/**
	 * Only calls finish; no share prompt is shown on this path.
	 */
	private void showShareDialogOrFinish() {
		finish();
	}

	/**
	 * currentTipId records which clip is playing so onSoundPlayEnd can pick the next step; for
	 * example, id 3 plays "3.mp3" from the tip directory.
	 */
	private void playTip(int nubmerId) {
		currentTipId = nubmerId;
		mSoundPool.playLongAudio(HardwareDownloadManager.HARDWARE_MUTOUREN_TIP
				+ String.valueOf(nubmerId) + ".mp3");
	}

	private Dialog dialog = null;
	/**
	 * Set once, on the first start while connected; -1 means not yet set.
	 */
	private long time = -1L;

	/**
	 * Any earlier dialog is dismissed first so only one is open, and none is created once
	 * finishing, when its window would outlive the activity.
	 */
	private void showDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		if (!isFinishing()) {
			dialog = new Dialog(this, R.style.dialog);
			View dialogView = getLayoutInflater().inflate(
					R.layout.dialog_hardware_game_over, null);
			dialogView.findViewById(R.id.hardware_ok_btn).setOnClickListener(
					this);
			dialog.setContentView(dialogView);
			dialog.show();
		}
	}

	/**
	 * Does nothing while a round runs. Setting myX, myY and myZ to 2000 marks "no device reading
	 * yet", so the first device message after start only sets a baseline.
	 */
	private void startGame() {
		if (!isStart) {
			if (btService.isConnected() && time == -1) {
				time = System.currentTimeMillis();
			}
			isStart = true;
			isDing = false;
			myZ = 2000;
			myX = 2000;
			myY = 2000;
			if (backgroundMusicPlayer != null) {
				backgroundMusicPlayer.musicStart();
			}
			if (isFisrtRound) {
				playTip(currentParent == PLAYER_MOM ? 1 : 2);
				isFisrtRound = false;
			} else {
				// nextInt(100) % 2 yields 0 or 1, so tip 3 or 4 is played.
				int nubmerId = r.nextInt(100) % 2;
				playTip(nubmerId + 3);
			}

			sendTouch(100);
			startGameAnimation();
			if (btService.isConnected()) {
				MMReport.onActionStart(7);
			}
			UmengReport.onEvent("59008");
		}
	}

	@Override
	public void onSoundPlayEnd() {
		// Result tips (ids 6 and up) end while isStart is false, so the background music is paused
		// and rewound after them.
		if (!isStart && currentTipId > 4) {
			backgroundMusicPlayer.musicPauseAndSeekto0();
		}
		switch (currentTipId) {
		case 1:
		case 2:
			// After the intro tip 1 or 2, a random tip 3 or 4 follows.
			int nubmerId = r.nextInt(100) % 2;
			playTip(nubmerId + 3);
			break;

		case 3:
		case 4:
			// Tip 3 or 4 is the last clip before play: if connected, motion is armed 1000 ms later
			// and the 60000 ms timeout starts; otherwise the round ends.
			if (!btService.isConnected()) {
				backgroundMusicPlayer.musicPauseAndSeekto0();
				updateHandler.sendEmptyMessage(HANDLER_END_NOT_CONN);
				return;
			} else {
				updateHandler.sendEmptyMessageDelayed(HANDLER_DING, 1 * 1000);
				updateHandler.sendEmptyMessageDelayed(HANDLER_GAME_OVERTIME,
						GAME_MAX_TIME);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onBluetoothConnected() {
		if (isStart) {
			MMReport.onActionStart(7);
		}
	}

	// ---- Accelerometer -----
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Each accepted reading is compared with the previous accepted one, truncated to int. For
	 * example, x going from 0 to 7 gives absx = 7 > 5, which counts if more than 500 ms have
	 * passed since the last counted motion.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor == null) {
			return;
		}
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			long currentUpdateTime = System.currentTimeMillis();
			long timeInterval = currentUpdateTime - lastUpdateTime;
			if (timeInterval < UPTATE_INTERVAL_TIME) {
				return;
			}
			lastUpdateTime = currentUpdateTime;
			int x = (int) event.values[0];
			int y = (int) event.values[1];
			int z = (int) event.values[2];
			float absx = Math.abs(x - sensorX);
			float absy = Math.abs(y - sensorY);
			float absz = Math.abs(z - sensorZ);
			if (isStart && isDing) {
				if (System.currentTimeMillis() - lastCountTime > MIN_COUNT_TIME) {
					if (absx > MIN_SHAKE_PHONE || absy > MIN_SHAKE_PHONE
							|| absz > MIN_SHAKE_PHONE) {
						lastCountTime = System.currentTimeMillis();
						// Removing the timeout first stops a second result from arriving after
						// this one.
						updateHandler.removeMessages(HANDLER_GAME_OVERTIME);
						updateHandler.sendEmptyMessage(HANDLER_BABY_WIN);
					}
				}
			}
			// The baseline is updated on every accepted reading, even outside a round, so the
			// first comparison after the ding is against a reading at most about 200 ms old.
			sensorX = x;
			sensorY = y;
			sensorZ = z;
		}
	}

	/**
	 * Stops tip audio before onResurt plays the result clip, which is why handleMessage calls
	 * endGame first. It also cancels the pending ding and timeout and sends 0 to the device.
	 */
	private void endGame(boolean isShowDiaglog) {
		isStart = false;
		isDing = false;
		updateHandler.removeMessages(HANDLER_DING);
		updateHandler.removeMessages(HANDLER_GAME_OVERTIME);
		sendTouch(0);
		if (isShowDiaglog) {
			showDialog();
		}
		mSoundPool.stopLongAudio();
		mPlayControllButton.setText("开始游戏");
		mChoseJueseLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * (nextInt(100) % 3) * 4 picks 0, 4 or 8, and the role and result add 6 to 9. For example, 8
	 * with mom selected and a baby result gives tip 14. Each result also increments one of the two
	 * win counters.
	 */
	private void onResurt(int reslut) {
		int id = (r.nextInt(100) % 3) * 4;
		if (currentParent == PLAYER_MOM) {
			if (reslut == PLAYER_BABY) {
				babyWinCount++;
				id += 6;
			} else {
				parentWinCount++;
				id += 8;
			}
		} else {
			if (reslut == PLAYER_BABY) {
				parentWinCount++;
				id += 7;
			} else {
				babyWinCount++;
				id += 9;
			}
		}
		playTip(id);
	}

	// ---- Hardware tiltSenser ----
	float tMax = 1.0f;
	/**
	 * Last device acceleration reading; 2000 means none since startGame.
	 */
	int myX;
	int myY;
	int myZ;

	/**
	 * Handles only acceleration messages. For example, myX = 10 and acc.x = 55 give pX = 45 > 40,
	 * which counts if armed and more than 500 ms have passed since the last device count.
	 */
	@Override
	public void onReceiveMsg(BaseProtocol msg) {
		super.onReceiveMsg(msg);
		if (!(msg instanceof AccelerationProtocol)) {
			return;
		}

		AccelerationProtocol acc = (AccelerationProtocol) msg;

		int pX = Math.abs(myX - acc.x);
		int pY = Math.abs(myY - acc.y);
		int pZ = Math.abs(myZ - acc.z);

		KPLog.d(acc.x + "=" + pX + ";" + acc.y + "=" + pY + ";"
				+ acc.z + "=" + pZ);

		// The myY check skips the first message after startGame, which only sets the baseline.
		if ((myY != 2000) && isStart && isDing) {
			if (pX > MIN_SHAKE_HARDWARE || pY > MIN_SHAKE_HARDWARE
					|| pZ > MIN_SHAKE_HARDWARE) {
				if (System.currentTimeMillis() - lastReceiveCountTime > MIN_COUNT_TIME) {
					lastReceiveCountTime = System.currentTimeMillis();
					myY = acc.y;
					updateHandler.removeMessages(HANDLER_GAME_OVERTIME);
					updateHandler.sendEmptyMessage(HANDLER_PARENT_WIN);
				}
			}
		}

		myX = acc.x;
		myY = acc.y;
		myZ = acc.z;
	}

	/**
	 * Both download callbacks hop to the UI thread because they touch dialogs, toasts and the
	 * music player.
	 */
	@Override
	public void onRequestSuccess(String content) {
		runOnUiThread(new Runnable() {
			public void run() {
				ToastUtil.showToast("数据下载完毕");
				dismissLoadingDialog();
				initBackgroundMusic();
			}
		});
	}

	/**
	 * A failed download closes the screen, since the game needs the tip files.
	 */
	@Override
	public void onRequestError(int errorCode, String errorMessage,
			Object aRespnoseData) {
		runOnUiThread(new Runnable() {
			public void run() {
				dismissLoadingDialog();
				finish();
			}
		});
	}

	/**
	 * Runs after the gather animation: the curtain opens, the role chooser hides, and the button
	 * switches to its stop label.
	 */
	@Override
	public void onCloudGathered(int act) {
		if (isFinishing()) {
			return;
		}

		if (curtainCloudView != null
				&& curtainCloudView.getVisibility() == View.VISIBLE) {
			// 云散开
			curtainCloudView.startDisperseAnimation();
		}

		mChoseJueseLayout.setVisibility(View.GONE);
		mPlayControllButton.setText("停止游戏");
	}

	/**
	 * startGame runs only after the curtain has fully opened.
	 */
	@Override
	public void onCloudDispersed() {
		if (isFinishing()) {
			return;
		}
		startGame();
	}

	private Button mPlayControllButton;
	private View mChoseJueseLayout;

	/**
	 * Pending frame messages are cleared first, so calls from both onResume and startGame never
	 * run two loops at once.
	 */
	private void startGameAnimation() {
		updateHandler.removeMessages(MSG_ANIM_NEXT_FRAME);
		mCurrentFrameIndex = 0;
		setGameAnimationFrame(mCurrentFrameIndex);
		updateHandler.sendEmptyMessageDelayed(MSG_ANIM_NEXT_FRAME,
				FRAME_DURATIONS[mCurrentFrameIndex]);
	}

	private void stopGameAnimation() {
		updateHandler.removeMessages(MSG_ANIM_NEXT_FRAME);
		mCurrentFrameIndex = 0;
		setGameAnimationFrame(mCurrentFrameIndex);
	}

	/**
	 * Frames 0..11 match FRAME_DURATIONS: frame 0 shows the phone and miaomiao views, 6–8 the
	 * child speech view, 9–10 the mother speech view, and 11 the win view. The parameter shadows
	 * the field of the same name.
	 */
	private void setGameAnimationFrame(int mCurrentFrameIndex) {
		switch (mCurrentFrameIndex) {
		case 0:
			mMotherAnim.setImageResource(R.drawable.hardware_mutouren_mother_anim_1_3);
			mChildAnim.setImageResource(R.drawable.hardware_mutouren_child_anim_1_3);
			mMotherWordAnim.setVisibility(View.INVISIBLE);
			mChildWordAnim.setVisibility(View.INVISIBLE);
			mMiaoMiaoAnim.setVisibility(View.VISIBLE);
			mPhoneAnim.setVisibility(View.VISIBLE);
			mWinAnim.setVisibility(View.INVISIBLE);
			break;

		case 1:
			mMotherAnim.setImageResource(R.drawable.hardware_mutouren_mother_anim_2_4);
			mChildAnim.setImageResource(R.drawable.hardware_mutouren_child_anim_2_4);
			mMotherWordAnim.setVisibility(View.INVISIBLE);
			mChildWordAnim.setVisibility(View.INVISIBLE);
			mMiaoMiaoAnim.setVisibility(View.INVISIBLE);
			mPhoneAnim.setVisibility(View.INVISIBLE);
			mWinAnim.setVisibility(View.INVISIBLE);
			break;

		case 2:
			mMotherAnim.setImageResource(R.drawable.hardware_mutouren_mother_anim_1_3);
			mChildAnim.setImageResource(R.drawable.hardware_mutouren_child_anim_1_3);
			mMotherWordAnim.setVisibility(View.INVISIBLE);
			mChildWordAnim.setVisibility(View.INVISIBLE);
			mMiaoMiaoAnim.setVisibility(View.INVISIBLE);
			mPhoneAnim.setVisibility(View.INVISIBLE);
			mWinAnim.setVisibility(View.INVISIBLE);
			break;

		case 3:
			mMotherAnim.setImageResource(R.drawable.hardware_mutouren_mother_anim_2_4);
			mChildAnim.setImageResource(R.drawable.hardware_mutouren_child_anim_2_4);
			mMotherWordAnim.setVisibility(View.INVISIBLE);
			mChildWordAnim.setVisibility(View.INVISIBLE);
			mMiaoMiaoAnim.setVisibility(View.INVISIBLE);
			mPhoneAnim.setVisibility(View.INVISIBLE);
			mWinAnim.setVisibility(View.INVISIBLE);
			break;

		case 4:
			mMotherAnim.setImageResource(R.drawable.hardware_mutouren_mother_anim_5);
			mChildAnim.setImageResource(R.drawable.hardware_mutouren_child_anim_5);
			mMotherWordAnim.setVisibility(View.INVISIBLE);
			mChildWordAnim.setVisibility(View.INVISIBLE);
			mMiaoMiaoAnim.setVisibility(View.INVISIBLE);
			mPhoneAnim.setVisibility(View.INVISIBLE);
			mWinAnim.setVisibility(View.INVISIBLE);
			break;

		case 5:
			mMotherAnim.setImageResource(R.drawable.hardware_mutouren_mother_anim_6);
			mChildAnim.setImageResource(R.drawable.hardware_mutouren_child_anim_6);
			mMotherWordAnim.setVisibility(View.INVISIBLE);
			mChildWordAnim.setVisibility(View.INVISIBLE);
			mMiaoMiaoAnim.setVisibility(View.INVISIBLE);
			mPhoneAnim.setVisibility(View.INVISIBLE);
			mWinAnim.setVisibility(View.INVISIBLE);
			break;

		case 6:
			mMotherAnim.setImageResource(R.drawable.hardware_mutouren_mother_anim_7_8);
			mChildAnim.setImageResource(R.drawable.hardware_mutouren_child_anim_7_8_10_11);
			mMotherWordAnim.setVisibility(View.INVISIBLE);
			mChildWordAnim.setVisibility(View.VISIBLE);
			mMiaoMiaoAnim.setVisibility(View.INVISIBLE);
			mPhoneAnim.setVisibility(View.INVISIBLE);
			mWinAnim.setVisibility(View.INVISIBLE);
			break;

		case 7:
			mMotherAnim.setImageResource(R.drawable.hardware_mutouren_mother_anim_7_8);
			mChildAnim.setImageResource(R.drawable.hardware_mutouren_child_anim_7_8_10_11);
			mMotherWordAnim.setVisibility(View.INVISIBLE);
			mChildWordAnim.setVisibility(View.VISIBLE);
			mMiaoMiaoAnim.setVisibility(View.INVISIBLE);
			mPhoneAnim.setVisibility(View.INVISIBLE);
			mWinAnim.setVisibility(View.INVISIBLE);
			break;

		case 8:
			mMotherAnim.setImageResource(R.drawable.hardware_mutouren_mother_anim_9);
			mChildAnim.setImageResource(R.drawable.hardware_mutouren_child_anim_9);
			mMotherWordAnim.setVisibility(View.INVISIBLE);
			mChildWordAnim.setVisibility(View.VISIBLE);
			mMiaoMiaoAnim.setVisibility(View.INVISIBLE);
			mPhoneAnim.setVisibility(View.INVISIBLE);
			mWinAnim.setVisibility(View.INVISIBLE);
			break;

		case 9:
			mMotherAnim.setImageResource(R.drawable.hardware_mutouren_mother_anim_10);
			mChildAnim.setImageResource(R.drawable.hardware_mutouren_child_anim_7_8_10_11);
			mMotherWordAnim.setVisibility(View.VISIBLE);
			mChildWordAnim.setVisibility(View.INVISIBLE);
			mMiaoMiaoAnim.setVisibility(View.INVISIBLE);
			mPhoneAnim.setVisibility(View.INVISIBLE);
			mWinAnim.setVisibility(View.INVISIBLE);
			break;

		case 10:
			mMotherAnim.setImageResource(R.drawable.hardware_mutouren_mother_anim_11);
			mChildAnim.setImageResource(R.drawable.hardware_mutouren_child_anim_7_8_10_11);
			mMotherWordAnim.setVisibility(View.VISIBLE);
			mChildWordAnim.setVisibility(View.INVISIBLE);
			mMiaoMiaoAnim.setVisibility(View.INVISIBLE);
			mPhoneAnim.setVisibility(View.INVISIBLE);
			mWinAnim.setVisibility(View.INVISIBLE);
			break;

		case 11:
			mMotherAnim.setImageResource(R.drawable.hardware_mutouren_mother_anim_12);
			mChildAnim.setImageResource(R.drawable.hardware_mutouren_child_anim_12);
			mMotherWordAnim.setVisibility(View.INVISIBLE);
			mChildWordAnim.setVisibility(View.INVISIBLE);
			mMiaoMiaoAnim.setVisibility(View.INVISIBLE);
			mPhoneAnim.setVisibility(View.INVISIBLE);
			mWinAnim.setVisibility(View.VISIBLE);
			break;

		default:
			mMotherAnim.setImageResource(R.drawable.hardware_mutouren_mother_anim_1_3);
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
