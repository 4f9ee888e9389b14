/*
 * Shows one course, audio or video, with its expert card and a list of the course's stories, and
 * plays them through the shared audio client or the embedded video view. The course comes from the
 * local database, or from the server for a banner launch, and then initUI and setExpertInfo fill
 * the list header. PlayController owns the seek bar, play button, spinner, video view and
 * full-screen switch. PlayListener feeds audio-client events into those same controls, and
 * RecommendStoryAdapter rows start stories through PlayController. They share mCourse, mTotalTime,
 * mDragging, mVideoPlayState and mPlayHalfTime, and initValue must set mCourse before
 * PlayController reads it.
 */
package com.pf.babytingrapidly.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.pf.babytingrapidly.database.entity.Course;
import com.pf.babytingrapidly.database.entity.CourseClickData;
import com.pf.babytingrapidly.database.entity.Expert;
import com.pf.babytingrapidly.database.entity.JceTimeStamp;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.sql.CourseSql;
import com.pf.babytingrapidly.database.sql.ExpertSql;
import com.pf.babytingrapidly.database.sql.JceTimeStampSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.net.http.base.util.RequestParamsController;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.stat.RequestListenCourse;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetSpecialistCourse;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.player.audio.AudioPlayerListener;
import com.pf.babytingrapidly.player.audio.AudioService;
import com.pf.babytingrapidly.player.audio.AudioServiceListener;
import com.pf.babytingrapidly.player.video.KPVideoView;
import com.pf.babytingrapidly.player.video.VideoPlayListener;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.ui.adapter.AbsListViewAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractActivity;
import com.pf.babytingrapidly.ui.controller.CourseUseController;
import com.pf.babytingrapidly.ui.controller.ShareController;
import com.pf.babytingrapidly.ui.view.BTStoryOperateDialog;
import com.pf.babytingrapidly.ui.view.CourseImageView;
import com.pf.babytingrapidly.ui.view.InfoDialog;
import com.pf.babytingrapidly.ui.view.KPCheckBox;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.ui.view.ViewAdapter;
import com.pf.babytingrapidly.utils.FileUtils;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.ScreenUtil;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class CourseDetailActivity extends RecordPlayBaseActivity implements
		UmengReport.UmengPage {
	/**
	 * Page name returned by getPageName for the analytics page report.
	 */
	private final String PAGE_NAME = "课程详情";
	/**
	 * Intent extra holding the id of the course to show; a missing value reads as -1 and makes
	 * initValue close the screen.
	 */
	public static final String KEY_COURSE_ID = "key_course_id";
	/**
	 * Intent extra holding the expert id; it selects the expert card and is the key for both the
	 * server course request and its rate-limit timestamp.
	 */
	public static final String KEY_EXPERT_ID = "key_expert_id";
	/**
	 * Backing list of the adapter; requestLocalRecommendStory clears and refills it in place, so
	 * the adapter keeps the same list object.
	 */
	private ArrayList<Story> mRecommendList = new ArrayList<Story>();
	private RecommendStoryAdapter mRecommendStoryAdapter;
	/**
	 * Course shown on screen; it stays null while a banner launch waits for the server, so readers
	 * test it before use.
	 */
	private Course mCourse = null;
	private Expert mExpert = null;
	// 当前的专家id
	private long mExpertID;
	// 当前课程Id
	private long mCourseID;
	/**
	 * Content root, hidden during a banner fetch and shown again by doThingsAfterRequestCourse.
	 */
	private View mLLContent;
	private View mLLCourseIntro;
	private KPRefreshListView mRecommendListView;
	/**
	 * Created in onCreate only after initValue succeeds; it stays null when initValue closes the
	 * screen, which is why the lifecycle methods test it first.
	 */
	private PlayController mPlayController = null;
	/**
	 * Phase of the course video. PLAY and PAUSE keep initUI from resetting the controls, PAUSE
	 * makes the play button resume instead of restart, and BUFFER makes a story tap stop the video
	 * rather than pause it.
	 */
	private enum CoursePlayState {
		ERR, BUFFER,PREPARE, PLAY, PAUSE, STOP
	};
	private CoursePlayState mVideoPlayState = CoursePlayState.STOP;

	private TextView mCourseTitle;
	private TextView mCoursePlayCount;
	private TextView mCourseIntro;
	private TextView mCourseIntroTip;
	private View mCourseIntroMore;

	private TextView mRecommendStoryTip;

	private TextView mShareIcon;

	/**
	 * Duration in milliseconds of whatever item the audio client last reported through
	 * onGetTotalTime; play positions are divided by it to get seek-bar progress.
	 */
	private long mTotalTime = 0;

	private Animation mLoadingAnimation;

	/**
	 * True while the user drags the seek bar; it stops playback callbacks from moving the thumb
	 * under the finger.
	 */
	boolean mDragging = false;

	/**
	 * Set once playback passes half of mTotalTime, so CourseUseController.onCourseUsed fires once
	 * per start; it is cleared whenever a new item or a fresh video play begins.
	 */
	boolean mPlayHalfTime = false;

	/**
	 * Enabled in onResume and after a server load, only for video courses, and disabled in
	 * onPause; its callback does nothing.
	 */
	private VideoOrientationListener mVideoOrientationListener;

	/**
	 * True between fullScreen and notFullScreen; finish() checks it to leave full screen instead
	 * of closing.
	 */
	private boolean isFullScreen = false;
	// 请求课节服务器
	private RequestGetSpecialistCourse mCourseRequest = null;
	/**
	 * One listener instance, attached to the audio client each time the service connects.
	 */
	private PlayListener mListener = new PlayListener();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_detail);
		ViewAdapter.initWithContext(this, 640);

		mLLContent = findViewById(R.id.ll_content);
		// initValue has already called finish() when it returns false. Stopping here leaves
		// mPlayController and the header views unset, and the null checks in onStart's initUI and
		// in teardown cover that.
		if (!initValue(getIntent(), true)) {
			return;
		}
		mRecommendListView = (KPRefreshListView) findViewById(R.id.recommend_list);
		LinearLayout iHeaderView = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.course_detail_header, null);
		// Title, play count, intro, share icon and expert card sit in this header so that they
		// scroll with the story list.
		mRecommendListView.addHeaderView(iHeaderView);
		mShareIcon = (TextView) iHeaderView.findViewById(R.id.course_share);
		mShareIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareController.shareCourse(mCourse, CourseDetailActivity.this);
				// 分享事件，事件编号45008
				UmengReport.onEvent("45008");
			}
		});
		mCoursePlayCount = (TextView) iHeaderView
				.findViewById(R.id.course_playCount);
		mLLCourseIntro = iHeaderView.findViewById(R.id.ll_course_intro);
		mCourseTitle = (TextView) iHeaderView.findViewById(R.id.course_title);

		mCourseIntro = (TextView) iHeaderView.findViewById(R.id.course_intro);

		mCourseIntroTip = (TextView) iHeaderView
				.findViewById(R.id.course_intro_tip);

		mCourseIntroMore = iHeaderView.findViewById(R.id.course_intro_more);

		mRecommendStoryTip = (TextView) iHeaderView
				.findViewById(R.id.recommend_audio_tip);

		mRecommendStoryAdapter = new RecommendStoryAdapter(this,
				mRecommendList);
		mRecommendListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mRecommendListView.setAdapter(mRecommendStoryAdapter);
		// Built only after initValue, because the constructor ends with initVideoParams, which
		// sets up video or audio mode from mCourse.
		mPlayController = new PlayController();
		setExpertInfo();
		mVideoOrientationListener = new VideoOrientationListener(this);
		// Attaches mListener whenever the audio service connects, so client events reach this
		// screen once the connection exists.
		mController.initPlayController(new AudioServiceListener() {

			@Override
			public void onClientDisconnect() {

			}

			@Override
			public void onClientConnect(AudioService.ClientWraper service) {
				AudioClient iClient = mController.getClient();
				if (iClient != null) {
					iClient.setListener(mListener);
				}
			}
		});
		KPLog.w("neal", "onCreate");
	}

	/**
	 * Reads the course and expert ids from the intent and loads both from the local database.
	 * Returns false only after calling finish(). If the course is not stored locally, a banner
	 * launch fetches it from the server (the content stays hidden until the response); within the
	 * rate-limit interval it shows the retry alert, whose tap fetches it. Any other launch closes
	 * the screen. isFirst is not read.
	 */
	private boolean initValue(Intent intent, boolean isFirst) {
		// The id is read inside the condition, so a missing intent and a missing extra (-1) both
		// fall through to finish().
		if (intent != null
				&& (mCourseID = intent.getLongExtra(KEY_COURSE_ID, -1L)) != -1L) {
			// Switching to a different course from onNewIntent: pause the old audio and stop the
			// video, so the old state does not carry over to the new course.
			if (mCourse != null && mCourse.mCourseID != mCourseID) {

				if (mPlayController != null) {
					mPlayController.pauseAudio();
					mPlayController.mVideoView.stopPlayback();
				}

				mVideoPlayState = CoursePlayState.STOP;
			}

			// The course is always re-read from the database, so a new intent picks up the stored
			// play count and flags.
			mCourse = CourseSql.getInstance().findByUnique(mCourseID);
			mExpertID = intent.getLongExtra(KEY_EXPERT_ID, -1L);
			if (mCourse == null) {
				boolean iFromBanner = intent.getBooleanExtra("frombanner",false);
				if(iFromBanner){
					mLLContent.setVisibility(View.INVISIBLE);
					if (NetUtils.isNetConnected()) {
						// Within the rate-limit interval no request is sent on its own; the alert
						// waits for a tap, and the tap fetches regardless of the interval.
						if (checkRequestTime()) {
							showLoadingDialog();
							requestCourseServer(0);
						} else {
							showAlertView("拉取数据失败\n请点击屏幕重试~", new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									showLoadingDialog();
									requestCourseServer(0);
								}
							});
						}
					} else {
						showAlertView("当前无网络\n请连接网络后重试~", new View.OnClickListener() {
		
							@Override
							public void onClick(View v) {
								showLoadingDialog();
								requestCourseServer(0);
							}
						});
					}
				}else{
					finish();
					return false;
				}
			}

			// The expert is read even while the course is still missing; setExpertInfo then shows
			// or hides the card.
			mExpert = ExpertSql.getInstance().findByUnique(mExpertID);
			// Clears the course's new flag, both in memory and in the database, once the course is
			// opened.
			if (mCourse != null && mCourse.mISNew == 1) {
				mCourse.mISNew = 0;
				CourseSql.getInstance().update(mCourse.mCourseID, "mISNew",
						String.valueOf(0));
			}
		} else {
			finish();
			return false;
		}
		return true;
	}

	/**
	 * Runs after the server response has stored the course. It redoes the setup that onCreate
	 * skipped while mCourse was null: it shows the content, clears the new flag, configures video
	 * or audio mode, fills the header, starts the orientation listener for video and fills the
	 * expert card.
	 */
	private void doThingsAfterRequestCourse() {
		mLLContent.setVisibility(View.VISIBLE);
		if (mCourse != null && mCourse.mISNew == 1) {
			mCourse.mISNew = 0;
			CourseSql.getInstance().update(mCourse.mCourseID, "mISNew",
					String.valueOf(0));
		}
		if (mPlayController != null) {
			mPlayController.initVideoParams();
		}
		initUI();
		if (mVideoOrientationListener != null && mCourse != null
				&& mCourse.isVideo) {
			mVideoOrientationListener.enable();
		}
		setExpertInfo();
	}

	/**
	 * Reuses this screen for another course. initValue reloads the ids and the course and stops
	 * the old playback if the course changed, then initVideoParams reconfigures the player for the
	 * new course's type. The result of initValue is ignored; when it is false, finish() has
	 * already run.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		initValue(intent, false);
		if (mPlayController != null) {
			mPlayController.initVideoParams();
		}

		super.onNewIntent(intent);
		KPLog.w("neal", "onNewIntent");
	}

	/**
	 * Detaches the listener before cancelling, so a response that still arrives cannot touch this
	 * screen.
	 */
	private void cancelCourseRequest() {
		if (mCourseRequest != null) {
			mCourseRequest.setOnResponseListener(null);
			mCourseRequest.cancelRequest();
			mCourseRequest = null;
		}
	}

	/**
	 * Returns false only when the last getSpecialistCourse request for this expert was stored less
	 * than the configured interval ago. Example: with requestTime 30 s ago and an interval of 60
	 * s, the difference is 30000, inside (0, 60000), so the method returns false. A negative
	 * difference from a clock moved back counts as expired and returns true.
	 */
	private boolean checkRequestTime() {
		JceTimeStamp ts = JceTimeStampSql.getInstance().find(
				"story", "getSpecialistCourse",
				String.valueOf(mExpertID));

		if (ts != null) {
			long requestInterval = RequestParamsController.getInstance()
					.getRequestInterval();
			long currentTime = System.currentTimeMillis() - ts.requestTime;
			if (currentTime > 0 && currentTime < requestInterval)
				return false;
		}
		return true;
	}

	/**
	 * Cancels any request in flight first, so only the latest response is handled. lastId is
	 * passed through to the request; every call in this class passes 0.
	 */
	private void requestCourseServer(long lastId) {
		cancelCourseRequest();
		mCourseRequest = new RequestGetSpecialistCourse(mExpertID, lastId);
		mCourseRequest.setOnResponseListener(new ResponseHandler() {

			@Override
			public void onResponseError(int errorCode, String errorMessage,
					Object aRespnoseData) {
				dismissLoadingDialog();
				showAlertView("拉取数据失败\n请点击屏幕重试~", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showLoadingDialog();
						requestCourseServer(0);
					}
				});
			}

			@Override
			public void onResponse(Object... response) {
				// The result is read back from the database rather than from the callback
				// arguments, so the request must have stored the course for it to be found.
				mCourse = CourseSql.getInstance().findByUnique(mCourseID);
				mExpert = ExpertSql.getInstance().findByUnique(mExpertID);
				hideAlertView();
				dismissLoadingDialog();
				// A response that still lacks this course closes the screen with an error toast.
				if (mCourse == null) {
					showToast("数据出错");
					finish();
				} else {
					doThingsAfterRequestCourse();
				}
			}
		});
		mCourseRequest.excuteAsync();

	}

	/**
	 * Resyncs the controls and header each time the screen becomes visible, since playback may
	 * have changed while it was hidden.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		initUI();
	}

	/**
	 * Shows the expert card with picture, name and intro, or hides it when no expert was found.
	 * Tapping the card pauses a playing video and opens the expert's course list.
	 */
	private void setExpertInfo() {
		View iView = findViewById(R.id.rl_expert_info);
		if (null == mExpert) {
			iView.setVisibility(View.GONE);
		} else {
			iView.setVisibility(View.VISIBLE);
			iView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (mCourse != null) {
						if (mCourse.isVideo && mPlayController != null) {
							mPlayController.pauseCourseVideo(true);
						}
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("EXI", String.valueOf(mExpert.mExpertID));
						map.put("EXN", mExpert.mExpertName);
						UmengReport.onEvent(
								"discovery_parenting_expert", map);
						Intent intent = new Intent(CourseDetailActivity.this,
								ExpertCourseActivity.class);
						intent.putExtra("key_expert_id",
								mExpert.mExpertID);
						startActivity(intent);
					}
				}
			});
			ImageView iIcon = (ImageView) findViewById(R.id.expert_img);
			ImageLoader.getInstance().displayImage(mExpert.mExpertPicUrl,
					iIcon, R.drawable.local_default_story_icon);
			TextView iName = (TextView) findViewById(R.id.expert_name);
			iName.setText(mExpert.mExpertName);
			TextView iIntro = (TextView) findViewById(R.id.expert_intro);
			iIntro.setText(mExpert.mExpertIntro);
		}
	}

	/**
	 * When the audio client's current item is this course, copies its play, loading, position and
	 * buffer state into the controls. Otherwise it resets the controls, unless the video is
	 * playing or paused, which keeps video progress on screen. It then fills the header text,
	 * cover and story list from mCourse.
	 */
	private void initUI() {
		if (mController.isUseable() && isCurCourse(mCourse)) {
			AudioClient iClient = mController.getClient();
			final PlayController iPlayController = this.mPlayController;
			if (iPlayController != null) {
				iPlayController.setTotalTime(TimeUtil
						.getPlaytimeWithMsec(mTotalTime));
				if (iClient.isPlaying()) {
					iPlayController.setPlayOrPauseState(true);
				} else {
					iPlayController.setPlayOrPauseState(false);
				}
				if (iClient.isLoading()) {
					iPlayController.bufferStart();
				} else {
					iPlayController.bufferEnd();
				}

				// The position is used only while the client is playing; a paused or stopped
				// client shows zeros here.
				if (hasPlaying()) {
					int curPlayTime = iClient.getCurrentPosition();
					int iBufferProgress = 0;
					// The buffer bar is set from the current position over the client's duration,
					// guarded against a zero duration. Example: 30000 of 120000 ms puts it at a
					// quarter of progress_max.
					if (iClient.getDuration() > 0) {
						iBufferProgress = progress_max * curPlayTime
								/ iClient.getDuration();
					}
					iPlayController.setBufferProgress(iBufferProgress);

					final int iProgress = (int) ((float) curPlayTime / (float) mTotalTime * progress_max);
					iPlayController
							.setPassTime(TimeUtil.getPlaytimeWithMsec(curPlayTime));
					iPlayController.setPlayProgress(iProgress);
				} else {
					iPlayController.setBufferProgress(0);
					iPlayController.setPlayProgress(0);
					iPlayController.setPassTime("00:00");
				}
			}
		} else {
			if(mVideoPlayState != CoursePlayState.PLAY&&mVideoPlayState != CoursePlayState.PAUSE){
				resetCoursePlayControl();
			}
		}

		if (null != mCourse) {
			mCoursePlayCount.setText("播放次数："+mCourse.mCoursePlays);
			mCourseIntro.setText(mCourse.mCourseIntro);
			mCourseTitle.setText(mCourse.mCourseName);
			if (mPlayController != null) {
				mPlayController.initCourseImage();
			}
			requestLocalRecommendStory();
		}
	}

	/**
	 * Reloads the course's stories from the database on each call; an empty result hides the
	 * section title and the header divider.
	 */
	private void requestLocalRecommendStory() {
		mRecommendList.clear();

		ArrayList<Story> iList = StorySql.getInstance().findCourseStory(
				mCourseID);
		if (iList != null && iList.size() > 0) {
			mRecommendList.addAll(iList);
		}

		if (mRecommendList.size() <= 0) {
			mRecommendStoryTip.setVisibility(View.GONE);
			mRecommendListView.setHeaderDividersEnabled(false);
		} else {
			mRecommendStoryTip.setVisibility(View.VISIBLE);
			mRecommendListView.setHeaderDividersEnabled(true);
		}
		if (mRecommendStoryAdapter != null) {
			mRecommendStoryAdapter.notifyDataSetChanged();
		}
	}

	private boolean hasPlaying() {
		if (mController.isUseable()) {
			AudioClient iClient = mController.getClient();
			return iClient.isPlaying();
		}
		return false;
	}

	/**
	 * Matches by course id, not by object identity, because initValue and the server response
	 * replace mCourse with fresh database objects.
	 */
	private boolean isCurCourse(Course iCourse) {
		if (mController.isUseable() && iCourse != null) {
			AudioClient iClient = mController.getClient();
			PlayItem iItem = iClient.getCurItem();
			if (iItem != null && iItem instanceof Course) {
				Course iTempCourse = (Course) iItem;
				if (iTempCourse.mCourseID == iCourse.mCourseID) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Matches by storyId; the adapter and PlayListener use it to find the row of the story that is
	 * playing.
	 */
	private boolean isCurStory(Story iStory) {
		if (mController.isUseable() && iStory != null) {
			AudioClient iClient = mController.getClient();
			PlayItem iItem = iClient.getCurItem();
			if (iItem != null && iItem instanceof Story) {
				Story iTempStory = (Story) iItem;
				if (iTempStory.storyId == iStory.storyId) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Puts the controls into a stopped state, with the total time taken from the course's stored
	 * seconds; for example, 150 s is formatted from 150000 ms.
	 */
	private void resetCoursePlayControl() {
		final PlayController iPlayController = this.mPlayController;
		if (iPlayController != null) {
			iPlayController.bufferEnd();
			iPlayController.setPlayOrPauseState(false);
			iPlayController.setBufferProgress(0);
			iPlayController.setPlayProgress(0);
			iPlayController.setPassTime("00:00");
			if (mCourse != null) {
				iPlayController.setTotalTime(TimeUtil
						.getPlaytimeWithMsec(mCourse.mCourseSeconds * 1000L));
			}
		}
	}

	/**
	 * Copies the new play count onto mCourse and adds the course to a comma-separated id list kept
	 * in preferences.
	 */
	private void refreshDetailPlays(Course iCourse) {
		if (iCourse != null) {
			mCourse.mCoursePlays = iCourse.mCoursePlays;
			mCoursePlayCount.setText("播放次数："+mCourse.mCoursePlays);
			// 记录已经听过的课程ID
			String id = iCourse.mCourseID + ",";
			String ids = SharedPreferencesUtil.getString(
					"key_listen_course_id", "");
			// Each id is stored as "id,". The check looks for ",id," or a leading "id,", so that
			// one id is not mistaken for the tail of another. Example: with "12,34," stored, id 4
			// matches neither and is appended, giving "12,34,4,", while 34 and 12 are found and
			// skipped.
			if(ids.equals("") || !(ids.contains("," + id) || ids.startsWith(id))){
			    ids += id;
			    SharedPreferencesUtil.putString("key_listen_course_id", ids);
		    }
		}
		UmengReport.onEvent("44127");
	}

	/**
	 * Sends a one-listen increment to the server. Only a successful response raises the count,
	 * both locally and in the database, and the header is refreshed only if this course is still
	 * the audio client's current item.
	 */
	private void reportListenIncrement(final Course iCourse) {
		if (iCourse != null) {
			CourseClickData iClickData = new CourseClickData();
			iClickData.courseID = iCourse.mCourseID;
			iClickData.increment = 1;
			RequestListenCourse requestListenCourse = new RequestListenCourse(
					iClickData);
			requestListenCourse.setOnResponseListener(new ResponseHandler() {

				@Override
				public void onResponseError(int errorCode, String errorMessage,
						Object aRespnoseData) {

				}

				@Override
				public void onResponse(Object... response) {
					iCourse.mCoursePlays += 1;
					CourseSql.getInstance().update(iCourse.mCourseID,
							"mCoursePlays", String.valueOf(iCourse.mCoursePlays));
					if (isCurCourse(mCourse)) {
						refreshDetailPlays(iCourse);
					}
					
				}
			});
			requestListenCourse.excuteAsync();
		}
	}

	/**
	 * While in full screen, a call to finish, such as the one from the no-network dialog, only
	 * returns to portrait; a second call closes the screen.
	 */
	public void finish() {
		if (mPlayController != null && isFullScreen) {
			mPlayController.notFullScreen();
		} else {
			super.finish();
		}
	}

	public void onResume() {
		super.onResume();
		if (mVideoOrientationListener != null && mCourse != null
				&& mCourse.isVideo) {
			mVideoOrientationListener.enable();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		KPLog.w("neal", "onConfigurationChanged: " + newConfig.toString());

		super.onConfigurationChanged(newConfig);
	}

	@Override
	public String getPageName() {
		return PAGE_NAME;
	}

	/**
	 * Sensor listener that is switched on and off with the video course; onOrientationChanged is
	 * empty, so enabling it changes no layout.
	 */
	class VideoOrientationListener extends OrientationEventListener {
		public VideoOrientationListener(Context context) {
			super(context);
		}

		@Override
		public void onOrientationChanged(int orientation) {

		}
	}

	public void onPause() {
		super.onPause();
		if (mVideoOrientationListener != null) {
			mVideoOrientationListener.disable();
		}
	}

	/**
	 * Teardown: drops the pending course request, unregisters the close-system-dialogs receiver
	 * and the phone listener, and stops video playback. Any exception or error thrown here is
	 * caught and ignored.
	 */
	@Override
	protected void doThingsOnDestory() {
		super.doThingsOnDestory();
		cancelCourseRequest();
		try {
			if (mPlayController != null) {
				mPlayController.unRegisterReceiver();
				mPlayController.stopPhoneCallListener();
				mPlayController.stopVideoPlayBack();
			}
		} catch (Exception |Error e) {

		}
	}

	/**
	 * Stops the video view directly before the base class teardown runs.
	 */
	public void onDestroy() {
		if (mPlayController != null && mPlayController.mVideoView != null) {
			mPlayController.mVideoView.stopPlayback();
		}
		super.onDestroy();
	}

	/**
	 * Receives audio-client events for whatever item is playing. Each handler checks isCurCourse
	 * or isCurStory to decide whether the header controls or the story list should change.
	 */
	private class PlayListener implements AudioPlayerListener {

		@Override
		public void onClientDisconnect() {

		}

		@Override
		public void onClientConnect(AudioService.ClientWraper service) {

		}

		@Override
		public void onBufferUpdata(int aCurTime, int aTotalTime) {
			if (isCurCourse(mCourse) && mPlayController != null) {
				int iBufferProgress = 0;
				if (aTotalTime > 0) {
					iBufferProgress = progress_max * aCurTime / aTotalTime;
				}
				mPlayController.setBufferProgress(iBufferProgress);
			}
		}

		@Override
		public void onGetTotalTime(int aTotalTime) {
			mTotalTime = aTotalTime;
			if (isCurCourse(mCourse)) {
				if (mPlayController != null) {
					mPlayController.setTotalTime(TimeUtil
							.getPlaytimeWithMsec(mTotalTime));
					mPlayController.bufferEnd();
				}
			} else if (isCurStory(mRecommendStoryAdapter.mCurStory)) {
				mRecommendStoryAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onSetPlayItem(PlayItem aItem) {

		}

		@Override
		public void onStart() {
			if (mPlayController != null && isCurCourse(mCourse)) {
				mPlayController.setPlayBtnState(true);
				mPlayController.bufferEnd();
			}
		}

		@Override
		public void onPause() {
			if (isCurCourse(mCourse)) {
				mPlayController.setPlayBtnState(false);
			}
		}

		@Override
		public void onComplete(boolean isPlayFinish) {
			if (isCurCourse(mCourse)) {
				if (mPlayController != null) {
					mPlayController.setPlayProgress(progress_max);
					mPlayController.setPassTime(TimeUtil
							.getPlaytimeWithMsec(mTotalTime));
					mPlayController.setPlayOrPauseState(false);
				}
			} else if (isCurStory(mRecommendStoryAdapter.mCurStory)) {
				mRecommendStoryAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onLoading() {
			if (isCurCourse(mCourse) && mPlayController != null) {
				mPlayController.bufferStart();
			} else if (mRecommendStoryAdapter != null
					&& isCurStory(mRecommendStoryAdapter.mCurStory)) {
				mRecommendStoryAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onPlayTime(int aCurTime) {
			if (mController.isUseable()) {
				if (isCurCourse(mCourse) && mDragging) {
					return;
				}
				int curPlayTime = mController.getClient().getCurrentPosition();
				if (curPlayTime > mTotalTime) {
					return;
				}
				// The halfway check runs for stories as well as for the course. Example: with
				// mTotalTime 120000, a position of 60000 triggers onCourseUsed once, and later
				// ticks skip it until mPlayHalfTime is cleared.
				if (!mPlayHalfTime && curPlayTime >= mTotalTime / 2) {
					mPlayHalfTime = true;
					CourseUseController.getInstance().onCourseUsed();
				}
				if (isCurCourse(mCourse) && mPlayController != null) {
					int iProgress = (int) ((float) curPlayTime / mTotalTime * progress_max);
					mPlayController.setPlayProgress(iProgress);
					mPlayController
							.setPassTime(TimeUtil
									.getPlaytimeWithMsec(curPlayTime));
				}
				// The story list is refreshed on every tick, so the playing row follows the
				// client's state.
				if (isCurStory(mRecommendStoryAdapter.mCurStory)) {
					mRecommendStoryAdapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onError(int aStatus) {
			showToast("播放失败-" + aStatus);

		}

	}

	/**
	 * Owns every player widget in the course header. The constructor looks up the views and wires
	 * touch handling, then initVideoParams switches between video mode and audio mode. Video mode
	 * adds the full-screen button, the video callbacks and pausing on the home key or an incoming
	 * call; audio mode adds the intro link and the cover image. The seek bar runs from 0 to 1000:
	 * video positions are scaled by 1000 directly, while audio uses progress_max.
	 */
	class PlayController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
		private RelativeLayout mPicLayout = null;
		private View mPlayControllerLayout = null;
		private View mFullScreenView = null;
		private SeekBar mSeekBar = null;
		private TextView mPlayPassTime = null;
		private TextView mPlayTotalTime = null;
		private KPCheckBox mPlayOrPauseBtn = null;
		private ImageView mPlayLoading = null;
		private CourseImageView mCurImageView = null;
		private KPVideoView mVideoView = null;
		private Button mFullScreenBtn =null;
		/**
		 * Normal and full-screen layout params for the picture and video containers; they are
		 * captured on the first fullScreen call and reused afterwards.
		 */
		private LinearLayout.LayoutParams mPicLayoutNormalLayout = null;
		private LinearLayout.LayoutParams mPicLayoutFullScreenLayout = null;
		private RelativeLayout.LayoutParams mVideoViewNormalLayout = null;
		private RelativeLayout.LayoutParams mVideoViewFullScreenLayout = null;
		private BroadcastReceiver mBroadcastReceiver;
		private PhoneCallListener mPhoneCallListener;
		/**
		 * Whether the control bar is visible; a press on the cover or on the video toggles it.
		 */
		private boolean mShowing = true;
		public PlayController() {
			mSeekBar = (SeekBar) findViewById(R.id.c_seekbar);
			mSeekBar.setPadding(0, 0, 0, 0);
			mPlayPassTime = (TextView) findViewById(R.id.passTime);
			mPlayTotalTime = (TextView) findViewById(R.id.totalTime);
			mPlayOrPauseBtn =  new KPCheckBox(findViewById(R.id.play_pause_btn));
			mPlayOrPauseBtn.setDrawable(R.drawable.btn_course_play, R.drawable.btn_course_pause);
			mPlayOrPauseBtn.setOnClickListener(this);
			mPlayLoading = (ImageView) findViewById(R.id.play_loading);
			mCurImageView = (CourseImageView) findViewById(R.id.course_pic);
			mFullScreenBtn =(Button) findViewById(R.id.full_screen_btn);
			mPicLayout = (RelativeLayout) findViewById(R.id.course_pic_layout);
			ViewAdapter.setSize(mPicLayout, -1, 360);
			mFullScreenView =  findViewById(R.id.fl_full_screen);
			ViewAdapter.setSize(mFullScreenView, 114,  -1);
			ViewAdapter.setSize( findViewById(R.id.fl_play_pause), 114, -1);
			
			mPlayControllerLayout =  findViewById(R.id.player_controller_layout);
			ViewAdapter.setSize(mPlayControllerLayout, -1, 80);
			// 拦截控制栏上的触摸事件
			mPlayControllerLayout.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		
			mSeekBar.setEnabled(true);
			mSeekBar.setClickable(true);
			mSeekBar.setOnSeekBarChangeListener(this);
			mSeekBar.setMax(1000);
			// Returning true swallows the touch and so blocks seeking. A video course can be
			// dragged only while the video plays, an audio course only while the client plays this
			// course, and any other case is blocked.
			mSeekBar.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (mCourse != null && mCourse.isVideo) {
						return !mVideoView.isPlaying(); 
					}
					else if(hasPlaying() && isCurCourse(mCourse))
					{
						return false;
					}
					return true;
				}
			});
			mVideoView = (KPVideoView) findViewById(R.id.course_video);
			// Toggles the control bar on each press; returning true consumes the whole gesture.
			mCurImageView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (mShowing) {
							hidePlayController();
						} else {
							showPlayController();
						}
					}
					return true;
				}
			});
			
			mVideoView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (mShowing) {
							hidePlayController();
						} else {
							showPlayController();
						}
					}
					return true;
				}
			});
			
			// Called at the end of construction to set up the first course's mode; with a null
			// mCourse it does nothing until the server load calls it again.
			initVideoParams();
		}

		public void setPlayBtnState(boolean isPlay) {
			mPlayOrPauseBtn.setChecked(isPlay);
		}

		private void hidePlayController() {
			mPlayControllerLayout.setVisibility(View.GONE);
			mShowing = false;
		}

		/**
		 * For a video course, the play button is also set from whether the video view is playing.
		 */
		private void showPlayController() {
			mPlayControllerLayout.setVisibility(View.VISIBLE);
			mShowing = true;
			if(mCourse != null && mCourse.isVideo ){
				if(mVideoView.isPlaying()){
					setPlayBtnState(true);
				}else{
					setPlayBtnState(false);
				}
			}
		}
		/**
		 * Can run several times: at construction, from onNewIntent and after a server load. Each
		 * run replaces the receiver and the phone listener instead of adding more.
		 */
		private void initVideoParams() {
			if(mCourse != null){
				if (mCourse.isVideo) {
					mCourseIntroTip.setText("内容简介");
					mCourseIntroMore.setVisibility(View.GONE);
					mLLCourseIntro.setOnClickListener(null);
					mFullScreenBtn.setOnClickListener(this);
					mFullScreenView.setVisibility(View.VISIBLE);
					ViewAdapter.setSize(mFullScreenView, 114, -1);
					mVideoView.setPlayListener(new VideoPlayListener() {

						@Override
						public void onProgress(int curMilTime, int totalMilTime) {
							// Skips updates during a drag so the thumb stays under the finger.
							// Example: 45000 of 180000 ms sets the progress to 45000*1000/180000 =
							// 250.
							if (!mDragging) {
								if (mSeekBar != null && totalMilTime > 0) {
									long pos = curMilTime * 1000L / totalMilTime;
									mSeekBar.setProgress((int) pos);
								}
								if (mPlayTotalTime != null) {
									setTotalTime(TimeUtil
											.getPlaytimeWithMsec(totalMilTime));
								}
								if (mPlayPassTime != null) {
									setPassTime(TimeUtil
											.getPlaytimeWithMsec(curMilTime));
								}
							}
						}

						@Override
						public void onPrepared() {
							int duration = mVideoView.getDuration();
							// A non-positive duration restarts the stream through playNetVideo
							// instead of showing the video.
							if (duration <= 0) {
								// 时长异常，停止后重新播放网络视频
								stopVideoPlayBack();
								playNetVideo(getActivity().mCourse);
							} else {
								// Only a valid duration moves the state to PLAY and hides the
								// cover image.
								mVideoPlayState = CoursePlayState.PLAY;
								bufferEnd();
								showVideoView();
								mVideoView.setBackgroundDrawable(null);
							}
						}

						@Override
						public boolean onError(int what, int extra) {
							KPLog.i("HttpGetProxy", "MediaPlayer OnError:what="+what+" extra="+extra);
							// With no surface, the controls are reset and the cover is shown
							// without a dialog; other errors go to doOnErr, which shows one.
							if (mVideoView.getSurfaceHolder() == null) {
								// surface丢失，重置播放控制
								resetCoursePlayControl();
								mVideoPlayState = CoursePlayState.ERR;
								showImageView();
								return true;
							}
							doOnErr();
							return true;
						}

						@Override
						public void onCompletion() {
							KPLog.i("HttpGetProxy", "MediaPlayer onCompletion");
							if(isFullScreen){
								notFullScreen();
							}
							resetCoursePlayControl();
							mVideoPlayState = CoursePlayState.STOP;
							showImageView();
						}

						@Override
						public void onBuffer(int percent) {
							if(mSeekBar != null ){
								// Multiplying percent by 10 maps a 0–100 value onto the 1000-step
								// bar; for example, 42 gives 420.
								mSeekBar.setSecondaryProgress(percent*10);
							}
						}
					});
					// Unregisters first so running setup again does not leave two receivers
					// registered. The phone listener is likewise replaced each time.
					unRegisterReceiver();
					mBroadcastReceiver = new PauseVideoReceiver();
			        IntentFilter filter = new IntentFilter();
			        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			        // The broadcast permission limits delivery to senders that hold it.
			        registerReceiver(mBroadcastReceiver, filter, "com.pf.babytingrapidly.permission.SYSTEM", null);
					stopPhoneCallListener();
					mPhoneCallListener = new PhoneCallListener();
					((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
							.listen(mPhoneCallListener,
									PhoneStateListener.LISTEN_CALL_STATE);
				
				} else {
					// Audio courses get the intro link that opens CourseIntroActivity and always
					// show the cover; the full-screen button is hidden.
					mCourseIntroTip.setText("内容详情");
					mLLCourseIntro.setOnClickListener(this);
					mFullScreenView.setVisibility(View.GONE);
					showImageView();
					mCourseIntroMore.setVisibility(View.VISIBLE);
				}
				// The control bar is shown in both modes after a switch, so a course change never
				// starts with the controls hidden.
				showPlayController();
			}		
		}

		/**
		 * If unregistering throws, the error is ignored and the field keeps its value.
		 */
		public void unRegisterReceiver() {
			if (mBroadcastReceiver != null) {
				try {
					unregisterReceiver(mBroadcastReceiver);
					mBroadcastReceiver = null;
				}catch (Exception | Error e) {
					
				}
			}
		}
		
		/**
		 * Listening with LISTEN_NONE detaches the listener from the telephony service.
		 */
		private void stopPhoneCallListener() {
			if (mPhoneCallListener != null) {
				((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
						.listen(mPhoneCallListener, PhoneStateListener.LISTEN_NONE);
				mPhoneCallListener = null;
			}
		}

		public void showVideoView() {
			if(mCurImageView.getVisibility() != View.GONE){
				mCurImageView.setVisibility(View.GONE);
			}
		}

		public void showImageView() {
			if(mCurImageView.getVisibility() != View.VISIBLE){
				mCurImageView.setVisibility(View.VISIBLE);
			}
		}
		/**
		 * Pauses any playing audio first, so audio and video do not play together. It then resumes
		 * a paused video or starts one from the beginning; only a fresh start clears the halfway
		 * flag and reports a listen.
		 */
		public void playCourseVideo() {
			if (mController.isUseable()
					&& mController.getClient().isPlaying()) {
				mController.getClient().pause();
				if (null != mRecommendStoryAdapter) {
					mRecommendStoryAdapter.notifyDataSetChanged();
				}
			}
			if (mVideoPlayState == CoursePlayState.PAUSE) {
				startCoursePauseVideo();
			} else {
				mPlayHalfTime = false;
				mVideoPlayState = CoursePlayState.STOP;
				playVideoCourse(mCourse);
				reportListenIncrement(mCourse);
			}
		}

		/**
		 * With pauseActivity true, the cover image also comes back, as on leaving the screen or on
		 * a call; with false, the video view stays uncovered.
		 */
		public void pauseCourseVideo(boolean pauseActivity) {
			if (mVideoView.isPlaying()) {
				mVideoView.pause();
				setPlayOrPauseState(false);
				mVideoPlayState = CoursePlayState.PAUSE;
			}
			if(pauseActivity){
				showImageView();
			}
		}

		/**
		 * Acts only from PAUSE; in any other state the call does nothing.
		 */
		private void startCoursePauseVideo() {
			if (mVideoPlayState == CoursePlayState.PAUSE) {
				showVideoView();
				mVideoView.start();
				mVideoPlayState = CoursePlayState.PLAY;
			}
		}
	    /**
	     * Toggles the client when it already holds this course. Otherwise it plays the course
	     * fresh, clears the halfway flag, refreshes the story rows so the row that was playing
	     * resets, and reports a listen.
	     */
	    public void playCourseAudio() {
	    	if(mController.isUseable()){
	    		AudioClient iClient = mController.getClient();
				if(isCurCourse(mCourse)){
					if(iClient.isPlaying()){
						iClient.pause();
					}else{
						iClient.start();
					}
				}else{ 
					iClient.play(mCourse, true, true);
					mPlayHalfTime = false;			
					if(null != mRecommendStoryAdapter){
						mRecommendStoryAdapter.notifyDataSetChanged();
					}
					reportListenIncrement(mCourse);
				}
			}
	    }
	    
	    /**
	     * Before a story plays, a video course in PREPARE or PLAY is paused so it can resume
	     * later, while one still in BUFFER is stopped outright. A tap on the current story toggles
	     * it. Any other story is played fresh, and for an audio course the course controls are
	     * reset, since the client no longer holds the course. aPosition is not read.
	     */
	    public void playRecommendAudio(int aPosition, Story iData) {
	    	if(mController.isUseable() && iData != null){
	    		mController.pauseFocus();
	    		AudioClient iClient = mController.getClient();
	    		if(mCourse != null && mCourse.isVideo){
					if (mVideoPlayState == CoursePlayState.PREPARE || mVideoPlayState == CoursePlayState.PLAY
					) {
						pauseCourseVideo(false);
	                } else if (mVideoPlayState == CoursePlayState.BUFFER) {
	                	stopVideoPlayBack();
	                	bufferEnd();
	                }
				}
				if(isCurStory(iData)){
					if(iClient.isPlaying()){
						iClient.pause();
					}else{
						iClient.start();
					}
				}else{   
					mPlayHalfTime = false;
					if(mCourse != null && !mCourse.isVideo){
						resetCoursePlayControl();
					}
					if(iClient != null){
						iClient.play(iData, true, true);
					}
				}
				mRecommendStoryAdapter.notifyDataSetChanged();
	    	}
	    }

		public void pauseAudio() {
			if(mController.isUseable()){
				mController.getClient().pause();
			}
		}
		/**
		 * Leaves the state at STOP, so the next play starts the video over instead of resuming it.
		 */
		public void stopVideoPlayBack() {
			mVideoView.stopPlayback();
			setStartOrPauseBtnState(false);
			mVideoPlayState = CoursePlayState.STOP;
		}

		/**
		 * Pauses the video when a call starts ringing; other call states are ignored.
		 */
		private class PhoneCallListener extends PhoneStateListener {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				if (state == TelephonyManager.CALL_STATE_RINGING) {
					pauseCourseVideo(true);
				}
			}
		}
		
		/**
		 * Pauses the video when the system closes its dialogs for the home key or the recent-apps
		 * key; other reasons are ignored.
		 */
		private class PauseVideoReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				String iAction = intent.getAction();
                if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(iAction)) {//监听系统广播
                    String reason = intent.getStringExtra("reason");
                    if (reason != null) {
                        if (reason.equals("homekey")) {
                        	pauseCourseVideo(true);
                        } else if (reason.equals("recentapps")) {
                        	pauseCourseVideo(true);
                        }
                    }
                }
			}	
		}

		/**
		 * Marks the video as failed, shows the cover and explains the failure in a non-cancelable
		 * dialog; the dialog is skipped when the activity is already finishing.
		 */
		private void doOnErr() {
			mVideoPlayState = CoursePlayState.ERR;
			stopLoadingAnimation();
			setPlayBtnState(false);
			showImageView();
			String messageId = "很抱歉，无法播放此视频。";
			if(!isFinishing()){
				new InfoDialog(CourseDetailActivity.this)
						.setInfo(messageId)
						.setOKListener(new InfoDialog.InfoDialogListener() {

							@Override
							public void onOkClick(Object ex) {
								// OK brings back the play button that bufferStart may have hidden,
								// so the user can try again.
								if (mPlayOrPauseBtn.getVisibility() != View.VISIBLE) {
									mPlayOrPauseBtn.setVisibility(View.VISIBLE);
								}
								setPlayBtnState(false);
							}
						})
						.setCancelable(false).show();
			}
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			// The checkbox state before the tap decides: checked means playing, so the tap pauses,
			// and unchecked starts playback.
			case R.id.play_pause_btn:
				if(mPlayOrPauseBtn.getVisibility() == View.VISIBLE){
					if (mPlayOrPauseBtn.isChecked()) {
						startOrPauseControl(false);
						setPlayBtnState(false);
					} else {
						startOrPauseControl(true);
						setPlayBtnState(true);
					}
				}
				break;
			case R.id.full_screen_btn:
				if (isFullScreen) {
					notFullScreen();
				} else {
					fullScreen(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				break;
			// Only audio courses open the intro page; for video courses the tap returns without
			// doing anything.
			case R.id.ll_course_intro:
				if(mCourse != null){
					if (mCourse.isVideo) {
						return;
					}
					Intent intent = new Intent(CourseDetailActivity.this,
							CourseIntroActivity.class);
					intent.putExtra("key_course", mCourse);
					startActivity(intent);
					CourseUseController.getInstance().onCourseUsed();
					// 44128：用户进入详情页
					UmengReport.onEvent("44128");
				}
				break;
			}
		}

		/**
		 * Hides the story list and enlarges the picture and video containers, assigning the screen
		 * height to the width and the width to the height to match the landscape orientation
		 * requested below. It then hides the status bar and swaps the button icon. The normal
		 * params are saved only on the first call, so notFullScreen can restore them.
		 */
		public void fullScreen(int screenOrientaion) {
			mRecommendListView.setVisibility(View.GONE);
			if (mVideoViewFullScreenLayout == null) {
				mVideoViewNormalLayout = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
				mVideoViewFullScreenLayout = new RelativeLayout.LayoutParams(mVideoViewNormalLayout);
				mVideoViewFullScreenLayout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
				mVideoViewFullScreenLayout.width = ScreenUtil.getHeightPixels();
				mVideoViewFullScreenLayout.height = ScreenUtil.getWidthPixels();
			}

			mVideoView.setLayoutParams(mVideoViewFullScreenLayout);
			if (mPicLayoutFullScreenLayout == null) {
				mPicLayoutNormalLayout = (android.widget.LinearLayout.LayoutParams) mPicLayout
						.getLayoutParams();
				mPicLayoutFullScreenLayout = new LinearLayout.LayoutParams(
						mPicLayoutNormalLayout);
				mPicLayoutFullScreenLayout.width = ScreenUtil.getHeightPixels();
				mPicLayoutFullScreenLayout.height = ScreenUtil.getWidthPixels();
			}
			mPicLayout.setLayoutParams(mPicLayoutFullScreenLayout);

			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(screenOrientaion);
			mFullScreenBtn.setBackgroundResource(R.drawable.course_small_screen);
			isFullScreen = true;
		}

		/**
		 * Restores the saved params if fullScreen ever captured them, clears the full-screen
		 * window flag and locks the screen back to portrait.
		 */
		private void notFullScreen() {
			mRecommendListView.setVisibility(View.VISIBLE);
			if (mVideoViewNormalLayout != null) {
				mVideoView.setLayoutParams(mVideoViewNormalLayout);
			}
			if (mPicLayoutNormalLayout != null) {
				mPicLayout.setLayoutParams(mPicLayoutNormalLayout);
			}
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			mFullScreenBtn.setBackgroundResource(R.drawable.course_big_screen);
			isFullScreen = false;
		}

		/**
		 * A start first calls pauseFocus and then dispatches by course type; a pause dispatches
		 * without it.
		 */
		private void startOrPauseControl(boolean isChecked) {
			if (mCourse != null) { // 播放控制
				if(isChecked){
					mController.pauseFocus();
					if (mCourse.isVideo) {
						playCourseVideo();
					} else {
						playCourseAudio();
					}
				}else{
					if (mCourse.isVideo) {
						pauseCourseVideo(false);
					} else {
						pauseAudio();
					}
				}
			} 
		}

		public void initCourseImage() {
			if (mCourse != null) {
				ImageLoader.getInstance().displayImage(mCourse.mCoursePic,
						mCurImageView, R.drawable.course_default_pic);
			}
		}

		public void setPlayOrPauseState(boolean isChecked) {
			setPlayBtnState(isChecked);
		}

		public void stopLoadingAnimation() {
			mPlayLoading.clearAnimation();
			if (mPlayLoading.getVisibility() != View.GONE) {
				mPlayLoading.setVisibility(View.GONE);
			}
		}

		/**
		 * Starts the spin only on the change from hidden to visible, so repeated buffer events do
		 * not restart it; the animation is loaded once and shared with the story rows.
		 */
		public void startLoadingAnimation() {
			if (mPlayLoading.getVisibility() != View.VISIBLE) {
				mPlayLoading.setVisibility(View.VISIBLE);
				mPlayLoading.clearAnimation();
				if (mLoadingAnimation == null) {
					mLoadingAnimation = AnimationUtils.loadAnimation(
							CourseDetailActivity.this, R.anim.rotate_anim);
				}
				if (mLoadingAnimation != null) {
					mPlayLoading.startAnimation(mLoadingAnimation);
				}
			}
		}

		/**
		 * The spinner takes the play button's place; INVISIBLE keeps the button's space, so the
		 * bar does not shift.
		 */
		public void bufferStart() {
			if (mPlayOrPauseBtn.getVisibility() == View.VISIBLE) {
				mPlayOrPauseBtn.setVisibility(View.INVISIBLE);
			}
			startLoadingAnimation();
		}
		
		/**
		 * Also checks the play button, marking the item as playing; resetCoursePlayControl
		 * unchecks it again right after calling this.
		 */
		public void bufferEnd() {
			stopLoadingAnimation();
			if (mPlayOrPauseBtn.getVisibility() != View.VISIBLE) {
				mPlayOrPauseBtn.setVisibility(View.VISIBLE);
			}
			setPlayBtnState(true);
		}
		
		public void setPassTime(String text) {
			mPlayPassTime.setText(text);
		}

		public void setTotalTime(String text) {
			mPlayTotalTime.setText(text);
		}

		public void setBufferProgress(int progress) {
			mSeekBar.setSecondaryProgress(progress);
		}

		public void setPlayProgress(int progress) {
			mSeekBar.setProgress(progress);
		}

		/**
		 * Ignores changes that are not from the user. For video, it clamps the thumb to the
		 * buffered part and only updates the time label; the seek itself waits for
		 * onStopTrackingTouch. Example: thumb 600, buffered 400 and duration 200000 ms give
		 * 400*200000/1000 = 80000 ms. For an audio course that the client is playing, it seeks on
		 * every change.
		 */
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (!fromUser) {
				return;
			}
			if (null!=mCourse) {
				if (mCourse.isVideo) {
					int tarProgress=progress;
					int secProgress = seekBar.getSecondaryProgress();
					if(progress>secProgress)
					{
						tarProgress=secProgress;
					}
					seekBar.setProgress(tarProgress);
					long duration = mVideoView.getDuration();
					long newposition = (tarProgress * duration) / 1000;
					if (mPlayPassTime != null) {
						setPassTime(TimeUtil.getPlaytimeWithMsec(newposition));
					}
				}else if(hasPlaying() && isCurCourse(mCourse)){
					// Example: progress at half of progress_max with mTotalTime 120000 seeks to
					// 60000 ms.
					int wantPlayTime = (int) ((float)progress
						/(float)progress_max*mTotalTime);
					AudioClient iClient = mController.getClient();
					iClient.seekTo(wantPlayTime);
				}
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			mDragging = true;
			if (null!=mCourse) {
				mDragging = true;
			}
		}

		/**
		 * Seeks the video once, on release, using the possibly clamped progress; audio already
		 * seeked while dragging, so for audio only mDragging needs clearing.
		 */
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			mDragging = false;
			if (null!=mCourse) {
				if (mCourse.isVideo) {
					int tProgress = seekBar.getProgress();
					long duration = mVideoView.getDuration();
					long newposition = (tProgress * duration) / 1000;
					mVideoView.seekTo((int) newposition);
					if(mVideoView.isPlaying()){
						setPlayBtnState(true);
					}else{
						setPlayBtnState(false);
					}
				}
				else
				{
					mDragging=false;
				}
			}
		}
		
		/**
		 * Plays the cached file from external storage when it exists, and otherwise streams it,
		 * passing the same cache file name to setVideoUrl.
		 */
		private void playVideoCourse(Course course) {
			if(course != null){
				String externalCache = FileUtils.getDeviceStorage()
						.getExternanCacheVideoDir()
						+ File.separator + course.getVideoCacheFileName();
				if (externalCache != null && new File(externalCache).exists()) {
					this.bufferStart();
					mVideoView.setVideoLocalPath(externalCache,-1L);
				} else {
					playNetVideo(course);
				}
			}
		}

		/**
		 * Without a network, it pauses and shows a dialog whose OK closes the screen. Otherwise it
		 * stops the current playback, shows the spinner and loads the URL from getAudioUrl,
		 * leaving the state at BUFFER until onPrepared.
		 */
		private void playNetVideo(Course course) {
			if(course == null){
				return;
			}
			if(NetUtils.getNetType() == NetUtils.NetType.NET_NONE){
				noticeUserNoNet();
				return;
			}
			mVideoView.stopPlayback();
			bufferStart();
			mVideoView.setVideoUrl(course.getAudioUrl(),course.getVideoCacheFileName(),-1L);
			mVideoPlayState = CoursePlayState.BUFFER;
		}
		
		private void noticeUserNoNet() {
			pauseCourseVideo(true);
			new InfoDialog(CourseDetailActivity.this)
					.setInfo("当前没有可用的网络，请先连接网络再试！")
					.setBtnText("知道了")
					.setOKListener(new InfoDialog.InfoDialogListener() {

						@Override
						public void onOkClick(Object ex) {
							finish();
						}
					}).setCancelable(false).show();
		}

		/**
		 * Lets the anonymous video callbacks reach the outer activity's current mCourse.
		 */
		final CourseDetailActivity getActivity() {
			return CourseDetailActivity.this;
		}
	}

	/**
	 * List adapter for the course's stories. mCurStory holds the last row bound while its story
	 * was the client's current item, and PlayListener uses it to decide whether to refresh the
	 * list.
	 */
	class RecommendStoryAdapter extends AbsListViewAdapter {
		Story mCurStory;

		public RecommendStoryAdapter(Activity activity,
				ArrayList<Story> aDataList) {
			super(activity, aDataList);
		}

		@Override
		public View createNewsConvertView(int position, ViewGroup parent) {
			ItemHolder iHolder = new ItemHolder();
			// Each new row gets an ItemHolder stored as its tag; configValue later rebinds the
			// holder to the story at its position.
			View convertView = mActivity.getLayoutInflater().inflate(
					R.layout.course_recommend_list_item, null);
			iHolder.ItemContentView = convertView
					.findViewById(R.id.content_view);
			iHolder.ItemPlayArea = convertView.findViewById(R.id.ll_play_area);
			iHolder.ItemIcon = (ImageView) convertView
					.findViewById(R.id.item_icon);
			iHolder.ItemName = (TextView) convertView
					.findViewById(R.id.item_name);
			iHolder.ItemDesc = (TextView) convertView
					.findViewById(R.id.item_desc);
			iHolder.ItemDownloadProgressBar = (ImageView) convertView
					.findViewById(R.id.download_progressbar);
			iHolder.ItemPlayBtn = (CheckBox) convertView
					.findViewById(R.id.play_controll_btn);
			iHolder.ItemOperateBtn = convertView
					.findViewById(R.id.item_btn_operate);
			iHolder.ItemOperateBtn.setOnClickListener(iHolder);
			convertView.setTag(iHolder);

			return convertView;
		}

		@Override
		public void configValue(int position, View convertView) {
			ItemHolder iHolder = (ItemHolder) convertView.getTag();

			Story recommendstory = (Story) getItem(position);
			iHolder.Data = recommendstory;
			iHolder.ItemName.setText(recommendstory.storyName);
			iHolder.ItemDesc.setText(recommendstory.getItemDesc(
					CourseDetailActivity.this, false));

			// Rows with localType 1 or 2 get the downloaded icon to the left of the description;
			// other rows clear it, since views are recycled.
			if (recommendstory.localType == 1
					|| recommendstory.localType == 2) {

				// setCompoundDrawables needs explicit bounds, so the shared drawable is sized to
				// its intrinsic size once.
				if (mDownloadedDrawable == null) {
					mDownloadedDrawable = mActivity.getResources().getDrawable(
							R.drawable.ic_downloaded);
					mDownloadedDrawable.setBounds(0, 0, mDownloadedDrawable
							.getIntrinsicWidth(), mDownloadedDrawable
							.getIntrinsicHeight());
				}
				iHolder.ItemDesc.setCompoundDrawables(mDownloadedDrawable, null,
						null, null);

			} else {
				iHolder.ItemDesc.setCompoundDrawables(null, null, null, null);
			}

			// Only the row of the story the client holds reflects loading and playing; every other
			// row is reset, because a recycled view may have shown the playing story.
			if (isCurStory(recommendstory)) {
				AudioClient iClient = CourseDetailActivity.this.mController
						.getClient();
				iHolder.ItemPlayBtn.setVisibility(View.VISIBLE);

				if (iClient.isLoading()) {
					iHolder.onBufferStart();
				} else {
					iHolder.onBufferEnd();
				}

				if (iClient.isPlaying()) {
					iHolder.ItemPlayBtn.setChecked(true);
				} else {
					iHolder.ItemPlayBtn.setChecked(false);
				}
				mCurStory = recommendstory;
			} else {
				iHolder.ItemPlayBtn.setVisibility(View.VISIBLE);
				iHolder.onBufferEnd();
				iHolder.ItemPlayBtn.setChecked(false);
			}
			// One row uses the single-item background, and otherwise the row gets the last, first
			// or middle background. The single-row check comes first because a lone row is both
			// first and last.
			if (getCount() == 1) {
				iHolder.ItemContentView
						.setBackgroundResource(R.drawable.course_cur_period_bg);
			} else if (position == (getCount() - 1)) {
				iHolder.ItemContentView
						.setBackgroundResource(R.drawable.course_last_pre_period_bg);
			} else if (position == 0) {
				iHolder.ItemContentView
						.setBackgroundResource(R.drawable.course_first_pre_period_bg);
			} else {
				iHolder.ItemContentView
						.setBackgroundResource(R.drawable.course_pre_period_bg);
			}
			iHolder.ItemPlayArea.setOnClickListener(iHolder);
			iHolder.downloadBitmap();
		}

		/**
		 * Rows are not selectable; taps reach only the listeners on the play area and the operate
		 * button.
		 */
		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		public boolean isEnabled(int position) {
			return false;
		}

		private Drawable mDownloadedDrawable;

		/**
		 * Per-row views plus the bound story. It is also the click listener for both buttons, so
		 * Data must be current, and configValue sets it on every bind.
		 */
		private class ItemHolder implements View.OnClickListener {
			public Story Data;
			public View ItemContentView;
			public View ItemPlayArea;
			public ImageView ItemIcon;
			public TextView ItemName;
			public TextView ItemDesc;
			public ImageView ItemDownloadProgressBar;
			public CheckBox ItemPlayBtn;
			public View ItemOperateBtn;

			/**
			 * Falls back to the default icon when the thumbnail URL is null or empty.
			 */
			public void downloadBitmap() {
				String picUrl = Data.getStoryThumbPicUrl(2);
				if (picUrl != null && !picUrl.equals("")) {
					ImageLoader.getInstance().displayImage(picUrl, ItemIcon,
							R.drawable.local_default_story_icon);
				} else {
					ItemIcon.setImageResource(R.drawable.local_default_story_icon);
				}
			}

			@Override
			public void onClick(View v) {
				int id = v.getId();
				switch (id) {
				case R.id.item_btn_operate:
					// Audio stories get a menu that also offers sharing; other stories get the
					// same menu without share, in a different order.
					if (Data.isAudio()) {
						BTStoryOperateDialog dialog = new BTStoryOperateDialog(
								(KPAbstractActivity) mActivity, Data,
								mDataList,
								BTStoryOperateDialog.StoryOperateType.ADD_PLAYLIST,
								BTStoryOperateDialog.StoryOperateType.FAVOUR,
								BTStoryOperateDialog.StoryOperateType.SUPPORT,
								BTStoryOperateDialog.StoryOperateType.SHARE,
								BTStoryOperateDialog.StoryOperateType.DOWNLOAD,
								BTStoryOperateDialog.StoryOperateType.MIAOMIAO);
						dialog.show();
					} else {
						BTStoryOperateDialog dialog = new BTStoryOperateDialog(
								(KPAbstractActivity) mActivity, Data,
								mDataList,
								BTStoryOperateDialog.StoryOperateType.ADD_PLAYLIST,
								BTStoryOperateDialog.StoryOperateType.FAVOUR,
								BTStoryOperateDialog.StoryOperateType.DOWNLOAD,
								BTStoryOperateDialog.StoryOperateType.MIAOMIAO,
								BTStoryOperateDialog.StoryOperateType.SUPPORT);
						dialog.show();
					}
					break;
				// Playback goes through PlayController, so any course audio or video is paused or
				// reset first.
				case R.id.ll_play_area:
					UmengReport.onEvent("44130");
					if (mPlayController != null) {
						mPlayController.playRecommendAudio(
								mRecommendList.indexOf(Data),
								Data);
					}
					break;
				default:
					break;
				}
			}

			public void stopLoadingAnimation() {
				ItemDownloadProgressBar.clearAnimation();
				if (ItemDownloadProgressBar.getVisibility() != View.GONE) {
					ItemDownloadProgressBar.setVisibility(View.GONE);
				}
			}

			/**
			 * Shares mLoadingAnimation with the header spinner.
			 */
			public void startLoadingAnimation() {
				if (ItemDownloadProgressBar.getVisibility() != View.VISIBLE) {
					ItemDownloadProgressBar.setVisibility(View.VISIBLE);
					ItemDownloadProgressBar.clearAnimation();
					if (mLoadingAnimation == null) {
						mLoadingAnimation = AnimationUtils.loadAnimation(
								CourseDetailActivity.this, R.anim.rotate_anim);
					}
					if (mLoadingAnimation != null) {
						ItemDownloadProgressBar
								.startAnimation(mLoadingAnimation);
					}
				}
			}

			/**
			 * The row spinner replaces the play button while loading, as bufferStart does for the
			 * header.
			 */
			public void onBufferStart() {
				if (ItemPlayBtn.getVisibility() == View.VISIBLE) {
					ItemPlayBtn.setVisibility(View.INVISIBLE);
				}
				startLoadingAnimation();
			}

			public void onBufferEnd() {
				stopLoadingAnimation();
				if (ItemPlayBtn.getVisibility() != View.VISIBLE) {
					ItemPlayBtn.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
