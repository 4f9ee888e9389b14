/*
 * Drives the round play button in the bottom bar, which is built as a shaped image view inside
 * midBtn. Tapping it resumes the focused audio client and opens the screen that fits the client
 * type: type 2 opens the story player, type 5 opens the live radio page, and anything else opens
 * BlankPlayingActivity. SmartbarPublicListener gets player events through getPublicListener. After
 * initWithActivity has set its isPrepared flag, the listener syncs the button, the rotating icon
 * and the notification; it calls the home adapter listener even before that. The notification
 * controller is taken lazily from the activity's audio wrapper and is cleared each time
 * initWithActivity runs.
 */
package com.pf.babytingrapidly.ui.controller;

import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.notification.NotifyPlayController;
import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.player.audio.AudioPlayerListener;
import com.pf.babytingrapidly.player.audio.AudioService;
import com.pf.babytingrapidly.player.audio.radio.LiveRadio;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.threadpool.ThreadManager;
import com.pf.babytingrapidly.ui.BabyTingActivity;
import com.pf.babytingrapidly.ui.BlankPlayingActivity;
import com.pf.babytingrapidly.ui.adapter.HomeAdapter;
import com.pf.babytingrapidly.ui.fragment.WMRadioFragment;
import com.pf.babytingrapidly.utils.ClickCtlUtil;
import com.pf.babytingrapidly.view.KPShapedImageView;

public class SmartBarController implements View.OnClickListener
{
	/** constant variable */
	private static final int REFRESH_INDICATOR = 101;
	public static boolean hotFixState=false;
	/** static variable */
	private static SmartBarController mInstance = null;

