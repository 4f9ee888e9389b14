/*
 * Shows one video's detail screen: a player, an info header with praise and share actions,
 * recommended videos, and a paged comment list with a comment input bar. The player either
 * continues a state saved by the previous screen (switch mode) or is reset and started from
 * position zero. handleIntent loads everything: resetAndRequestInfo clears the shared lists,
 * cursor and reply target, then requests recommendations and the first comment page. Each
 * successful response calls buildAdapterList, which rebuilds the adapter from recommendList and
 * commentList, so the response that arrives last sets the final layout. Later comment pages are
 * appended through load-more, using mLastCommentId as the cursor.
 */
package com.pf.babytingrapidly.babyshow.cutebaby;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.babyshow.event.VideoUpdateEvent;
import com.pf.babytingrapidly.model.BaseWeiYunModel;
import com.pf.babytingrapidly.model.Comment;
import com.pf.babytingrapidly.model.CommentListInfo;
import com.pf.babytingrapidly.model.Empty;
import com.pf.babytingrapidly.model.SPVideoInfo;
import com.pf.babytingrapidly.model.Title;
import com.pf.babytingrapidly.net.http.RequestHelper;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandlerEx;
import com.pf.babytingrapidly.net.http.weiyun.RequestCommentListNew;
import com.pf.babytingrapidly.net.http.weiyun.RequestCommentPostNew;
import com.pf.babytingrapidly.net.http.weiyun.penvideo.RequestBabyShowVideoRecommend;
import com.pf.babytingrapidly.net.http.weiyun.penvideo.RequestPraiseVideo;
import com.pf.babytingrapidly.player.KPMediaPlayManager;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.app.BaseTopBar;
import com.pf.babytingrapidly.ui.app.KPBaseVideoPlayActivity;
import com.pf.babytingrapidly.ui.common.ObjectMultiItem;
import com.pf.babytingrapidly.ui.controller.ShareController;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.KPInputBar;
import com.pf.babytingrapidly.utils.FormatUtil;
import com.pf.helper.AndroidBug5497Workaround;
import com.pf.tingting.videoplayer.KPPlayItem;
import com.pf.tingting.videoplayer.KPSwitchVideoUtil;
import com.pf.tingting.videoplayer.KPVideoAllCallBack;
import com.pf.tingting.videoplayer.KPVideoPlayer;
import com.pf.util.ViewUtils;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BabyShowCuteBabyDetailActivity extends KPBaseVideoPlayActivity
		implements View.OnClickListener {
	/**
	 * Tag given to the player when it starts fresh; getPlayTag reports whatever tag the player
	 * currently holds.
	 */
	public static final String PLAY_TAG = "cutebabydetail";
	private static final String PARA_VIDEO = "video";
	private static final String PARA_SWITCH = "switch";
	/**
	 * Intent key for a flag that makes the screen scroll to the comment section and open the
	 * keyboard once data arrives.
	 */
	private static final String PARA_SCROLL_COMMNET = "scroll_comment";
	/**
	 * Transition name shared by the caller's player view and detailPlayer for the scene
	 * transition.
	 */
	private static final String OPTION_VIEW = "player";
	private SPVideoInfo videoInfo = null;
	private OrientationUtils orientationUtils;
	/**
	 * True when the screen was opened through startActivityTransition; it decides whether
	 * handleIntent clones the player state and whether onDestroy calls switchBack.
	 */
	private boolean isFromSwitch = false;
	KPVideoPlayer detailPlayer;
	RecyclerView recommendRv;
	BaseTopBar topBar;
	KPInputBar kpInputBar;
	/**
	 * Recommended videos from the latest recommend response; they form the first rows of the
	 * adapter list.
	 */
	private final List<SPVideoInfo> recommendList = new ArrayList<>();
	private View header;
	View shareWenxinView;
	View shareFriendGroupView;
	View praiseView;
	private RequestBabyShowVideoRecommend requestVideoRecommend;
	private BabyShowCuteBabyDetailAdapter recommendAdapter;
	XRefreshView refreshView;
	/**
	 * Stays null until the first comment page arrives; buildAdapterList treats null (not loaded
	 * yet) differently from empty (loaded, no comments).
	 */
	private List<Comment> commentList;
	/**
	 * Id of the last loaded comment, sent as the cursor for the next page; 0 requests the first
	 * page.
	 */
	private long mLastCommentId;
	/**
	 * Comment the user is replying to, set by tapping a comment row; cleared on reset and after a
	 * successful post, and it decides the input hint.
	 */
	private Comment mReplyComment;
	private RequestCommentPostNew requestCommentPost;
	private RequestCommentListNew requestCommentList;
	TextView praiseTv;
	private RequestPraiseVideo requestPraiseVideo;
	private ImageView authorImg;
	/**
	 * Cleared only when scrollToComment gets past its guard, so every successful response before
	 * then schedules another scroll attempt.
	 */
	private boolean autoScrollToComment;

	/**
	 * Saves the current player's state before launching so handleIntent can clone it; the scene
	 * animation moves playerView under the name OPTION_VIEW.
	 */
	public static void startActivityTransition(Activity activity, KPVideoPlayer player, SPVideoInfo videoInfo, View playerView, boolean scrollToComment){
		KPSwitchVideoUtil.savePlayStateForSwitch(player);
		Intent intent = new Intent(activity, BabyShowCuteBabyDetailActivity.class);
		intent.putExtra(PARA_SWITCH, true);
		intent.putExtra(PARA_VIDEO, videoInfo);
		intent.putExtra(PARA_SCROLL_COMMNET, scrollToComment);
		ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, playerView, OPTION_VIEW);
		ActivityCompat.startActivity(activity, intent, options.toBundle());
	}

	/**
	 * Calls switchBack first and sets no switch flag, so the target screen resets its player and
	 * starts at zero; the recommend item click also uses it.
	 */
	public static void startActivity(Activity activity, SPVideoInfo videoInfo){
		KPSwitchVideoUtil.switchBack();
		Intent intent = new Intent(activity, BabyShowCuteBabyDetailActivity.class);
		intent.putExtra(PARA_VIDEO, videoInfo);
		ActivityCompat.startActivity(activity, intent, null);
	}

	/**
	 * Views are looked up before initView, which configures them; handleIntent runs last because
	 * it needs the header and adapter that initView creates.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_babyshow_cute_baby_detail);
		ButterKnife.bind(this);

		detailPlayer = findViewById(R.id.kp_video_player);
		recommendRv = findViewById(R.id.babyshow_cute_baby_rv);
		topBar = findViewById(R.id.base_top_bar);
		kpInputBar = findViewById(R.id.kp_input_bar);
		refreshView = findViewById(R.id.refreshView);
		initView();
		handleIntent(getIntent());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplied on every resume so the screen stays full screen after returning from another
		// screen.
		ScreenUtils.setFullScreen(this);
	}

	@Override
	protected int getStatusBarBg() {
		return R.drawable.transparent;
	}

	@Override
	public void onNewIntent(Intent intent) {
		// A new intent reloads the screen for the new video through the same path as onCreate.
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	/**
	 * Reads the switch flag, video and scroll flag, sets up the player, restarts playback, then
	 * reloads the lists and header; a missing video throws.
	 */
	private void handleIntent(Intent intent) {
		isFromSwitch = intent.getBooleanExtra(PARA_SWITCH, false);
		videoInfo = (SPVideoInfo) intent.getSerializableExtra(PARA_VIDEO);
		autoScrollToComment = intent.getBooleanExtra(PARA_SCROLL_COMMNET, false);
		if(videoInfo == null){
			throw new IllegalArgumentException("videoinfo can't be null!!!");
		}
		// The player is configured with the video link and title in both branches before the
		// branch-specific setup.
		KPSwitchVideoUtil.optionPlayer(detailPlayer, videoInfo.getArticlevkeylink(), true, videoInfo.getArcicaletitle());
		if(isFromSwitch){
			KPSwitchVideoUtil.clonePlayState(detailPlayer);//克隆前面播放器的播放状态

			// Set only in switch mode, to match the name passed to makeSceneTransitionAnimation by
			// the caller.
			ViewCompat.setTransitionName(detailPlayer, OPTION_VIEW);
		}else{
			// Fresh start: drop any saved switch state and stop other media, then set up the
			// player at position 0 under PLAY_TAG.
			KPSwitchVideoUtil.release();//释放所有
			KPMediaPlayManager.instance().stopAll(true);
			detailPlayer.onVideoReset();
			detailPlayer.setUp(videoInfo.getArticlevkeylink(), true, videoInfo.getArcicaletitle());
			detailPlayer.setPlayTag(PLAY_TAG);
			detailPlayer.setPlayPosition(0);
		}
		detailPlayer.getTitleTextView().setVisibility(View.GONE);
		detailPlayer.getBackButton().setVisibility(View.GONE);
		// Return to the top so the new video's info header is visible.
		recommendRv.scrollToPosition(0);
		autoResume();
		resetAndRequestInfo();

		// Runs after the reset, so the input hint falls back to the default because mReplyComment
		// is now null.
		updateInfo();

	}

	/**
	 * Clears both lists and the adapter's data so the previous video's rows disappear before the
	 * new responses land.
	 */
	private void resetAndRequestInfo() {
		mReplyComment = null;
		mLastCommentId = 0L;
		recommendList.clear();
		if(commentList != null){
			commentList.clear();
		}
		if(recommendAdapter != null){
			recommendAdapter.getData().clear();
			recommendAdapter.notifyDataSetChanged();
		}
		showLoadingDialog();
		// Must come before requestComments: requestRecommends cancels all pending requests,
		// including any comment list request, so the new one is created afterwards.
		requestRecommends();
		//请求评论
		requestComments(0);
	}

	private void autoResume(){
		detailPlayer.setSurfaceToPlay();
		detailPlayer.startOrResume();
	}

	/**
	 * Auto-rotation stays disabled; landscape is entered only through the fullscreen button and
	 * left on quit or back.
	 */
	private void initView() {
		topBar.getTitleTv().setVisibility(View.GONE);
		topBar.getRightIv().setVisibility(View.GONE);
		topBar.setDefaultClickListener(this);
		topBar.setBackgroundResource(0);
		topBar.getBottomLine().setVisibility(View.GONE);
		topBar.getLeftIv().setImageResource(R.drawable.kp_back_white);
		/**
		 * 全屏功能
		 */
		orientationUtils = new OrientationUtils(this, detailPlayer);
		orientationUtils.setEnable(false);
		detailPlayer.setIsTouchWiget(true);
		detailPlayer.setHideKey(false);
		detailPlayer.setVideoAllCallBack(new KPVideoAllCallBack() {
			@Override
			public void onPrepared(String url, KPVideoPlayer videoPlayer, String title, KPPlayItem playItem) {
				super.onPrepared(url, videoPlayer, title, playItem);
				// Disabled again each time a video is prepared, so preparing does not turn sensor
				// rotation back on.
				orientationUtils.setEnable(false);
			}

			@Override
			public void onQuitFullscreen(String url, KPVideoPlayer videoPlayer, String title, KPPlayItem playItem) {
				super.onQuitFullscreen(url, videoPlayer, title, playItem);
				//此处自动退出横屏
				if (orientationUtils != null) {
					orientationUtils.backToProtVideo();
				}
			}
		});
		// Forces landscape through orientationUtils, then opens the player's window fullscreen.
		detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//直接横屏
				orientationUtils.resolveByClick();
				detailPlayer.startWindowFullscreen(BabyShowCuteBabyDetailActivity.this);
			}
		});

		LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
		recommendRv.setLayoutManager(layoutManager);
		recommendRv.setHasFixedSize(true);

		// Starts with no data; the info header and a divider are added as header views, and
		// scrollToComment relies on that header count.
		recommendAdapter = new BabyShowCuteBabyDetailAdapter(this, null);
		header = getLayoutInflater().inflate(R.layout.kp_video_player_info_bar_full, (ViewGroup) recommendRv.getParent(), false);
		praiseView = header.findViewById(R.id.kp_video_big_share_praise_lay);
		praiseTv = header.findViewById(R.id.kp_video_big_share_praise_tv);
		shareWenxinView = header.findViewById(R.id.kp_video_big_share_share_wx_lay);
		shareFriendGroupView = header.findViewById(R.id.kp_video_big_share_share_friend_group_lay);
		authorImg = header.findViewById(R.id.kp_video_info_author_iv);

		praiseView.setOnClickListener(this);
		shareWenxinView.setOnClickListener(this);
		shareFriendGroupView.setOnClickListener(this);
		View line = ViewUtils.getDividerView(this);
		//添加header 显示影片信息 和添加分割线
		recommendAdapter.addHeaderView(header);
		recommendAdapter.addHeaderView(line);
		// Only recommend and comment rows react; title and empty rows fall through with no action.
		recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				final ObjectMultiItem objectMultiItem = (ObjectMultiItem) recommendAdapter.getItem(position);
				if (objectMultiItem.getItemType() == BabyShowCuteBabyDetailAdapter.TYPE_RECOMMEND) {
					final SPVideoInfo recommondInfo = (SPVideoInfo) objectMultiItem.getData();
					// A non-ad video opens a detail screen for it; an ad without advinfo does
					// nothing.
					if (!recommondInfo.advflag) {
						BabyShowCuteBabyDetailActivity.startActivity(BabyShowCuteBabyDetailActivity.this, recommondInfo);
					} else {
						if (recommondInfo.advinfo != null) {
							BTAlertDialog alertDialog = new BTAlertDialog(BabyShowCuteBabyDetailActivity.this);
							alertDialog.setTitle(getString(R.string.ad_download_app_tip, recommondInfo.advinfo.getFacname()));
							alertDialog.setNegativeButton(R.string.cancel, null);
							// Confirming opens the ad's advrul link with a VIEW intent.
							alertDialog.setPositiveButton(R.string.str_confirm, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.setAction("android.intent.action.VIEW");
									Uri content_url = Uri.parse(recommondInfo.advinfo.getAdvrul());
									intent.setData(content_url);
									startActivity(intent);
								}
							});
							alertDialog.setCanceledOnTouchOutside(true);
							alertDialog.show();

						}
					}
				} else if (objectMultiItem.getItemType() == BabyShowCuteBabyDetailAdapter.TYPE_COMMENT) {
					// Tapping a comment makes it the reply target, and updateInfo changes the hint
					// to address its author.
					mReplyComment = (Comment) objectMultiItem.getData();
					updateInfo();
				}
			}
		});

		// Pull-to-refresh is off; reaching the end loads the comment page after mLastCommentId.
		refreshView.setPullRefreshEnable(false);
		refreshView.setAutoLoadMore(true);
		refreshView.setRecyclerViewAdapter(recommendAdapter);
		refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onLoadMore(boolean isSilence) {
				requestComments(mLastCommentId);
			}
		});

		/**
		 * 评论输入法
		 */
		AndroidBug5497Workaround assistActivity = AndroidBug5497Workaround.assistActivity(this);
		// The input bar listens to keyboard show and hide events reported by the workaround
		// helper.
		assistActivity.setImeListener(kpInputBar);
		kpInputBar.getShareIv().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareController.shareVideo(BabyShowCuteBabyDetailActivity.this, videoInfo);
			}
		});
		kpInputBar.getCommentLay().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollToComment();
			}
		});
		// A blank trimmed input only shows a toast; otherwise the post is handed to the login
		// manager as a runnable.
		kpInputBar.getSubmitBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String content = kpInputBar.getTextTrimmed();
				if (ObjectUtils.isEmpty(content)) {
					showToast("请输入评论内容！");
				} else {
					BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(BabyShowCuteBabyDetailActivity.this, new Runnable() {
						@Override
						public void run() {
							requestPostComment(videoInfo, content);
						}
					});
				}
			}
		});
	}

	/**
	 * Fills the header and input bar from videoInfo; the cover uses the 490 picture and falls back
	 * to the 1280 one when that is empty.
	 */
	private void updateInfo() {

		TextView infoTitleTv = header.findViewById(R.id.kp_video_info_title_tv);
		TextView infoPlayNumTv = header.findViewById(R.id.kp_video_info_play_num_tv);
		TextView infoAuthorTv = header.findViewById(R.id.kp_video_info_author_tv);
		String cover;
		if(!ObjectUtils.isEmpty(videoInfo.getArticlecoverpic490())){
			cover = videoInfo.getArticlecoverpic490();
		}else {
			cover = videoInfo.getArticlecoverpic1280();
		}

		Glide.with(this)
				.load(cover)
				.placeholder(0)
				.into(detailPlayer.getThumbImageView());

		infoTitleTv.setText(videoInfo.getArcicaletitle());
		infoPlayNumTv.setText(BabyShowHelper.formatPlayNumStr(videoInfo.getPlaycount()));
		infoAuthorTv.setText(videoInfo.getMedianame());
		// Praise and comment counts come from getSynced(); the comment handlers change videoInfo's
		// count and call sync() before the header is refreshed.
		SPVideoInfo videoInfoPraised = videoInfo.getSynced();
		praiseTv.setText(FormatUtil.formatNum(videoInfoPraised.getPraisecount()));
		praiseView.setSelected(videoInfoPraised.ispraised());
		kpInputBar.getCommentCountTv().setText(FormatUtil.formatNumLimit(videoInfoPraised.getCommontcount()));
		Glide.with(this)
			.load(videoInfo.getMediaheader())
			.placeholder(R.drawable.ic_babyvoice100x100)
			.into(authorImg);

		if (mReplyComment != null) {
			kpInputBar.getEditText().setHint("回复 " + mReplyComment.getName() + "：");
		} else {
			kpInputBar.getEditText().setHint(R.string.hint_input_common);
		}
	}

	/**
	 * Scrolls to the "全部评论" title row by searching the data for a Title item and adding the header
	 * count.
	 */
	private void scrollToComment() {
		// Returns before clearing autoScrollToComment while recommendations are missing, so a
		// later response can try again.
		if(recommendList.size() <= 0 || recommendAdapter.getItemCount() <= 0){
			return;
		}
		autoScrollToComment = false;
		int pos = -1;
		for (int i = 0; i < recommendAdapter.getItemCount(); i++) {
			if (recommendAdapter.getData().get(i).getData() instanceof Title) {
				pos = i;
				break;
			}
		}
		// Example: with 3 recommendations, the Title sits at data index 3, and adding 2 headers
		// gives adapter position 5.
		ViewUtils.smoothMoveToPosition(recommendRv, pos + recommendAdapter.getHeaderLayoutCount(), 70);
	}

	@Override
	public boolean isShouldHideInput(View v, MotionEvent event) {
		// Touches inside the input bar keep the keyboard open; all other touches follow the base
		// rule.
		if (ViewUtils.isTouched(kpInputBar, event)) {
			return false;
		}
		return super.isShouldHideInput(v, event);
	}

	/**
	 * cancelRequest stops all four pending requests and hides any error view before the new
	 * recommend request starts.
	 */
	private void requestRecommends() { //请求广告以及 推荐记录
		cancelRequest();
		hideAlertView();
		recommendAdapter.notifyDataSetChanged();
        requestVideoRecommend = new RequestBabyShowVideoRecommend(videoInfo);
        requestVideoRecommend.setOnResponseHandler(new ResponseHandlerEx<List<SPVideoInfo>>() {
            @Override
            public void onSuccess(List<SPVideoInfo> sGetRecommondRsp) {
				// The list is replaced, not appended, then the whole adapter list is rebuilt
				// around it.
				recommendList.clear();
				recommendList.addAll(sGetRecommondRsp);
				buildAdapterList();

	            checkAndScrollToComment();
            }

            @Override
            public void onFail(int errorCode, String errorMessage, Object aRespnoseData) {
				showErrTip();
            }

            @Override
            public void onResult() {
                // Dismisses the shared loading dialog whichever request finishes first.
                dismissLoadingDialog();
            }
        });
        requestVideoRecommend.execute();
	}

	/**
	 * Disposes any previous list request so only the newest page's handler is live, then fetches
	 * the page after lastId.
	 */
	private void requestComments(final long lastId) {
		if (requestCommentList != null) {
			requestCommentList.dispose();
		}
		requestCommentList = new RequestCommentListNew(videoInfo.getSpvid(), lastId, 2);
		requestCommentList.setOnResponseHandler(new ResponseHandlerEx<BaseWeiYunModel<CommentListInfo>>() {
			@Override
			public void onSuccess(BaseWeiYunModel<CommentListInfo> baseWeiYunModel) {
				recommendAdapter.setServerTime(baseWeiYunModel.getStamp());
				// Stores the server's total comment count and syncs it so the header count shown
				// by updateInfo matches.
				videoInfo.setCommontcount(baseWeiYunModel.getResponse().getCount());
				videoInfo.sync();

				// A lastId of 0 replaces the whole comment list and rebuilds; any other value
				// appends a page.
				if (lastId == 0L) {
					if (commentList != null) {
						commentList.clear();
						commentList.addAll(baseWeiYunModel.getResponse().getComments());
					} else {
						commentList = baseWeiYunModel.getResponse().getComments();
					}
					buildAdapterList();
				} else {
					appendComments(baseWeiYunModel.getResponse());
				}
				// Loading is complete when a page comes back empty or the loaded count reaches the
				// total; for example, 25 loaded of a total of 25 ends paging.
				if (ObjectUtils.isEmpty(baseWeiYunModel.getResponse().getComments())
						|| commentList.size() >= baseWeiYunModel.getResponse().getTotal()) {
					refreshView.setLoadComplete(true);
					refreshView.setFooterStyle(0, getString(R.string.load_complete_end_line));
				} else {
					refreshView.setAutoLoadMore(true);
				}
				checkAndScrollToComment();

			}

			@Override
			public void onFail(int errorCode, String errorMessage, Object aRespnoseData) {
				showErrTip();

			}

			@Override
			public void onResult() {
				// Runs after success or failure, so the load-more spinner and loading dialog
				// always close.
				refreshView.stopLoadMore();
				dismissLoadingDialog();
			}
		});
		requestCommentList.execute();
	}

	/**
	 * Hides the footer and shows a network error view whose retry button reloads everything and
	 * resumes playback.
	 */
	private void showErrTip() {
		refreshView.showFooter(false);
		showAlertView(getString(R.string.error_network_fail), R.drawable.alert_error, "刷新重试", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetAndRequestInfo();
				autoResume();
			}
		});
	}

	/**
	 * Waits 1000 ms, then opens the keyboard and scrolls; this happens only while the flag is
	 * still set.
	 */
	private void checkAndScrollToComment() {
		if(autoScrollToComment){
			kpInputBar.postDelayed(new Runnable() {
				@Override
				public void run() {
					KeyboardUtils.showSoftInput(kpInputBar.getEditText());
					scrollToComment();
				}
			}, 1000);
		}
	}

	/**
	 * Posts msg as a reply to mReplyComment when one is set, otherwise as a top-level comment; the
	 * parameter is the screen's own videoInfo.
	 */
	private void requestPostComment(final SPVideoInfo videoInfo, String msg) {
		requestCommentPost = new RequestCommentPostNew(videoInfo.getSpvid(), mReplyComment, msg, 2);
		requestCommentPost.setOnResponseHandler(new ResponseHandlerEx<Comment>() {
			@Override
			public void onSuccess(Comment comment) {
				showToast("评论成功");
				mReplyComment = null;
				// Example: a synced count of 12 becomes 13, and sync() stores it before updateInfo
				// redraws the header.
				videoInfo.setCommontcount(videoInfo.getSynced().getCommontcount() + 1);
				videoInfo.sync();
				updateInfo();

				// Other screens are told the video changed, so they can refresh its comment count.
				EventBus.getDefault().post(new VideoUpdateEvent(videoInfo));
				kpInputBar.getEditText().setText("");
				KeyboardUtils.hideSoftInput(BabyShowCuteBabyDetailActivity.this);

				if (commentList == null) {
					commentList = new ArrayList<>();
				}
				// The new comment goes first, then the list is rebuilt and scrolled to the comment
				// title.
				commentList.add(0, comment);
				buildAdapterList();
				scrollToComment();
			}

			@Override
			public void onFail(int errorCode, String errorMessage, Object aRespnoseData) {
				showToast("回复失败，请检查网络后重试！");
			}

			@Override
			public void onResult() {

			}
		});
		requestCommentPost.execute();
	}

	/**
	 * Appends a page to commentList and directly to the adapter data, so a later rebuild keeps
	 * every loaded page and the size check in requestComments counts all loaded comments.
	 */
	private void appendComments(CommentListInfo commentListInfo) {
		if (!ObjectUtils.isEmpty(commentListInfo.getComments())) {
			// The cursor moves to this page's last comment; an empty page leaves the list and
			// cursor unchanged.
			mLastCommentId = commentListInfo.getComments().get(commentListInfo.getComments().size() - 1).getId();
			commentList.addAll(commentListInfo.getComments());
			recommendAdapter.getData().addAll(ObjectMultiItem.convert(commentListInfo.getComments()));
			recommendAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Rebuild order: recommendations, the title row, then comments, or an Empty row when
	 * commentList is loaded but empty, or nothing when it is still null.
	 */
	private void buildAdapterList() {
		List<ObjectMultiItem> multiItemList = new ArrayList<>();
		multiItemList.addAll(ObjectMultiItem.convert(recommendList));
		multiItemList.add(new ObjectMultiItem(new Title("全部评论")));
		if (!ObjectUtils.isEmpty(commentList)) {
			multiItemList.addAll(ObjectMultiItem.convert(commentList));
			// Resets the cursor to the last comment held, which also covers a comment prepended by
			// a post.
			mLastCommentId = commentList.get(commentList.size() - 1).getId();
		} else if (commentList != null) {
			multiItemList.add(new ObjectMultiItem(new Empty<>(null)));
		}
		recommendAdapter.setNewData(multiItemList);
		// The footer is hidden while comments are null or empty and shown once at least one
		// comment exists; for example, 3 recommendations and an empty list give 5 rows and no
		// footer.
		if (commentList != null && commentList.size() == 0) {
			refreshView.showFooter(false);
		} else {
			refreshView.showFooter(commentList != null);
		}
	}


	private void cancelRequest() {
		// Cancels the comment list, comment post, praise and recommend requests together.
		RequestHelper.cancel(requestCommentList, requestCommentPost, requestPraiseVideo, requestVideoRecommend);
	}


	@Override
	protected String getPlayTag() {
		return detailPlayer.getPlayTag();
	}

	@Override
	public void onBackPressed() {
		// Returns to portrait before the normal back handling closes the screen.
		if (orientationUtils != null) {
			orientationUtils.backToProtVideo();
		}
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		// In switch mode the saved player state is handed back to the previous screen before
		// teardown.
		if(isFromSwitch){
			KPSwitchVideoUtil.switchBack();
		}
		if (orientationUtils != null) {
			orientationUtils.releaseListener();
		}
		super.onDestroy();
		// All four requests are disposed after super.onDestroy so no handler touches the destroyed
		// views.
		RequestHelper.dispose(requestCommentList, requestCommentPost, requestPraiseVideo, requestVideoRecommend);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (isVideoPlay && isVideoPause) {
		}
	}

	@Override
	public void onClick(View v) {
		// Friend-group share passes true and WeChat share passes false; other ids, including the
		// top bar's, fall to default and do nothing here.
		switch (v.getId()) {
			case R.id.kp_video_big_share_praise_lay:
				praise(videoInfo);
				break;
			case R.id.kp_video_big_share_share_friend_group_lay:
				ShareController.shareVideoToWeixin(this, videoInfo, true, null);
				break;
			case R.id.kp_video_big_share_share_wx_lay:
				ShareController.shareVideoToWeixin(this, videoInfo, false, null);
				break;
			default:
				break;
		}
	}

	/**
	 * Disposes any earlier praise request, then sends a new one with the current user's id.
	 */
	private void praise(SPVideoInfo videoInfo) {
		if (requestPraiseVideo != null) {
			requestPraiseVideo.dispose();
		}
		requestPraiseVideo = new RequestPraiseVideo(BabyTingLoginManager.getInstance().getUserID(), videoInfo);
		requestPraiseVideo.setOnResponseHandler(new ResponseHandlerEx<SPVideoInfo>() {
			@Override
			public void onSuccess(SPVideoInfo spVideoInfo) {
				// Only success redraws the header, using the synced praise count and state;
				// failures change nothing.
				updateInfo();
			}

			@Override
			public void onFail(int errorCode, String errorMessage, Object aRespnoseData) {

			}

			@Override
			public void onResult() {

			}
		});
		requestPraiseVideo.execute();
	}

}
