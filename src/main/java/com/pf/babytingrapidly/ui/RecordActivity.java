/*
 * Records audio through a PCM recorder driven by one button state machine (0 not started, 1
 * recording, 2 paused), then hands the finished file to the preview screen. Elapsed time is
 * totalTime, the sum of closed segments, plus the time since startRecTime for the running segment.
 * Recorder callbacks update those two fields and post messages to a main-thread Handler, which
 * refreshes progress every 500 ms, throttles waveform updates and performs the hand-off to
 * preview. The finish button, an incoming or active call and the five-minute cap all stop with
 * Type_GotoPreview, while leaving the screen for 900 ms posts an ongoing notification that is
 * cleared on resume or destroy.
 */
package com.pf.babytingrapidly.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.player.audio.AudioService;
import com.pf.babytingrapidly.player.audio.AudioServiceListener;
import com.pf.babytingrapidly.recorder.PCMAudioRecorder;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.UmengTimeReport;
import com.pf.babytingrapidly.report.kp.KPReport;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatActivity;
import com.pf.babytingrapidly.ui.view.AskInfoDialog;
import com.pf.babytingrapidly.ui.view.InfoDialog;
import com.pf.babytingrapidly.ui.view.WaveView;
import com.pf.babytingrapidly.ui.view.shadeview.KPShadeButton;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.ScreenUtil;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.io.File;

import pub.devrel.easypermissions.EasyPermissions;

@SuppressLint("HandlerLeak")
public class RecordActivity extends KPAbstractCompatActivity implements UmengReport.UmengPage{
	public static final String TAG = "RecordActivity";
	/**
	 * The finish button compares this against totalTime plus any running segment, not against the
	 * saved file.
	 */
	public static final long MinRecTime = 5 * 1000; //单次录音最少5秒
	/**
	 * refreshProgress stops recording once elapsed time reaches this; the progress bar shows
	 * recTime*100/MaxRecTime, so 150,000 ms displays 50.
	 */
	public static final long MaxRecTime = 5 * 60 * 1000; //单次录音最大5分钟
	
