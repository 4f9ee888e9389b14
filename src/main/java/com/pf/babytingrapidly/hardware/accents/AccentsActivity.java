/*
 * Runs a voice-changer screen: mode buttons choose the static AccentsManage scene, and holding the
 * talk button records through an AccentsManage instance while a full-screen CustomRecordDialog
 * follows the finger. A press on the talk button builds the dialog, starts the recorder and arms a
 * 60-second timer. Lifting the finger lets the dialog decide to send or cancel, which is routed
 * back to stopAudioRecording or cancelRecording. AccentsManage then reports progress through the
 * RecorderListener callbacks, which marshal onto the UI thread. The end, cancel and error
 * callbacks dismiss the dialog, clear isRecording and drop the timer.
 */
package com.pf.babytingrapidly.hardware.accents;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.hardware.ui.HardwareActivity;
import com.pf.babytingrapidly.report.MMReport;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.ToastUtil;

public class AccentsActivity extends HardwareActivity implements View.OnClickListener,
        View.OnTouchListener,AccentsManage.RecorderListener {

    /**
     * Id of the mode button shown as selected; it starts as the monster button, so that scene is
     * applied on creation.
     */
    private int currenModeId = R.id.btn_monster;
    
    /**
     * Static, so the talk-button press count survives across instances of this activity within the
     * process.
     */
    private static byte CURRENT_ACCENTS = 0;
    private static final byte MAX_ACCENTS = 2;
    
    private ImageView animationIV;
    private AnimationDrawable animationDrawable;
    
    /**
     * Recreated for every recording and set back to null when dismissed, so each use below checks
     * it for null.
     */
    private CustomRecordDialog pttDlg;
    private View talkView;
    /**
     * Guards against starting a second recording and gates forwarding of touch events; it is
     * cleared only in dismissRecordDialog.
     */
    boolean isRecording = false;
    private static final int RECORD_END = 0;
    /**
     * Enforces the maximum recording length: the delayed RECORD_END message ends the recording as
     * if the user had released to send.
     */
    Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			if(msg.what == RECORD_END){
				// The timer may fire after a recording was already ended or cancelled; in that
				// case it does nothing.
				if(isRecording) {
					pttDlg.stopRecord();
				}
			}
			return false;
		}
	});
    
    private AccentsManage accentsManage = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hardware_accents_activity);
        setTitle(R.string.hardware_accents_name_text);

        initUI();
        MMReport.onActionCreate(12);
        UmengReport.onEvent("58009");
    }



    @Override
    public void onDestroy() {
        // Removes the pending timer first so it cannot reach a dialog that is being torn down,
        // then releases the dialog, animation and recorder.
        handler.removeMessages(RECORD_END);
        if (pttDlg != null && pttDlg.isShowing()) {
            pttDlg.dismiss();
        }
        pttDlg = null;
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        if(accentsManage!=null){
        	accentsManage.close();
        	accentsManage = null;
        }
        MMReport.onActionStop(12);
        super.onDestroy();
    }

    private void initUI() {
        animationIV = (ImageView) findViewById(R.id.accents_animation);
        // The ImageView's drawable is assumed to be an AnimationDrawable; it is stopped again in
        // onDestroy.
        animationDrawable = (AnimationDrawable) animationIV.getDrawable();
        animationDrawable.start();

        talkView = findViewById(R.id.btn_accents_start);
        talkView.setOnTouchListener(this);
        
        // Called with the current id, so no backgrounds change here; only the matching scene is
        // set.
        updateVoiceState(currenModeId);

        View backBtn = findViewById(R.id.navigation_btn_back);
        if (backBtn != null) {
            backBtn.setOnClickListener(this);
        }
    }
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	MMReport.onActionPause(12);
    }

    private void updateVoiceState(int id) {
        // Moves the selected background from the previously chosen button to the new one before
        // remembering the new id.
        if (id != currenModeId) {
            findViewById(currenModeId).setBackgroundResource(0);
            findViewById(id).setBackgroundResource(R.drawable.accent_selected_bg);
            currenModeId = id;
        }

        // The scene is set through a static setter, so it is in place before any AccentsManage is
        // created in startRecord.
        switch (id) {
            case R.id.btn_monster:
                AccentsManage.setAccentsScene(AccentsManage.AccentsScene.MONSTER);
                break;

            case R.id.btn_baby:
                AccentsManage.setAccentsScene(AccentsManage.AccentsScene.BABY);
                break;

            case R.id.btn_transformer:
                AccentsManage.setAccentsScene(AccentsManage.AccentsScene.TRANSFORMERS);
                break;

            case R.id.btn_cat:
                AccentsManage.setAccentsScene(AccentsManage.AccentsScene.CAT);
                break;

            case R.id.btn_voice:
                AccentsManage.setAccentsScene(AccentsManage.AccentsScene.NONE);
                break;
            default:
            	break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.navigation_btn_back:
                onBackPressed();
                break;
            case R.id.btn_monster:

            case R.id.btn_baby:

            case R.id.btn_transformer:

            case R.id.btn_cat:

            case R.id.btn_voice:
                // All five mode buttons share this path; the back button goes through
                // onBackPressed so its report is sent too.
                updateVoiceState(id);
                break;
            default:
            	break;
        }
    }
    
    private void dismissRecordDialog() {
        // Recorder callbacks may arrive off the UI thread, so the dialog and button views are only
        // touched inside runOnUiThread.
        runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Skips dismissal when the activity is finishing or the dialog has no window.
				if (pttDlg != null && pttDlg.isShowing() && pttDlg.getWindow() != null
                        && !isFinishing()) {
                    try {
                        // 防止dialog没附着到window上进行dialog的dismiss操作导致的异常
                        pttDlg.dismiss();
                    } catch (IllegalStateException e) {
                    } catch (IllegalArgumentException e) {
                    }
                    // Restores the talk button's normal look and drops the dialog so the next
                    // press builds a new one.
                    talkView.setBackgroundResource(R.drawable.accents_record_normal);
                    pttDlg = null;
                }
				// Cleared even when there was no dialog to dismiss, so a new press can always
				// start recording again.
				isRecording = false;
			}
        	
        });
    }
    
    private void startAudioRecord() {
        if (pttDlg != null && pttDlg.isShowing()) {
            pttDlg.dismiss();
        }
        // Releasing to send or to cancel also drops the 60-second timer, so it cannot fire for a
        // recording that has already ended.
        pttDlg = new CustomRecordDialog(this, new CustomRecordListener() {
        	@Override
        	public void onRecordToCancel() {
        		cancelRecording();
        		handler.removeMessages(RECORD_END);
        	}
        	@Override
        	public void onRecordToSend() {
        		stopAudioRecording();
        		handler.removeMessages(RECORD_END);
        	}
        });
        
        // While recording, UP and CANCEL events that land on the dialog's window are forwarded to
        // the dialog and consumed, so a release there still sends or cancels.
        View dv = pttDlg.getWindow().getDecorView();
        dv.setOnTouchListener(new View.OnTouchListener() {
        	@Override
        	public boolean onTouch(View v, MotionEvent event) {
        		int what = event.getAction();
        		if ((what == MotionEvent.ACTION_CANCEL || what == MotionEvent.ACTION_UP)
        		        && isRecording && pttDlg != null) {
        			pttDlg.onTouch(event);
        			return true;
        		}
        		return false;
        	}
        });
        
        pttDlg.show();
        // The dialog is shown before recording starts, so the prepare and start callbacks find it
        // in place.
        startRecord();
        // btService comes from HardwareActivity; when it is not connected yet,
        // onBluetoothConnected sends the start report later.
        if(btService.isConnected()) {
        	MMReport.onActionStart(12);
        }
    }

    @Override
    protected void onBluetoothConnected() {
        MMReport.onActionStart(12);
    }


    private void startRecord(){
    	// One AccentsManage is reused for every recording until onDestroy closes it.
    	if(accentsManage == null){
    		accentsManage = new AccentsManage(this);
    	}
    	accentsManage.startRecord();
    	// 60000 ms is the longest a recording may run before RECORD_END stops it.
    	handler.sendEmptyMessageDelayed(RECORD_END, 60000);//60秒录音最大时长
    }
    
    public void stopAudioRecording() {
        // Only stops the recorder; the dialog is dismissed later, when AccentsManage reports
        // onRecorderEnd.
        if(isRecording){
        	accentsManage.stopRecording();
            // Undoes the keep-screen-on flag that onRecorderPrepare added.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public void cancelRecording() {

        if (isRecording) {
        	accentsManage.cancelRecording();
        }
        // Dismissal runs even when nothing is recording, so a stale dialog is still removed.
        dismissRecordDialog();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        int id = v.getId();

        switch (id) {
            case R.id.btn_accents_start:
                if (action == MotionEvent.ACTION_DOWN) {
                    // Postfix increment: presses 1 and 2 compare 0 and 1 against 2 and pass, so
                    // the dialog check applies from the third press onward.
                    if (CURRENT_ACCENTS++ >= MAX_ACCENTS) {
                        // If isShowConnDialog returns true, the press is declined without
                        // recording; otherwise recording goes ahead.
                        if (isShowConnDialog("crack")) {
                            return false;
                        }
                    }

                    if (!isRecording) { // 禁止用户重复开始录音
                        startAudioRecord();
                        // The DOWN event is passed on so the dialog records the cancel threshold
                        // from where the finger first landed.
                        pttDlg.onTouch(event);
                        isRecording = true;
                        talkView.setBackgroundResource(R.drawable.accents_record_pressed);
                        // Returning true claims the gesture, so the following MOVE and UP events
                        // come back to this listener.
                        return true;
                    }

                } else {
                    // MOVE, UP and CANCEL events are forwarded only while a recording is live.
                    if (pttDlg != null && isRecording) {
                        pttDlg.onTouch(event);
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

	@Override
	public void onRecorderPrepare() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The screen is kept on for the whole recording; stopAudioRecording clears the
				// flag.
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				if (pttDlg != null) {
                    // Repeats the PREPARE state; the dialog already entered it in its constructor,
                    // so this changes nothing visible.
                    pttDlg.prepare();
                }
			}
			
		});
		
	}

	@Override
	public void onRecorderStart() {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (pttDlg != null) {
                    // Switches the dialog from its spinner to the level meter, which plays its
                    // short rise-and-fall animation.
                    pttDlg.start();
                }
			}
			
		});
		
	}

	@Override
	public void onRecorderSilceEnd(final int amplitude) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (pttDlg != null) {
                    KPLog.d("amplitude" + amplitude);
                    // Amplitudes are ignored by the dialog until its intro animation has finished.
                    pttDlg.setVoicePreasure(amplitude);
                }
			}
			
		});
	}

	@Override
	public void onRecorderError(final String errorCode) {
		// Dismissal and the toast are both posted to the UI thread; the timer is removed directly.
		dismissRecordDialog();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtil.showToast(errorCode);
			}
		});
		// Error, cancel and end all remove the timer so a later RECORD_END cannot act on a
		// finished recording.
		if(handler.hasMessages(RECORD_END)){
			handler.removeMessages(RECORD_END);
		}
	}

	@Override
	public void onRecorderCancel() {
		dismissRecordDialog();
		if(handler.hasMessages(RECORD_END)){
			handler.removeMessages(RECORD_END);
		}
	}



	@Override
	public void onRecorderEnd() {
		dismissRecordDialog();
		if(handler.hasMessages(RECORD_END)){
			handler.removeMessages(RECORD_END);
		}
	}

	/**
	 * Implemented by the activity when it creates the dialog; the dialog calls exactly one of
	 * these each time a gesture ends.
	 */
	public interface CustomRecordListener {
        public void onRecordToCancel();

        public void onRecordToSend();
    }
	
	/**
	 * Shows recording feedback: a spinner while preparing, then a clipped level meter, and a
	 * cancel prompt when the finger slides far enough up.
	 */
	private static class CustomRecordDialog extends Dialog {

        public static final int STATE_CANCEL_HOVER = 4; // 松开手指可以取消发送
        public static final int STATE_UNDEFINED = -1;
        public static final int STATE_PREPARE = 0; //按钮按下后准备录音处于录音准备状态
        public static final int STATE_PROMPT_START = 1;// 显示语音的动画，表示正在录音
        public static final int STATE_SEND = 3; // 手指滑动，提示松开将会发送录音
        public static final int STATE_RECORDING = 2; // 正在录音
        private static final long PER_STAGE_DURATION = 20;

        /**
         * ClipDrawable levels shown by the meter, within the drawable's 0 to 10000 range; a higher
         * level reveals more of the image.
         */
        private static final int[] PREASURE_LEVELS = new int[] {649, 2077, 3766, 4675, 5584, 6493, 7402, 8311, 10000};
        /**
         * With 9 levels this is 17, the stage at which the intro animation ends.
         */
        private static final int PROMPT_START_STATE = PREASURE_LEVELS.length * 2 - 1;

        // 下拉手势调整距离
        private static final int OFFSET_TO_PROMPT = -130;

        public static final int MSG_PROMPT_START = 1000;

        private CustomRecordListener mListener;

        /**
         * Raw screen Y below which the finger counts as cancelling; it is -1 until the first DOWN.
         */
        private int promptCorrdinate = -1;
        private ClipDrawable mVoicePreasureDrawable;
        private int currentState;
        private TextView mRecordTipsTv;
        private View mRecordingMovementView;
        private TextView mCancelPromptTv;
        private ImageView mCancelIv;
        private View mCancelView;
        /**
         * Stage counter for the intro animation; it starts at 1 and is never reset, so each dialog
         * plays the animation only once.
         */
        private int currentStage = 1;
        private ProgressBar mRecordInitialPb;
        private ImageView mRecordingIntensityIv;

        /**
         * Instantiates a new custom record dialog.
         *
         * @param context the context
         */
        public CustomRecordDialog(Context context, CustomRecordListener listen) {
            super(context, R.style.Dialog_Fullscreen);
            setContentView(R.layout.hardware_accents_record_dialog);
            currentState = STATE_UNDEFINED;
            mListener = listen;
            initUI();
        }

        /**
         * Inits the ui.
         */
        private void initUI() {
            //初始状态
            mRecordingMovementView = findViewById(R.id.recording_movement_ll);
            mRecordInitialPb = (ProgressBar) mRecordingMovementView.findViewById(R.id.voice_init_pb);
            mRecordingIntensityIv = (ImageView) mRecordingMovementView.findViewById(R.id.voice_preasure_iv);
            mVoicePreasureDrawable = (ClipDrawable) mRecordingIntensityIv.getDrawable();
            mRecordTipsTv = (TextView) mRecordingMovementView.findViewById(R.id.voice_recording_tips_tv);

            //取消处理状态
            mCancelView = findViewById(R.id.prompt_cancel_rl);
            mCancelIv = (ImageView) mCancelView.findViewById(R.id.prompt_cancel_iv);
            mCancelPromptTv = (TextView) mCancelView.findViewById(R.id.prompt_cancel_tv);
            // Entering PREPARE here means moves and releases are ignored until start() is called.
            prepare();
        }

        /**
         * On touch.
         *
         * @param event the event
         */
        public void onTouch(MotionEvent event) {
            int action = event.getAction();
            int y = (int) event.getRawY();
            int x = (int) event.getRawX();

            if (action == MotionEvent.ACTION_DOWN) {
                // Raw Y grows downward, so the threshold lies 130 px above the touch: for a press
                // at 800 it is 670.
                promptCorrdinate = y + OFFSET_TO_PROMPT;
            } else if (action == MotionEvent.ACTION_MOVE) {
                updateRecordingView(getState(x, y));
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                KPLog.d("======= MotionEvent.ACTION_UP==========" + action);
                // Decides send or cancel from the release position, then stop acts on the
                // resulting currentState.
                updateRecordingView(getStateForUp(x, y));
                stop(action);
            }
        }


        /**
         * Used by the activity's 60-second timer to end the recording the same way a normal
         * release does.
         */
        public void stopRecord() {
        	mListener.onRecordToSend();
        }
		
        /**
         * Prepare.
         */
        public void prepare() {
        	updateRecordingView(STATE_PREPARE);
        }

        /**
         * Start.
         */
        public void start() {
        	// Sets the lowest level first; each handler message then moves one stage, every 20 ms.
        	updateRecordingView(STATE_PROMPT_START);
            if (mVoicePreasureDrawable != null) {
                mVoicePreasureDrawable.setLevel(PREASURE_LEVELS[0]);
            }
            mHandler.sendEmptyMessageDelayed(MSG_PROMPT_START, PER_STAGE_DURATION);
        }

        /**
         * Sets the voice preasure.
         *
         * @param amplitude the new voice preasure
         */
        public void setVoicePreasure(int amplitude) {
        	// Ignored while preparing or during the intro so live levels don't interfere with the
        	// animation.
        	if(currentState == CustomRecordDialog.STATE_PROMPT_START || currentState == CustomRecordDialog.STATE_PREPARE){
        		return;
        	}
            if (mVoicePreasureDrawable != null) {
                // Amplitude is bucketed by 20 and capped at the last index: 50 gives index 2
                // (level 3766), and 400 would give 20, capped to 8 (level 10000).
                int index = Math.min(amplitude / 20, PREASURE_LEVELS.length - 1);
                KPLog.d("=================" + index);
                mVoicePreasureDrawable.setLevel(PREASURE_LEVELS[index]);
            }
        }

        /**
         * Gets the state.
         *
         * @param x the x
         * @param y the y
         * @return the state
         */
        private int getState(final int x, final int y) {
            // With the threshold at 670, a finger at 650 shows the cancel prompt and a finger at
            // 700 keeps recording.
            if (y < promptCorrdinate) {
                return STATE_CANCEL_HOVER;
            } else {
                return CustomRecordDialog.STATE_RECORDING;
            }
        }

        /**
         * Get state for up.
         *
         * @param x the x
         * @param y the y
         * @return the int
         */
        private int getStateForUp(final int x, final int y) {
            // Same threshold as getState, but a release below it means send rather than recording.
            if (y < promptCorrdinate) {
                return STATE_CANCEL_HOVER;
            } else {
                return CustomRecordDialog.STATE_SEND;
            }
        }

        /**
         * Stop.
         *
         * @param action the action
         */
        private void stop(int action) {
            if (mListener == null) {
                return;
            }
            KPLog.d("=======stop==========" + action);

            // A release while still in PREPARE or PROMPT_START lands in the final branch and
            // cancels.
            if (currentState == STATE_SEND) {
            	
                mListener.onRecordToSend();
            } else if (currentState == STATE_CANCEL_HOVER) {
                mListener.onRecordToCancel();
            } else {
                mListener.onRecordToCancel();
            }
        }

        @Override
        protected void onStop() {
            // Stops pending animation messages so they cannot update views after the dialog has
            // closed.
            mHandler.removeMessages(MSG_PROMPT_START);
            super.onStop();
        }

        /**
         * Steps the pressure level up and back down before switching to the recording state.
         */
        private Handler mHandler = new Handler() {

            @Override
            public void handleMessage(Message message) {
                if (message.what == MSG_PROMPT_START) {
                    // Stages 2 to 17 give indices 1 to 8 and back down to 0: stage 9 gives
                    // 9-0-1=8, stage 17 gives 9-8-1=0, so 16 steps take about 320 ms.
                    currentStage++;
                    if (mVoicePreasureDrawable != null) {
                        int index = PREASURE_LEVELS.length - Math.abs(PREASURE_LEVELS.length - currentStage) - 1;
                        int level = PREASURE_LEVELS[index];
                        mVoicePreasureDrawable.setLevel(level);
                    }
                    // Once stage 17 is reached the loop stops and the dialog moves into RECORDING,
                    // which lets setVoicePreasure take effect.
                    if (currentStage < PROMPT_START_STATE) {
                        mHandler.sendEmptyMessageDelayed(MSG_PROMPT_START, PER_STAGE_DURATION);
                    } else {
                        updateRecordingView(STATE_RECORDING);
                    }
                }
                super.handleMessage(message);
            }
        };

        /**
         * Update recording view.
         *
         * @param state the new recording view
         */
        private void updateRecordingView(int state) {
            // While preparing, only a move to PROMPT_START is accepted, so touch-driven states are
            // ignored until the recorder has started.
            if (currentState == STATE_PREPARE && state != STATE_PROMPT_START) {
                return;
            }
            //语音可见化使用状态控制
            if (state == STATE_PROMPT_START && mHandler.hasMessages(MSG_PROMPT_START)) {
                // Prevents a second start() from restarting an intro animation that is still
                // running.
                return;
            }
            switch (state) {
                case STATE_PREPARE:
                    mRecordingMovementView.setVisibility(View.VISIBLE);
                    mRecordingIntensityIv.setVisibility(View.INVISIBLE);
                    mCancelView.setVisibility(View.GONE);
                    mRecordInitialPb.setVisibility(View.VISIBLE);
                    mRecordTipsTv.setText(R.string.record_in_prepare);
                    break;


                case STATE_PROMPT_START:
                case STATE_RECORDING:
                    mRecordingMovementView.setVisibility(View.VISIBLE);
                    //繁忙状态过后显示强度
                    mRecordingIntensityIv.setVisibility(View.VISIBLE);
                    mCancelView.setVisibility(View.GONE);
                    mRecordInitialPb.setVisibility(View.INVISIBLE);
                    mRecordTipsTv.setText(R.string.record_state_recording);
                    break;
                case STATE_CANCEL_HOVER:
                    //圆形振幅消失
                    mRecordingMovementView.setVisibility(View.GONE);
                    mCancelView.setVisibility(View.VISIBLE);
                    mCancelPromptTv.setText(R.string.hardware_accents_custom_record_hover_to_cancel);
                    // The hover animation is created and started only when entering this state, so
                    // repeated MOVE events don't restart it.
                    if (state == STATE_CANCEL_HOVER && currentState != state) {
                        Drawable drawable = getContext().getResources().getDrawable(R.drawable.
                        		hardware_accents_aio_record_cancel_on_hover_anim);
                        AnimationDrawable ad = (AnimationDrawable) drawable;
                        mCancelIv.setImageDrawable(ad);
                        ad.start();
                    }
                    break;
                default:
                    break;
            }
            // Every accepted state is stored, and stop and setVoicePreasure decide what to do from
            // it.
            currentState = state;
        }
    }
	
}