	public static synchronized SmartBarController getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new SmartBarController();
		}
		return mInstance;
	}

	/** family variable */
	private BabyTingActivity mActivity;
	private RelativeLayout midBtn;
	private ImageView bgImg;
	private KPShapedImageView play_show;
	private Animation mLoadingAnimation = null;
	private SmartbarPublicListener mListener = new SmartbarPublicListener();
	/**
	 * Filled lazily by initNotifyController; stays null while no activity or wrapper is available.
	 */
	private NotifyPlayController mNotifyController = null;
	// 标示当前播放进度的动画
	private boolean isStartAnimation = false;
	/**
	 * Optional home-screen callback; each use checks it for null first.
	 */
	private HomeAdapter.HomePlayUiListener mHomeUiListener = null;

	/**
	 * Must run before the click and playback methods, because most of them read mActivity without
	 * a null check.
	 */
	public SmartBarController initWithActivity(BabyTingActivity activity)
	{
		mActivity = activity;
		// 新的主界面绑定的是新的AudioService，通知栏控制器需重新获取
		mNotifyController = null;
		midBtn = (RelativeLayout) mActivity.findViewById(R.id.midBTN);
		bgImg = (ImageView) midBtn.findViewById(R.id.bgImg);
		// The icon is created in code. The id wave_show is what routes its taps to the matching
		// case in onClick.
		play_show = new KPShapedImageView(mActivity.getBaseContext());
		play_show.setShapeMode(2);
		play_show.setId(R.id.wave_show);
		
		// 以背景图为参照
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bgImg.getLayoutParams());
		int padding=SizeUtils.dp2px(5);
		params.setMargins(padding,padding,padding,padding);
		midBtn.addView(play_show, params);
		play_show.setOnClickListener(this);
		play_show.setImageResource(R.drawable.tab_show_play_icon);
		
		// From here on the listener refreshes the bar on player events; events that arrive earlier
		// are ignored except for the home callbacks.
		mListener.isPrepared = true;
		setPauseView(true);
		return this;
	}

	/**
	 * Syncs the button with the focused client's playing state, then loads the cover for a Story
	 * item; a null client resets the button instead.
	 */
	public void resumeSmartBar()
	{
		AudioService.ClientWraper iWraper = mActivity.getAudioWrapper();
		if (iWraper == null)
		{
			return;
		}
		AudioClient iClient = iWraper.getFocusClient();
		if (iClient != null)
		{
			if (iClient.isPlaying())
			{
				if (iClient.isLoading())
				{
					handleBufferStart();
				}
				else
				{
					handleBufferEnd();
				}
				setPlayBtnState(true);
			}
			else
			{
				handleBufferEnd();
				setPlayBtnState(false);
			}
			// Items that are not Story, such as a live radio, leave the last loaded image in
			// place.
			if(iClient.getCurItem()!=null&&iClient.getCurItem() instanceof Story)
			{
				Story iStory=(Story)iClient.getCurItem();
				if(iStory!=null)
				Glide.with(play_show).load(iStory.storyLogoUrl).placeholder(R.drawable.local_default_story_icon).into(play_show);
			}

		}
		else
		{
			resetSmartBar();
		}
	}

	public void resetSmartBar()
	{
		setPlayBtnState(false);
	}

	public void setHomePlayUIListener(HomeAdapter.HomePlayUiListener iListener)
	{
		mHomeUiListener = iListener;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.wave_show:
			// Drops the tap when canClick(200) returns false, so rapid repeated taps do not start
			// playback and open the screen twice.
			if (!ClickCtlUtil.getInstance().canClick(200)) return;
			start();
			showCurrentPlayingView();
			UmengReport.onEvent("player_btn");
			break;
		default:
			break;
		}
	}

	/**
	 * True only when a wrapper, a focused client and a current item all exist.
	 */
	private boolean isDoBtnLogic()
	{
		AudioService.ClientWraper iWraper = mActivity.getAudioWrapper();
		if (iWraper == null)
		{
			return false;
		}
		AudioClient iClient = iWraper.getFocusClient();
		if (iClient != null && iClient.getCurItem() != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * 如果在本地电台 没有必要跳入blankplayer
	 */
	public void showCurrentPlayingView()
	{
		// Any missing wrapper, client or item falls back to the blank playing screen. A type 5
		// client whose LiveRadio is null opens nothing.
		AudioService.ClientWraper iWraper = mActivity.getAudioWrapper();
		if (iWraper == null)
		{
			showBlankPlayView();
			return;
		}
		AudioClient iClient = iWraper.getFocusClient();
		if (iClient != null)
		{
			int iType = iClient.getType(); // 正在播放的类型
			if (iClient.getCurItem() != null)
			{
				switch (iType)
				{
				case 2: // story client
					StoryPlayController.showAudioPlayingView(mActivity);
					break;
				case 5: // live radio client
					// Reads the item through RadioController's own wrapper, not through
					// mActivity's.
					LiveRadio liveRadio = RadioController.getInstance().getLiveRadio();
					if (liveRadio != null)
					{
						WMRadioFragment.startWMRadioFragment(mActivity,
								WMRadioFragment.newInstance(liveRadio.radioId, liveRadio.radioName));
					}
					break;
				default:
					showBlankPlayView();
					break;
				}

			}
			else
			{
				showBlankPlayView();
			}
		}
		else
		{
			showBlankPlayView();
		}
	}

	private void showBlankPlayView()
	{
		Intent intent = new Intent(mActivity, BlankPlayingActivity.class);
		mActivity.startActivity(intent);
		mActivity.overridePendingTransition(R.anim.from_buttom_in, R.anim.alpha_out);
	}

	/**
	 * For type 2, resumes when the story controller is prepared and otherwise plays the list's
	 * current item; the loading/playing check then runs again after either branch. For type 5 it
	 * only calls start, and other types do nothing here.
	 */
	private void start()
	{
		AudioService.ClientWraper iWraper = mActivity.getAudioWrapper();
		if (iWraper == null)
		{
			return;
		}
		AudioClient iClient = iWraper.getFocusClient();
		if (iClient != null)
		{
			int type = iClient.getType();
			switch (type)
			{
			case 2:
				// 如果客户端已经准备就绪，则直接进行播放操作。
				if (StoryPlayController.getInstance().isPrepare())
				{
					if (iClient.isLoading())
					{
						handleBufferStart();
					}
					else if (!iClient.isPlaying())
					{
						iClient.start();
						setPlayBtnState(false);
					}
				}
				// 客户端没有就绪，开始播放客户端选项。
				else
				{
					iClient.play(StoryPlayController.getInstance().getListLogic().getItem(), true, true);
				}
				if (iClient.isLoading())
				{
					handleBufferStart();
				}
				else if (!iClient.isPlaying())
				{
					iClient.start();
					setPlayBtnState(false);
				}
				break;
			case 5:
				iClient.start();
				break;
			}
			// Runs for every client type and casts the story list's current item to Story.
			Story s = (Story) StoryPlayController.getInstance().getListLogic().getItem();
			if (s != null)
			{
				Log.e(">>>>", "updateAudioAlbumStoryList11111");
				StoryPlayController.getInstance().updateAudioAlbumStoryList(s);
			}
		}
	}

	/**
	 * true always stops the spin. false mirrors the focused client's playing state, and nothing
	 * changes when the activity, wrapper or client is missing.
	 */
	public void setPlayIndicator(boolean isForceStop)
	{
		if (isForceStop)
		{
			resetTabShow(false);
		}
		else
		{
			if (mActivity == null)
			{
				return;
			}
			AudioService.ClientWraper iWraper = mActivity.getAudioWrapper();
			if (iWraper == null)
			{
				return;
			}
			AudioClient iClient = iWraper.getFocusClient();
			if (iClient != null)
			{
				resetTabShow(iClient.isPlaying());
			}
		}
	}

	public void setPauseView(boolean isVisible)
	{
		Log.e("isVisible", isVisible + "");
	}

	private void resetTabShow(boolean isPlaying)
	{
		if (isPlaying)
		{
			// 是否可见
			if (play_show != null && play_show.getGlobalVisibleRect(new Rect()))
			{
				if (!isStartAnimation)
				{
					refreshPlayIndicator();
				}
			}
			else
			{
				// When the icon is hidden, pending REFRESH_INDICATOR messages are removed but a
				// spin that is already running is not cancelled.
				ThreadManager.getMainThreadHandler().removeMessages(REFRESH_INDICATOR);
			}
		}
		else
		{
			if (play_show != null && play_show.getAnimation() != null)
			{
				play_show.getAnimation().cancel();
			}
			// Cleared so that the next onStart can start a new spin.
			isStartAnimation = false;
			ThreadManager.getMainThreadHandler().removeMessages(REFRESH_INDICATOR);
		}

	}

	private void refreshPlayIndicator()
	{
		isStartAnimation = true;
		// The pivot is the view's centre (0.5, 0.5 of its own size). With the 10000 ms duration
		// and repeat count -1, it makes one full turn every 10 seconds for as long as the
		// animation runs.
		Animation rotate = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		LinearInterpolator lin = new LinearInterpolator();
		rotate.setInterpolator(lin); // 设置插入器,LinearInterpolator匀速变化的。
		rotate.setDuration(10000); // 设置动画的持续时间
		rotate.setRepeatCount(-1); // Animation.INFINITE 表示无限循环
		rotate.setFillAfter(true); // 如果设置为true，则控件动画结束时，将保持动画最后时的状态。
		rotate.setStartOffset(0);
		play_show.startAnimation(rotate);
		play_show.getAnimation().setAnimationListener(new Animation.AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation animation)
			{

			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{

			}
		});
	}

	public void handleBufferStart()
	{
	}

	public void handleBufferEnd()
	{
	}

	public void setPlayBtnState(boolean checked)
	{
		
	}

	public AudioPlayerListener getPublicListener()
	{
		return mListener;
	}

	/**
	 * A no-op when no notification controller can be obtained yet.
	 */
	public void clearNotify()
	{
		initNotifyController();
		if (mNotifyController != null)
		{
			mNotifyController.cancelNotification();
		}
	}

	@SuppressWarnings("static-access")
	private void showNotify(PlayItem iItem)
	{
		initNotifyController();
		if (mNotifyController != null)
		{
			mNotifyController.displayNotifcation(iItem);
		}
	}

	private void refreshNotify()
	{
		initNotifyController();
		if (mNotifyController != null)
		{
			mNotifyController.refreshNotification();
		}
	}

	/**
	 * Caches the first controller it finds; while the activity or wrapper is missing, it stays
	 * null and the next call tries again.
	 */
	private void initNotifyController()
	{
		if (mNotifyController == null)
		{
			if (mActivity == null)
			{
				return;
			}
			AudioService.ClientWraper iWraper = mActivity.getAudioWrapper();
			if (iWraper == null)
			{
				return;
			}
			mNotifyController = iWraper.getNotifyController();
		}
	}

	private void refreshHomeOnStart()
	{
		AudioService.ClientWraper iWraper = mActivity.getAudioWrapper();
		if (iWraper != null)
		{
			AudioClient iClient = iWraper.getFocusClient();
			if (iClient != null && iClient.getCurItem() != null)
			{
				if (mHomeUiListener != null)
				{
					mHomeUiListener.onStart(iClient.getCurItem());
				}
			}
		}
	}

	private void refreshHomeOnPause()
	{
		if (mHomeUiListener != null)
		{
			mHomeUiListener.onPause();
		}
	}

	private class SmartbarPublicListener implements AudioPlayerListener
	{
		/**
		 * False until initWithActivity sets it; it gates all bar and notification work in the
		 * callbacks below.
		 */
		private boolean isPrepared = false;
		/**
		 * Set by onSetPlayItem while prepared; onStart uses it to show the notification.
		 */
		private PlayItem mPlayItem = null;

		@Override
		public void onClientDisconnect()
		{
		}

		@Override
		public void onClientConnect(AudioService.ClientWraper service)
		{
		}

		@Override
		public void onBufferUpdata(int aCurTime, int aTotalTime)
		{

		}

		@Override
		public void onGetTotalTime(int aTotalTime)
		{
			if (isPrepared)
			{
				resumeSmartBar();
			}
		}

		@Override
		public void onStart()
		{
			if (isPrepared)
			{
				resumeSmartBar();
				resetTabShow(true);
				if (mPlayItem != null)
				{
					// The notification is shown for the stored item first and then refreshed.
					showNotify(mPlayItem);
				}
				refreshNotify();
			}
			// Runs outside the isPrepared check, so the home screen is told even before the bar is
			// set up.
			refreshHomeOnStart();
		}

		@Override
		public void onPause()
		{
			if (isPrepared)
			{
				resumeSmartBar();
				resetTabShow(false);
				refreshNotify();
			}
			refreshHomeOnPause();
		}

		@Override
		public void onLoading()
		{
			if (isPrepared)
			{
				handleBufferStart();
			}
		}

		@Override
		public void onSetPlayItem(PlayItem aItem)
		{
			if (isPrepared)
			{
				resumeSmartBar();
				// The bar is resynced before the new item is stored, so the item is only used by
				// the next onStart.
				mPlayItem = aItem;
			}
			refreshHomeOnStart();
		}

		@Override
		public void onError(int aStatus)
		{
			if (isPrepared)
			{
				resumeSmartBar();
				resetTabShow(false);
			}
			refreshHomeOnPause();
		}

		@Override
		public void onPlayTime(int aCurTime)
		{

		}

		@Override
		public void onComplete(boolean isPlayFinish)
		{

			if (isPrepared)
			{
				handleBufferEnd();
				setPlayBtnState(false);
			}
		}
	}

}