	private final String PAGE_NAME = "录音";
	private static final long Interval_Refresh_Progress = 500;
	private static final int MSG_Refresh_Progress = 1;
	private static final int MSG_Record_Completed = 2;
	private static final int MSG_Update_Amplitude = 3;
	//设置录音界面通知栏通知标识
	private static final int RecordActivityNotificationId = 888;
	//接收启动通知消息
	public static final int MSG_ShowNotification = 5;
	/**
	 * Amplitude callbacks arriving within 200 ms of the last forwarded one are dropped.
	 */
	private static long Interval_Update_Amplitude = 200;
	private ProgressBar recProgressBar;
	private TextView passTime;
	private KPShadeButton recordState;
	private KPShadeButton recordEnd;
	private RelativeLayout recordCompleteLayout;
	private long lastUpdateAmplitudeTime;
	private MediaPlayer soundPlayer;
	private WaveView waveView;
	//通知栏变量
	private Notification mNotification;
	private NotificationManager mNotificationManager;
	/**
	 * Cleared whenever the screen is closing on purpose so onPause posts no notification; onResume
	 * sets it back to true.
	 */
	private boolean needShowNf = true;
	private static final int Type_GotoPreview = 0;
	/**
	 * Read from the "key_from_what" extra (default -1) and passed unchanged to the preview screen.
	 */
	private int from = -1;
	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With a non-positive screen width the screen closes at once, before any view, call
		// listener or audio service connection is set up.
		if (ScreenUtil.getWidthPixels() <= 0) {
			needShowNf = false;
			finish();
			return;
		}
		if (getIntent() != null) {
			from = getIntent().getIntExtra("key_from_what", -1);
		}
		setContentView(R.layout.activity_record);
		setTitle("录音中");
		findViewById(R.id.navigation_btn_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				userFinishRecord();
			}
		});
		waveView = (WaveView) findViewById(R.id.waveView);
		ViewGroup.LayoutParams iv_params_b = waveView.getLayoutParams();
		// Makes the wave view a square whose side equals the screen width.
		iv_params_b.height = ScreenUtil.getWidthPixels();
		iv_params_b.width = ScreenUtil.getWidthPixels();
		waveView.setLayoutParams(iv_params_b);
		recProgressBar = (ProgressBar) findViewById(R.id.rec_progressbar);
		passTime = (TextView) findViewById(R.id.passTime);
		recordEnd = (KPShadeButton) findViewById(R.id.recordComplete);
		recordEnd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ignores clicks before recording has begun: no storage directory yet, or neither
				// a running segment nor accumulated time.
				if (recordDir == null || (startRecTime == 0 && totalTime == 0)) {
					return;
				}
				// While paused totalTime already holds everything recorded; otherwise the running
				// segment is added. Example: 3 s recorded, paused, resumed 1 s ago gives 1,000 +
				// 3,000 = 4,000 ms, under 5,000, so the toast shows.
				if ((rect_state == 2 && totalTime < MinRecTime) ||
						(System.currentTimeMillis() - startRecTime + totalTime < MinRecTime)){
					showToast("音频不能少于5秒");
				} else {
					stopRec(Type_GotoPreview);
					UmengReport.onEvent("44043");
				}
			}
		});
		recordState = (KPShadeButton) findViewById(R.id.recordState);
		recordState.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Acts only when the permission is already granted; transitions are 0 to 1
				// (start), 1 to 2 (pause) and 2 to 1 (resume), each swapping the button image.
				if (requireSomePermission())
					if (rect_state == 0) {
						startRecExcute();
						recordState.setBackgroundResource(R.drawable.button_record_pause);
						rect_state = 1;
						UmengReport.onEvent("44042");
					} else if (rect_state == 1) {
						pauseRec();
						recordState.setBackgroundResource(R.drawable.button_record_continue);
						rect_state = 2;
					
					} else if (rect_state == 2) {
						resumeRecExcute();
						recordState.setBackgroundResource(R.drawable.button_record_pause);
						rect_state = 1;
					}
			}
		});
		recordCompleteLayout = (RelativeLayout) findViewById(R.id.recordSaveLayout);
		mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		mPhoneStateListener=new PhoneStateListener(){
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				switch (state){
					case TelephonyManager.CALL_STATE_RINGING:                // 来电 
					case TelephonyManager.CALL_STATE_OFFHOOK:
						// Stops and goes to preview once any segment has started, without the
						// minimum-length check the finish button applies.
						if (startRecTime > 0) {
							stopRec(Type_GotoPreview);
						}
						break;
				}
			};
		};
		mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		UmengTimeReport.onRecordBegin();
        KPReport.onAction(110003L);
		isActive = true;
		// On connection, pauses whichever audio client holds focus, but only while isActive, which
		// the completion message clears.
		mFuture = AudioService.requestClientWraper(this, new AudioServiceListener() {
			
			@Override
			public void onClientDisconnect() {
			}
			
			@Override
			public void onClientConnect(AudioService.ClientWraper service) {
				AudioClient iClient = service.getFocusClient();
				if (iClient != null && isActive) {
					iClient.pause();
				}
			}
		});
	}
	
	/**
	 * Returns true only when RECORD_AUDIO is already granted; otherwise it starts a request (code
	 * 0) with a rationale and returns false so the click does nothing.
	 */
	private boolean requireSomePermission() {
		String[] permList = new String[1];
		permList[0] = Manifest.permission.RECORD_AUDIO;
		if (EasyPermissions.hasPermissions(this, permList))
			return true;
		EasyPermissions.requestPermissions(this, "请打开录音权限\n点击确认打开录音权限，宝贝声音更精彩。", 
				 0, permList);
		return false;
	}
	
	/**
	 * Shared by the back key and the navigation back button. Once recording has started, a dialog
	 * offers two paths: one listener stops and goes to preview with what was recorded, the other
	 * closes without saving or a notification. Always returns true so the key event is consumed.
	 */
	private boolean userFinishRecord() {
		if (startRecTime > 0) {
			new AskInfoDialog(this, new AskInfoDialog.AskInfoDialogListener() {
				
				@Override
				public void onOkClick(Object extra) {
					stopRec(Type_GotoPreview);
				}
			}).setInfo("你确定放弃本次录音吗？").setOKListener(new AskInfoDialog.AskInfoDialogListener() {
				
				@Override
				public void onOkClick(Object extra) {
					needShowNf = false;
					finish();
				}
			}).setCanceledOnTouchOutside(true).show();
		} else {
			needShowNf = false;
			finish();
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			return userFinishRecord();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		// Disconnects from the audio service, cancels any pending or shown notification, releases
		// the player and recorder and stops listening for calls; exceptions and errors are only
		// logged so super.onDestroy still runs.
		try {
			if (mFuture != null) {
				AudioService.liveService(this, mFuture);
			}
			handler.removeMessages(MSG_ShowNotification);
			hideNotification();
			if(soundPlayer!=null){
				soundPlayer.release();
				soundPlayer=null;
			}
			handler.removeMessages(MSG_Refresh_Progress);
			if(mPCMAudioRecorder != null){
				mPCMAudioRecorder.release();
				mPCMAudioRecorder = null;
			}
			UmengTimeReport.onRecordEnd();
			mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
			mPhoneStateListener = null;
		}catch(Exception e){
		      KPLog.w(e);
		}catch(Error e){
			KPLog.e(e);
		}
		super.onDestroy();
	};
	
	
	/**
	 * Reschedules itself every 500 ms until the limit. Example: a segment started 10 s ago plus 20
	 * s accumulated gives recTime 30,000 ms and 10 percent.
	 */
	private void refreshProgress(){
		handler.removeMessages(MSG_Refresh_Progress);
		long recTime = (System.currentTimeMillis() - startRecTime + totalTime);
		int percent = (int)(recTime *100 / MaxRecTime);
		recProgressBar.setProgress(percent);
		String time = TimeUtil.getPlaytimeWithMsec(recTime);
		passTime.setText(time);
		if(recTime < MaxRecTime){
			handler.sendEmptyMessageDelayed(MSG_Refresh_Progress, Interval_Refresh_Progress);
		} else {
			stopRec(Type_GotoPreview);
		}
	}

	
	
	public static final String Data_RecPath="RecPath";
	public static final String Data_RecLenth="RecLenth";

	/**
	 * 0 never started, 1 recording, 2 paused; changed only by the record button handler.
	 */
	private int rect_state = 0;
	private PCMAudioRecorder mPCMAudioRecorder = null;
	private String recordDir = null;
	private String recordTempFilePath = null;
	private String recordFilePath=null;
	/**
	 * Wall-clock start of the current segment, set in onRecordStart and onRecordResume; stays 0
	 * until the first segment starts.
	 */
	private long startRecTime=0;
	/**
	 * Sum of closed segments in milliseconds, added to in onRecordPause and in stopRec when
	 * stopping while recording; sent to preview as the length.
	 */
	long totalTime=0;

	private void pauseRec() {
		handler.removeMessages(MSG_Refresh_Progress);
		if(mPCMAudioRecorder != null){
			mPCMAudioRecorder.pause();
		}
	}

	private void stopRec(final int type){
		handler.removeMessages(MSG_Refresh_Progress);
		// A paused recording already had its segment added by onRecordPause, so only state 1 adds
		// it here.
		if(rect_state == 1){ //录音状态下
			totalTime += (System.currentTimeMillis() - startRecTime);
		}
		if(mPCMAudioRecorder != null){
			// The type is handed back by the recorder in onRecordStop, where only Type_GotoPreview
			// leads to preview.
			mPCMAudioRecorder.stop(type);
		}
		if(soundPlayer!=null){
			soundPlayer.stop();
		}
	}
	

	private void startRecExcute() {
		handler.removeMessages(MSG_Refresh_Progress);

		recordDir = PCMAudioRecorder.getStorePath();
		if (recordDir == null) {
			showToast("手机存储空间不足");
			return;
		}
		// The listener is created once and kept for later starts.
		if(mPCMAudioRecorder == null){
			mPCMAudioRecorder = new PCMAudioRecorder();
			mPCMAudioRecorder.setOnRecordListener(new PCMAudioRecorder.OnRecordListener() {

				@Override
				public void onRecordStop(final int type){
					if(recordDir == null || recordTempFilePath == null){
						return;
					}
					// Renames the temp file to a name ending in the current time, then posts
					// completion; if the temp file is missing, completion is still posted with
					// recordFilePath unchanged.
					if(type == Type_GotoPreview){
						final File temp = new File(recordTempFilePath);
						if (temp.exists()) {
							recordFilePath = recordDir + File.separator + ".local_audio_" + System.currentTimeMillis();
							final File mRecFile = new File(recordFilePath);
							temp.renameTo(mRecFile);
						}
						handler.sendEmptyMessage(MSG_Record_Completed);
					}
				}
				
				@Override
				public void onRecordStart(){
					startRecTime=System.currentTimeMillis();
					handler.sendEmptyMessageDelayed(MSG_Refresh_Progress,
							Interval_Refresh_Progress);
				}
				
				@Override
				public void onAmplitude(final PCMAudioRecorder.WaveData waveData){
					long cur = System.currentTimeMillis();
					// removeMessages leaves only the newest waveform frame queued.
					if (cur - lastUpdateAmplitudeTime > Interval_Update_Amplitude) { //每多少毫秒更新一次声压
						lastUpdateAmplitudeTime = cur;
						handler.removeMessages(MSG_Update_Amplitude);
						handler.obtainMessage(MSG_Update_Amplitude, waveData).sendToTarget();
					}
				}

				@Override
				public void onRecordPause() {
					totalTime += (System.currentTimeMillis() - startRecTime);
				}

				@Override
				public void onRecordResume() {
					startRecTime=System.currentTimeMillis();
					handler.sendEmptyMessageDelayed(MSG_Refresh_Progress,
							Interval_Refresh_Progress);
				}
			});
		}
		// Every start writes to the same temp file in the storage directory; a failed prepare
		// aborts before starting.
		recordTempFilePath = recordDir + File.separator + ".pcmtemp";
		mPCMAudioRecorder.setOutputFile(recordTempFilePath);
		if (!mPCMAudioRecorder.prepare()) {
			showToast("录音文件创建失败");
			return;
		}
		mPCMAudioRecorder.start();
		// The finish controls appear only after the recorder has been started.
		recordCompleteLayout.setVisibility(View.VISIBLE);
	}
	
	
	private void resumeRecExcute() {
		handler.removeMessages(MSG_Refresh_Progress);
		if(mPCMAudioRecorder != null){
			mPCMAudioRecorder.resume();
		}
	}

	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_Refresh_Progress:
				refreshProgress();
				break;
			// Disables the notification and the audio-client pause, closes this screen and opens
			// preview with the file path, total length, this screen's extras and the origin code.
			case MSG_Record_Completed:
				RecordActivity.this.showToast("录制完毕");
				needShowNf = false;
				isActive = false;
				finish();
				Intent it = new Intent(RecordActivity.this, RecordPreviewActivity.class);
				it.putExtra(Data_RecPath, recordFilePath);
				it.putExtra(Data_RecLenth, totalTime);
				it.putExtra("RecordActivity", getIntent().getExtras()); 
				it.putExtra("key_from_what", from);
				startActivity(it);
				break;
			case MSG_Update_Amplitude:
				Object o = msg.obj;
				if (o instanceof PCMAudioRecorder.WaveData) {
					PCMAudioRecorder.WaveData waveData = (PCMAudioRecorder.WaveData) o;
					waveView.setWaveData(waveData);
				}
				break;
			case MSG_ShowNotification:
				showNotification();
				break;
			default:
				
				break;
			}
		};
	};

	@Override
	public void onPause (){
		super.onPause();
		// The 900 ms delay lets onResume cancel the message, so a brief pause shows no
		// notification.
		if (needShowNf) {
			handler.sendEmptyMessageDelayed(MSG_ShowNotification, 900);
		}
	}
	
	@Override
	public void onResume (){
		super.onResume();
		needShowNf = true;
		handler.removeMessages(MSG_ShowNotification);
		hideNotification();
	}

	private TelephonyManager	mTelephonyManager;
	private PhoneStateListener mPhoneStateListener;

	private AudioService.ConnectionFuture mFuture = null;
	private boolean isActive = false;
	
	@Override
	public String getPageName() {
		return PAGE_NAME;
	}

	public void showNotification() {
		if(mNotificationManager==null){	
			mNotificationManager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		}
		String showInfo = "正在录音";
		// startRecTime is 0 until a segment starts, so the text reads as preparing until then.
		if(0 == startRecTime){
			showInfo = "准备录音";
		}
		// Tapping the notification relaunches the app's main launcher activity, bringing its
		// existing task forward.
		Intent intent = new Intent(this, BabyTingActivity.class);
		intent.setAction(Intent.ACTION_MAIN);  
	    intent.addCategory(Intent.CATEGORY_LAUNCHER);
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		mNotification = new Notification.Builder(this).setContentTitle("宝贝听听")
				.setContentText(showInfo)
				.setContentIntent(PendingIntent.getActivity(this, 0, intent, 0))
				.setSmallIcon(R.drawable.newicon)
				.setWhen(System.currentTimeMillis()).build();
		// Assigning the flag replaces any flags the builder set, making the notification ongoing.
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;
		mNotificationManager.notify(RecordActivityNotificationId, mNotification);
	}

	public void hideNotification(){
		if(mNotificationManager!=null)
			mNotificationManager.cancel(RecordActivityNotificationId);
	}
	/**
	 * Refuses with a dialog and returns false when storage is absent or has under 30 MiB
	 * (31,457,280 bytes) free; otherwise optionally finishes the caller, then starts the given
	 * intent and returns true.
	 */
	public static boolean startToRecordActivity(Activity activity, Intent intent, boolean finish) {
		if(!FileUtils.isStorageDeviceAvailable()){
			new InfoDialog(activity).setInfo("录音需要SD卡支持，请插入SD卡！").show();
			return false;
		} else if (FileUtils.getDeviceStorage().getAvailableStorageInByte() < 1024 * 1024 * 30) {
			new InfoDialog(activity).setInfo("SD卡空间不足，请删除一些再录音！").show();
			return false;
		}
		if (finish)
			activity.finish();
		activity.startActivity(intent);
		return true;
	}
}
