/*
 * Plays a recorded story chosen from the shared list in BabyShowListController and shows its
 * author, counters and a paged comment thread. onCreate builds a comment ListView whose header
 * holds the photo player, seek bar and counters, then connects to the audio service; once the
 * client connects, UIListener receives playback callbacks that drive the seek bar and time labels.
 * resetUIInfo fills the header from the current list item and restarts comment paging.
 * requestCommentsFromServer, the post button and onCommentResult keep mCommentList, mLastCommentId
 * and mTotalCommentCount in step. Network replies are checked with isCurID or usstory_index, so
 * replies for a story that is no longer current do not change the screen.
 */
package com.pf.babytingrapidly.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.babyshow.share.StorySharer;
import com.pf.babytingrapidly.database.entity.Comment;
import com.pf.babytingrapidly.database.entity.USStory;
import com.pf.babytingrapidly.database.entity.UserInfo;
import com.pf.babytingrapidly.database.sql.USStorySql;
import com.pf.babytingrapidly.net.handler.PraiseResponseHandler;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.weiyun.ReportUSStoryClickIncrement;
import com.pf.babytingrapidly.net.http.weiyun.RequestCommentList;
import com.pf.babytingrapidly.net.http.weiyun.RequestCommentPost;
import com.pf.babytingrapidly.net.http.weiyun.RequestDeleteStory;
import com.pf.babytingrapidly.net.http.weiyun.RequestPraise;
import com.pf.babytingrapidly.net.http.weiyun.RequestUSStoryInfo;
import com.pf.babytingrapidly.net.http.weiyun.RequestVolationStoryReport;
import com.pf.babytingrapidly.net.http.weiyun.RequestVolationUserPhotoWallReport;
import com.pf.babytingrapidly.net.imageload.ImageTask;
import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.player.audio.AudioPlayerListener;
import com.pf.babytingrapidly.player.audio.AudioService;
import com.pf.babytingrapidly.player.audio.AudioServiceListener;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.UmengTimeReport;
import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.adapter.CommentAdapter;
import com.pf.babytingrapidly.ui.common.USStoryAndUserInfo;
import com.pf.babytingrapidly.ui.controller.BabyShowListController;
import com.pf.babytingrapidly.ui.controller.SettingController;
import com.pf.babytingrapidly.ui.controller.SmartBarController;
import com.pf.babytingrapidly.ui.evevt.FromToRecordPlayEvent;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.InfoDialog;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.ui.view.PlayImageView;
import com.pf.babytingrapidly.ui.view.ShareDialog;
import com.pf.babytingrapidly.utils.CircleTransform;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.ScreenUtil;
import com.pf.babytingrapidly.utils.SharedPreferencesUtil;
import com.pf.babytingrapidly.utils.TimeUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 故事播放页
 *
 */
public class RecordPlayActivity extends RecordPlayBaseActivity implements UmengReport.UmengPage{

    /**
     * Page name returned by getPageName for the page-reporting interface this activity implements.
     */
    private final String PAGE_NAME = "录音播放";

    /**
     * Sentinel for "no user id": the default when the intent has no KEY_FROM_USERID extra, and the
     * fallback compared in isMySelf.
     */
    private final int Invalidate_ID = -1;
    public final static String KEY_FROM_USERID = "key_from_userid";
    public final static String KEY_CAN_DELETE_MY_STORY = "key_can_delete_my_story";
    /**
     * mFirstFromUserId is filled from the launching intent and mProcessFromUserId from later
     * intents passed to onNewIntent; initData chooses between them with its isFirst flag.
     */
    private long mFirstFromUserId = Invalidate_ID;
    private long mProcessFromUserId = Invalidate_ID;
    /**
     * Read from the intent in initData; together with isMySelf it makes the report button open the
     * delete dialog instead of the report dialog.
     */
    private boolean mCanDelMyStory;

    private ImageView userPhoto;
    private RelativeLayout ll_userinfo;
    private ImageView praiseIcon;
    private TextView praiseTextView;
    private TextView playTextView;
    private TextView commentTextView;
    private TextView stroyName;
    private TextView shareTextView;
    private ImageView shareIcon;
    private View shareL;
    private View praiseL;
    private ImageView commentIcon;
    private View commentL;
    private TextView authorName;
    private TextView authorGenderAndAge;
    private TextView authorCity;
    private View usStoryInfoL;

    /**
     * Handed to CommentAdapter at creation; every add, addAll or clear here is followed by
     * notifyDataSetChanged so the list view matches.
     */
    private ArrayList<Comment> mCommentList = new ArrayList<Comment>();
    private CommentAdapter mCommentAdapter;

    private ImageView authorPhoto;
    private ImageTask mShowPhotoImageTask;
    private TextView passTimeText;
    private TextView totalTimeText;
    private View commentTitleView;
    /**
     * Duration in milliseconds used to map between seek-bar progress and play position. It starts
     * at 1 so the division in refreshPlayProgress has a non-zero divisor before any duration is
     * known. resetUIInfo sets it from the story's seconds, and onGetTotalTime sets it from the
     * player.
     */
    private long totalTime  = 1; // 总时长
    private SeekBar mSeekBar = null;

    private KPRefreshListView mCommentListView = null;
    private RequestCommentList mCommentListRequest;
    /**
     * Paging cursor sent as lastId: 0 asks for the first page, otherwise it holds the id of the
     * last loaded comment. It is reset to 0 whenever resetUIInfo switches stories.
     */
    private long mLastCommentId = 0;
    /**
     * Total number of comments, taken only from the first page's reply; -1 means not yet known.
     * onCommentResult adds one for each comment posted here, and the count decides whether pull-up
     * loading stays on.
     */
    private int mTotalCommentCount = -1;

    private EditText mInputEditText;
    private TextView mBtnPost;

    private RequestCommentPost mCommentPostRequest;

    private InputMethodManager mInputMethodManager;

    private RelativeLayout navigation_layout;

    private LinearLayout reportView;

    private USStory mUSStory;

    private final int Comment_RequestCode = 100;
    private ProgressDialog mLoadingDialog;


    private View playLogicView;  // 播放界面
    private Animation playLogicAppearAnimation;
    /**
     * isAnimating is true from the start to the end of either control animation, and the photo
     * touch handler ignores toggles while it is set, so appear and disappear can never overlap.
     */
    private boolean isAnimating = false;
    private Animation playLogicDisappearAnimation;
    /**
     * isShowing becomes true when the appear animation ends and false when the disappear animation
     * ends; the photo touch handler uses it to choose which animation to run.
     */
    private boolean isShowing = true;

    /**
     * Loaded once and reused by every addNumber call, so a new call replaces the listener of any
     * animation still running.
     */
    private Animation addNumberAnim = null;

    private int sensitiveY = 0;
    /**
     * Reused buffer filled by getLocationOnScreen in the scroll listener; index 1 holds the y
     * coordinate.
     */
    private int[] location = new int[2];
    /**
     * Time of the last accepted tap on the comment button. Taps less than 2000 ms later are
     * ignored; resetUIInfo sets it back to 0 for each new story.
     */
    private long lastCommentClickTime = 0;

    /**
     * When non-null, the next post is sent as a reply to this comment. It is set by tapping a list
     * item, and cleared by touching or scrolling the list, by the comment button and after a
     * successful reply.
     */
    private Comment mReplyComment = null;    /** 需要回复的评论 **/
    /**
     * Built by the post success handlers from the text and the logged-in user, then inserted at
     * the head of the list by onCommentResult.
     */
    private Comment mNewComment = null;      // 新发评论

    // 标识评论上传时的故事播放页下标，发现故事在上传评论的过程中切到下一条了则仅仅更新评论数据不刷新评论界面
    private int usstory_index = 0;

    // 评论最多输入的字符数
    private int num = 140;

    /**
     * One listener shared by all header and bar buttons; onClick dispatches on the view id.
     */
    private BtnOnClickListener mOnClickListener = new BtnOnClickListener();

    private TextView navigation_title;
    /**
     * Reattached to the audio client on connect, in onNewIntent and in onResume, and detached in
     * onDestroy.
     */
    private UIListener mListener = new UIListener();
    /** 播放状态回调，更新相关UI **/
    private class UIListener implements AudioPlayerListener {

        @Override
        public void onClientDisconnect() {

        }

        @Override
        public void onClientConnect(AudioService.ClientWraper service) {

        }

        @Override
        public void onBufferUpdata(int aCurTime, int aTotalTime) {
            // Buffered share scaled to the seek-bar range. For example, with a progress_max of
            // 1000, 30000 ms buffered out of 120000 ms gives 250. A total of 0 or less leaves the
            // secondary progress at 0.
            int percent = 0;
            if (aTotalTime > 0) {
                percent = progress_max * aCurTime / aTotalTime;
            }
            mSeekBar.setSecondaryProgress(percent);

        }

        @Override
        public void onGetTotalTime(int aTotalTime) {
            // Stores the player's duration in totalTime, which refreshPlayProgress and the seek
            // listener then divide by, and shows it as text before redrawing progress and ending
            // the buffering state.
            totalTimeText.setText(TimeUtil.getPlaytimeWithMsec(totalTime = aTotalTime));
            refreshPlayProgress();
            onBufferEnd();
        }

        @Override
        public void onStart() {
            // Playback has begun, so any buffering indicator is cleared before the button switches
            // to its playing state.
            onBufferEnd();
            setStartOrPauseBtnState(true);
        }

        @Override
        public void onPause() {
            // Delegates to the activity's pause so the UI and player handling stay in one place.
            RecordPlayActivity.this.pause();
        }

        @Override
        public void onLoading() {
            onBufferStart();
        }

        @Override
        public void onSetPlayItem(PlayItem aItem) {
            // 结束上一首的时长统计
            UmengTimeReport.onNetRecordPlayTimeEnd();
            // 记录当前这首歌的开始时间点
            UmengTimeReport.onNetRecordPlayTimeBegin();
        }

        @Override
        public void onError(int aStatus) {
            // The player's status code is appended to the failure toast.
            showToast("播放失败-" + aStatus);
        }

        @Override
        public void onPlayTime(int aCurTime) {
            refreshPlayProgress();
        }

        @Override
        public void onComplete(boolean isPlayFinish) {
            // On completion the bar goes back to 0 while the elapsed label shows the full length,
            // and then the pause handling runs.
            mSeekBar.setProgress(0);
            passTimeText.setText(TimeUtil.getPlaytimeWithMsec(totalTime));
            onPause();
        }

    }



    /**
     * Dispatches messages posted to mHandler; only the delayed control-view message is handled,
     * and other message ids fall through.
     */
    private void handleCurMessage(Message msg) {
        switch (msg.what) {
            case MSG_DisappearPlayLogicView: {
                // MSG_DisappearPlayLogicView makes the control area visible only while isShowing is set; it never
                // hides it.
                if (isShowing) {
                    playLogicView.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    @Override
    public void showLoadingDialog() {
        // The dialog is created on first use and reused for every later send or report; touches
        // outside it do not dismiss it.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setMessage("发送中...");
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        mLoadingDialog.show();
    }

    /**
     * Convenience overload that opens the player without allowing the current user to delete the
     * story.
     */
    public static void playRecord(Activity activity, long userid) {
        playRecord(activity, userid, false);
    }
    
    public static void playRecord(final Activity activity, final long userid, boolean canDelMyStory) {
        if (activity != null) {
            // On 2G, 3G or 4G, and unless the user has already chosen to ignore this notice,
            // playback waits for confirmation; other network types start at once.
            NetUtils.NetType iType = NetUtils.getNetType();
            if (!SettingController.getInstance().isIgnorNetTypeNotice() &&
                    (iType == NetUtils.NetType.NET_2G || iType == NetUtils.NetType.NET_3G || iType == NetUtils.NetType.NET_4G)) {
                // 如果当前不是wifi，启动Dialog告知用户
                BTAlertDialog dialog = new BTAlertDialog(activity);
                dialog.setTitle("当前处于2G/3G/4G网络，在线播放将产生流量费用，是否继续？");
                dialog.setPositiveButton("继续", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Log.e("RecordPlay","进入方法");
                        // Choosing to continue starts the player and then records the ignore flag,
                        // so later calls skip the dialog. Cancel does nothing and the activity is
                        // not started.
                        startPlayActivity(activity, userid, canDelMyStory);
                        SettingController.getInstance().ignorNetTypeNotice();
                    }
                });
                dialog.setNegativeButton("取消", null);
                dialog.show();
            } else {
                startPlayActivity(activity, userid, canDelMyStory);
            }
        }
    }

    /**
     * Puts the source user id and the delete permission into the intent that initData and onCreate
     * read back, then logs an analytics event.
     */
    private static void startPlayActivity(Activity activity, long userid, boolean canDelMyStory) {
        Intent iIntent = new Intent(activity, RecordPlayActivity.class);
        iIntent.putExtra(KEY_FROM_USERID, userid);
        iIntent.putExtra(KEY_CAN_DELETE_MY_STORY, canDelMyStory);
        activity.startActivity(iIntent);
        WSDReport.onEvent("babyshow_audio_allbtn");
    }

    // 当前用户发布的作品是否是自己的
    private boolean isMySelf;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEnableAutoHideEditText(false);
        // Runs before setContentView. It may call finish when the shared record list is empty, but
        // onCreate still goes on to build the views.
        initData(getIntent(), true);
        mUmeng = "babyshow_player";
        // True when the user id in the intent equals the logged-in user's id; with no extra, -1 is
        // compared instead.
        isMySelf = getIntent().getLongExtra(KEY_FROM_USERID, Invalidate_ID) == BabyTingLoginManager.getInstance().getUserID();
        setContentView(R.layout.activity_record_play);

        // Registration lets Event receive FromToRecordPlayEvent on the main thread; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Created on the main thread, so the delayed control-view message is handled there by
        // handleCurMessage.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                handleCurMessage(msg);
            }
        };
        navigation_title = (TextView) findViewById(R.id.navigation_title);
        findViewById(R.id.navigation_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RecordPlayActivity.this.finish();
            }
        });
        mInputEditText = (EditText) findViewById(R.id.comment_input);
        mInputEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is blue while there is any text and grey when the field is
                // empty.
                if (s.length() > 0) {
                    mBtnPost.setTextColor(Color.parseColor("#2FAFFB"));
                } else {
                    mBtnPost.setTextColor(Color.parseColor("#8e8e8e"));
                }
                // Text over num characters is cut back to num with the cursor at the end, and a
                // toast is shown. Calling setText here fires this watcher again, but with exactly
                // num characters, so it does not repeat.
                if (s.length() > num) {
                    mInputEditText.setText(s.toString().substring(0, num));
                    mInputEditText.setSelection(num);
                    Toast.makeText(RecordPlayActivity.this, "最多输入" + num + "个字符", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // mReplyComment is still null at this point in onCreate, so the default encouragement hint
        // is the one shown.
        if (mReplyComment != null) {
            mInputEditText.setHint("回复 " + mReplyComment.userName + "：");
        } else {
            mInputEditText.setHint("评论一下，给宝宝一些鼓励！");
        }

        mBtnPost = (TextView) findViewById(R.id.btn_post);
        mBtnPost.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is sent before resetUIInfo has picked a story.
                if (mUSStory == null) {
                    return;
                }

                // Trimmed text is what gets sent, so input made only of spaces counts as empty and
                // gets the "please enter content" toast.
                final String content = mInputEditText.getText().toString().trim();
                if (content.length() > 0) {
                    // The post is built inside the runnable handed to the login check, so it uses
                    // mReplyComment and mUSStory as they are when the runnable runs.
                    BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(RecordPlayActivity.this, new Runnable() {

                        @Override
                        public void run() {
                            // Cancels a post still in flight, so only the newest request can call
                            // back into this screen.
                            if (mCommentPostRequest != null) {
                                mCommentPostRequest.cancelRequest();
                            }
                            // 回复
                            if (mReplyComment != null) {
                                // A local copy of the target keeps the success handler using this
                                // comment even after mReplyComment is cleared or replaced.
                                final Comment replyComment = mReplyComment;
                                // Reply form: story id, id of the comment replied to, the text,
                                // and 0.
                                mCommentPostRequest = new RequestCommentPost(mUSStory._id, mReplyComment.commentId,
                                        content, 0);
                                mCommentPostRequest.setOnResponseListener(new ResponseHandler() {

                                    @Override
                                    public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                                        // Code 5 gets the "audio deleted, cannot reply" toast and
                                        // is passed to onCommentResult as cancelled, which only
                                        // clears the input. Codes 11 and 12 show the login-expired
                                        // dialog, and any other code gets a retry toast. Each
                                        // branch first dismisses the loading dialog.
                                        if (errorCode == 5) {
                                            if (mLoadingDialog.getWindow() != null) {
                                                mLoadingDialog.dismiss();
                                            }
                                            showToast("该音频已被删除，无法回复评论！");
                                            onCommentResult(RESULT_CANCELED);
                                        } else if (errorCode == 11 || errorCode == 12) {
                                            if (mLoadingDialog.getWindow() != null) {
                                                mLoadingDialog.dismiss();
                                            }
                                            showToast("回复失败,登录已过期，请重新登录");
                                            BabyTingLoginManager.getInstance().showInvalidDialogAndExcute(RecordPlayActivity.this, null);
                                        } else {
                                            if (mLoadingDialog.getWindow() != null) {
                                                mLoadingDialog.dismiss();
                                            }
                                            showToast("回复失败，请检查网络后重试！");
                                        }
                                    }

                                    @Override
                                    public void onResponse(Object... response) {
                                        if (mLoadingDialog.getWindow() != null) {
                                            mLoadingDialog.dismiss();
                                        }
                                        InputMethodManager imm = (InputMethodManager) getSystemService(
                                                Context.INPUT_METHOD_SERVICE);
                                        // Hides the keyboard using the decor view's token,
                                        // whichever view holds focus.
                                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                                        // 评论成功
                                        showToast("回复成功");
                                        Comment newcomment = new Comment();
                                        // The new comment id is taken from the first response
                                        // element only when it is a Long; otherwise it keeps its
                                        // default.
                                        if (response != null && response.length > 0 && response[0] instanceof Long) {
                                            newcomment.commentId = (Long) response[0];
                                        }
                                        newcomment.message = content;
                                        BabyTingLoginManager.KPUserInfo userInfo = BabyTingLoginManager.getInstance()
                                                .getUserInfo();
                                        // mNewComment is set only when logged-in user data is
                                        // available; onCommentResult inserts whatever mNewComment
                                        // holds.
                                        if (userInfo != null) {
                                            newcomment.userId = userInfo.userId;
                                            newcomment.userName = userInfo.userName;
                                            newcomment.userIcon = userInfo.headIconUrl;
                                            newcomment.replyId = replyComment.commentId;
                                            newcomment.replyUserId = replyComment.userId;
                                            newcomment.replyUserName = replyComment.userName;
                                            newcomment.deleteTag = 0;
                                            mNewComment = newcomment;
                                        }
                                        // The reply target is dropped before onCommentResult
                                        // resets the input hint, so the next post is a plain
                                        // comment again.
                                        mReplyComment = null;
                                        onCommentResult(RESULT_OK);
                                    }
                                });

                                // The request starts before the loading dialog is shown; both
                                // response handlers dismiss that dialog.
                                mCommentPostRequest.execute();
                                showLoadingDialog();
                                UmengReport.onEvent("44082");
                            } else {
                                // 评论
                                mCommentPostRequest = new RequestCommentPost(mUSStory._id, content, 0
                                );
                                // Plain comment on the story, without a parent comment id; the
                                // handlers mirror the reply branch but set no reply fields.
                                mCommentPostRequest.setOnResponseListener(new ResponseHandler() {

                                    @Override
                                    public void onResponseError(int errorCode, String errorMessage,
                                            Object aRespnoseData) {
                                        // Code 5 again means the story is gone: the toast says so
                                        // and the input is cleared through onCommentResult. Other
                                        // errors keep the typed text.
                                        if (errorCode == 5) {
                                            if (mLoadingDialog.getWindow() != null) {
                                                mLoadingDialog.dismiss();
                                            }
                                            showToast("该音频已被删除，无法评论！");
                                            onCommentResult(RESULT_CANCELED);
                                        } else {
                                            showToast("评论失败");
                                            if (mLoadingDialog.getWindow() != null) {
                                                mLoadingDialog.dismiss();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onResponse(Object... response) {
                                        if (mLoadingDialog.getWindow() != null) {
                                            mLoadingDialog.dismiss();
                                        }
                                        showToast("评论成功");
                                        InputMethodManager imm = (InputMethodManager) getSystemService(
                                                Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                                        // 评论成功
                                        Comment newcomment = new Comment();
                                        // Same id extraction as for replies: response[0] is used
                                        // only when it is a Long.
                                        if (response != null && response.length > 0 && response[0] instanceof Long) {
                                            newcomment.commentId = (Long) response[0];
                                        }
                                        newcomment.message = content;
                                        BabyTingLoginManager.KPUserInfo userInfo = BabyTingLoginManager.getInstance()
                                                .getUserInfo();
                                        if (userInfo != null) {
                                            newcomment.userId = userInfo.userId;
                                            newcomment.userName = userInfo.userName;
                                            newcomment.userIcon = userInfo.headIconUrl;
                                            newcomment.deleteTag = 0;
                                            mNewComment = newcomment;
                                        }
                                        // On success onCommentResult adds mNewComment at the top
                                        // if the story has not changed, then clears the input.
                                        onCommentResult(RESULT_OK);
                                    }
                                });

                                mCommentPostRequest.execute();
                                showLoadingDialog();
                            }
                        }
                    });
                } else {
                    // Reached when the trimmed text is empty.
                    showToast("请输入评论内容！");
                }
            }
        });

        mCommentListView = (KPRefreshListView) findViewById(R.id.listview);
        // Scroll callbacks go to ListViewScrollListener.
        mCommentListView.setOnScrollListener(new ListViewScrollListener());

        // Any finger lift or move on the list cancels a pending reply, restores the default hint
        // and hides the keyboard. Returning false lets the list go on scrolling and handling
        // clicks.
        mCommentListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        // An item click is delivered after this ACTION_UP handling, so a tap on a
                        // comment clears the old target here and then sets the new one in
                        // onItemClick.
                        mReplyComment = null;
                        mInputEditText.setHint("评论一下，给宝宝一些鼓励！");
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mReplyComment = null;
                        mInputEditText.setHint("评论一下，给宝宝一些鼓励！");
                        InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm2.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        break;
                    default:
                        break;
                }

                return false;
            }
        });

        // Tapping a comment makes it the reply target, after a login check. The header row returns
        // null from getItemAtPosition because it was added without data, so taps on it are
        // ignored.
        mCommentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long time) {
                Comment c = (Comment) adapterView.getItemAtPosition(index);
                final Comment comment = c;
                if (comment != null) {
                    // Reply needs a current story; mUSStory and usstory_index are taken from the
                    // list controller at that moment so onCommentResult can tell whether the story
                    // has changed.
                    final USStoryAndUserInfo iUSStoryAndUserInfo = BabyShowListController.getInstance().getCurData();
                    if (iUSStoryAndUserInfo != null && iUSStoryAndUserInfo.usStory != null) {
                        BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(RecordPlayActivity.this, new Runnable() {

                            @Override
                            public void run() {
                                mReplyComment = comment;
                                mUSStory = iUSStoryAndUserInfo.usStory;
                                usstory_index = BabyShowListController.getInstance().getCurPosition();
                                setReply();
                            }
                        });
                    }
                }
            }
        });
        mCommentListView.setOnPullUpToRefreshListener(new KPRefreshListView.OnPullUpToRefreshListener() {

            @Override
            public void pullUpToRefresh() {
                // The id of the last loaded comment becomes the cursor for the next page; with an
                // empty list the cursor keeps its value.
                if (mCommentList != null && mCommentList.size() != 0) {
                    mLastCommentId = mCommentList.get(mCommentList.size() - 1).commentId;
                }
                final USStoryAndUserInfo iUSStoryAndUserInfo = BabyShowListController.getInstance().getCurData();
                if (iUSStoryAndUserInfo != null && iUSStoryAndUserInfo.usStory != null) {
                    // Only fetches when the list controller has a current story.
                    requestCommentsFromServer(iUSStoryAndUserInfo.usStory._id, mLastCommentId);
                }
            }
        });

        // 头部视图
        View iHeaderView = getLayoutInflater().inflate(R.layout.record_play_activity_header, null);
        // The header is inflated with a null parent and added before setAdapter, which ListView
        // requires on older platform versions.
        initPlayControllView(iHeaderView);
        mCommentListView.addHeaderView(iHeaderView);

        mCommentAdapter = new CommentAdapter(this, mCommentList);
        // Turns off the over-scroll glow at the list edges.
        mCommentListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mCommentListView.setAdapter(mCommentAdapter);

        // The control area inside the header that the appear and disappear animations move.
        playLogicView = iHeaderView.findViewById(R.id.fl_play_logic);

        authorPhoto = (ImageView) iHeaderView.findViewById(R.id.author_photo);
        authorPhoto.setOnClickListener(mOnClickListener);
        authorName = (TextView) iHeaderView.findViewById(R.id.author_name);
        authorGenderAndAge = (TextView) iHeaderView.findViewById(R.id.author_genderAndAge);
        authorCity = (TextView) iHeaderView.findViewById(R.id.author_city);
        ImageView recordBtn = (ImageView) iHeaderView.findViewById(R.id.record_btn);
        recordBtn.setOnClickListener(mOnClickListener);

        stroyName = (TextView) iHeaderView.findViewById(R.id.tv_stroyname);
        // usStoryInfoL and reportView come from the activity layout, not the header.
        usStoryInfoL = findViewById(R.id.usstory_info);

        praiseTextView = (TextView) iHeaderView.findViewById(R.id.praise_text);
        praiseIcon = (ImageView) iHeaderView.findViewById(R.id.praise_icon);
        praiseL = iHeaderView.findViewById(R.id.rl_praise);
        praiseL.setOnClickListener(mOnClickListener);
        playTextView = (TextView) iHeaderView.findViewById(R.id.play_text);
        shareTextView = (TextView) iHeaderView.findViewById(R.id.share_text);
        shareIcon = (ImageView) iHeaderView.findViewById(R.id.share_icon);
        shareL = iHeaderView.findViewById(R.id.rl_share);
        shareL.setOnClickListener(mOnClickListener);
        commentTextView = (TextView) iHeaderView.findViewById(R.id.comment_text);
        commentIcon = (ImageView) iHeaderView.findViewById(R.id.comment_icon);
        commentL = iHeaderView.findViewById(R.id.rl_comment);
        commentL.setOnClickListener(mOnClickListener);
        passTimeText = (TextView) iHeaderView.findViewById(R.id.passTime);
        totalTimeText = (TextView) iHeaderView.findViewById(R.id.totalTime);
        commentTitleView = iHeaderView.findViewById(R.id.comment_title);
        reportView = (LinearLayout) findViewById(R.id.img_report);
        reportView.setOnClickListener(mOnClickListener);

        playImageView = (PlayImageView) iHeaderView.findViewById(R.id.playImageView);
        // A touch down on the photo area toggles the control area, unless an animation is already
        // running. Returning false lets the view handle the touch as well.
        playImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!isAnimating) {
                        if (isShowing) {
                            disappearPlayLogicView();
                            // Visibility stays VISIBLE so the disappear animation can be seen; its
                            // end listener sets GONE.
                            playLogicView.setVisibility(View.VISIBLE);
                        } else {
                            RecordPlayActivity.this.appearPlayLogicView();
                            playLogicView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                return false;
            }
        });

        mSeekBar = (SeekBar) iHeaderView.findViewById(R.id.c_seekbar);
        mSeekBar.setPadding(0, 0, 0, 0);
        // The bar works in 0..progress_max steps; positions are converted to and from milliseconds
        // with totalTime.
        mSeekBar.setMax(progress_max);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Ends the drag state that refreshPlayProgress checks. If nothing is loaded, the
                // bar and the elapsed label go back to zero.
                onSeekFlg = false;
                if (!mController.isUseable() || mController.getClient().getCurItem() == null) {
                    passTimeText.setText(TimeUtil.getPlaytimeWithMsec(0));
                    mSeekBar.setProgress(0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Resetting the last seek time lets the first movement of a new drag seek at once.
                mLastSeekTime = 0;
                onSeekFlg = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Ignores changes made by refreshPlayProgress; only the user's drag seeks.
                if (!fromUser) {
                    return;
                }

                if (!mController.isUseable() || mController.getClient().getCurItem() == null) {
                    return;
                }

                long now = System.currentTimeMillis();
                // Seeks are throttled to one per Interval_Seek milliseconds during a drag;
                // movements in between only move the thumb.
                if (now - mLastSeekTime > Interval_Seek) {
                    mLastSeekTime = now;
                    // Progress to milliseconds. For example, with progress_max 1000 and totalTime
                    // 60000, progress 500 seeks to 30000 ms. totalTime is a long, so the product
                    // does not overflow int.
                    int msec = (int) (progress * totalTime / progress_max);
                    mController.getClient().seekTo(msec);
                }
            }
        });

        userPhoto = (ImageView) findViewById(R.id.user_photo);
        ll_userinfo = (RelativeLayout) findViewById(R.id.ll_userinfo);
        ll_userinfo.setOnClickListener(mOnClickListener);

        tv_commentNum = (TextView) findViewById(R.id.tv_commentnum);

        navigation_layout = (RelativeLayout) findViewById(R.id.navigation_layout);
        // MSG_DisappearPlayLogicView is removed before being re-sent so only one timer is ever pending.
        mHandler.removeMessages(MSG_DisappearPlayLogicView);
        mHandler.sendEmptyMessageDelayed(MSG_DisappearPlayLogicView, DisappearPlayLogicViewInterval);

        // 记录当前这首歌的开始时间点
        UmengTimeReport.onNetRecordPlayTimeBegin();
        // Starts the link to the audio service; onClientConnect attaches mListener and then plays
        // the current list item, so playback begins only once the client exists.
        mController.initPlayController(new AudioServiceListener() {

            @Override
            public void onClientConnect(AudioService.ClientWraper service) {
                // 设定监听
                mController.getClient().setListener(mListener);
                // 连接完成后播放当前作品
                playCurrentItem();
            }

            @Override
            public void onClientDisconnect() {
            }

        });

        // 更新界面信息
        resetUIInfo(true);
    }

    /**
     * Bottom-bar comment label; requestCommentsFromServer resets its text after each page reply.
     */
    private TextView tv_commentNum;

    /**
     * Plays the number animation on aImage and sets aText to the formatted number only when the
     * animation ends. For a praise it then disables the praise icon. The method returns without
     * changing either view when one of them is null.
     */
    private void addNumber(final ImageView aImage, final TextView aText, final int number, final boolean isPraise) {
        if (aImage == null || aText == null) {
            return;
        }
        if (addNumberAnim == null) {
            addNumberAnim = AnimationUtils.loadAnimation(this, R.anim.shownumber_anim);
        }
        // The shared animation gets a new listener on every call, so if calls overlap, only the
        // latest call's text update runs.
        addNumberAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The text is set through post, so it runs on the UI thread after the animation
                // callback has returned.
                aText.post(new Runnable() {

                    @Override
                    public void run() {
                        aText.setText(USStory.countControl(number));
                        if (isPraise) {
                            setPraiseEnable(false);
                        }
                    }
                });
            }
        });
        // Clearing first restarts the animation if the view was still running it.
        aImage.clearAnimation();
        aImage.startAnimation(addNumberAnim);
    }

    /**
     * Fails fast when the shared record list is null or empty by finishing the activity. Otherwise
     * it reads the source user id and the delete permission from the intent.
     */
    private void initData(Intent intent, boolean isFirst) {
        ArrayList<Long> iDataList = BabyShowListController.getInstance().getRecordList();
        if (iDataList != null && iDataList.size() > 0) {
            if (intent != null) {
                long userId = intent.getLongExtra(KEY_FROM_USERID, Invalidate_ID);
                mCanDelMyStory = intent.getBooleanExtra(KEY_CAN_DELETE_MY_STORY, false);
                if (isFirst) {
                    mFirstFromUserId = userId;
                } else {
                    mProcessFromUserId = userId;
                }
            }

            // Set whenever the list has data; its effect lies in the base activity.
            hideCtlBarFlg = true;
        } else {
            RecordPlayActivity.this.finish();
            return;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData(intent, false);
        resetRecordPlayerServiceData();
        playCurrentItem();

        resetUIInfo(false);
    }

    /**
     * 重新设置RecordPlayerService数据。
     */
    private void resetRecordPlayerServiceData() {
        // Only when the client is connected; before that, onClientConnect attaches the listener.
        if (mController.isUseable()) {
            mController.getClient().setListener(mListener);
        }
    }

    /**
     * Does nothing until the client is usable, which is why onClientConnect calls it again.
     * pauseFocus runs before play.
     */
    private void playCurrentItem() {
        if (mController.isUseable()) {
            mController.pauseFocus();
            AudioClient iClient = mController.getClient();
            iClient.play(BabyShowListController.getInstance().getCurData(), true, true);
        }
    }

    /**
     * 从服务器上获取评论
     */
    private void requestCommentsFromServer(final long iUSStoryId, long lastId) {
        // Cancels and detaches the previous page request, so a late reply cannot add comments from
        // another page or story.
        if (mCommentListRequest != null) {
            mCommentListRequest.cancelRequest();
            mCommentListRequest.setOnResponseListener(null);
            mCommentListRequest = null;
        }
        // Pages of 20 comments after lastId.
        mCommentListRequest = new RequestCommentList(iUSStoryId, lastId, 20);
        mCommentListRequest.setOnResponseListener(new ResponseHandler() {

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                // On error the pull-up spinner is stopped; the list and cursor stay as they were.
                if (mCommentListView != null) {
                    mCommentListView.setPullUpToRefreshFinish();
                }
            }

            @Override
            public void onResponse(Object... response) {
                // The reply must carry at least three elements: the comment list, the total and
                // the server time, in that order. A reply for a story that is no longer playing is
                // dropped.
                if (response != null && response.length > 2) {
                    if (isCurID(iUSStoryId)) {
                        ArrayList<Comment> comments = null;
                        int total = -1;
                        Object o1 = response[0];
                        Object o2 = response[1];
                        long currentServerTime = 0;
                        Object o3 = response[2];
                        if ((o1 != null) && (o1 instanceof ArrayList)) {
                            comments = (ArrayList<Comment>) o1;
                        }

                        if ((o2 != null) && (o2 instanceof Integer)) {
                            total = (Integer) o2;
                        }

                        if ((o3 != null) && (o3 instanceof Long)) {
                            currentServerTime = (Long) o3;
                        }

                        // The total is kept only from the first page, when the cursor is still 0.
                        if (mLastCommentId == 0 && total > -1) {
                            mTotalCommentCount = total;
                        }

                        long previousLastId = mLastCommentId;

                        // An empty page shows nothing new, but the checks below still run.
                        if (comments != null && comments.size() > 0) {
                            if (commentTitleView != null) {
                                commentTitleView.setVisibility(View.VISIBLE);
                            }
                            if (mCommentList != null) {
                                mCommentList.addAll(comments);
                            }
                        }

                        if (mCommentAdapter != null) {
                            // The adapter gets the server time only when the reply has a positive
                            // value.
                            if (currentServerTime > 0) {
                                mCommentAdapter.setServerTime(currentServerTime);
                            }
                            mCommentAdapter.notifyDataSetChanged();
                        }

                        // Pull-up stays on while fewer comments are loaded than the total. With a
                        // total of 45 and pages of 20, loading continues after 20 and 40 and stops
                        // at 45. If no total has arrived yet (-1), it is turned off at once.
                        if (mCommentList != null && mCommentList.size() >= mTotalCommentCount) {
                            // 已经是最后一页
                            if (mCommentListView != null) {
                                mCommentListView.setPullUpToRefreshable(false);
                            }
                        } else {
                            if (mCommentListView != null) {
                                mCommentListView.setPullUpToRefreshable(true);
                            }
                        }
                    }
                }
                // The refresh state ends for every reply, including one that was dropped.
                if (mCommentListView != null) {
                    mCommentListView.setPullUpToRefreshFinish();
                }
                tv_commentNum.setText("评论 ");

            }
        });

        mCommentListRequest.execute();
    }

    /**
     * The animation and its listener are created once; later calls restart the same animation.
     */
    private void appearPlayLogicView() {
        if (playLogicAppearAnimation == null) {
            playLogicAppearAnimation = AnimationUtils.loadAnimation(this, R.anim.play_control_appear);
            playLogicAppearAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimating = true;
                    if (playLogicView != null) {
                        playLogicView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Flags change only at the end of the animation, so taps during the animation
                    // are ignored by the photo touch handler.
                    isShowing = true;
                    isAnimating = false;
                    // Each time the controls finish appearing, the delayed MSG_DisappearPlayLogicView is re-armed
                    // for 3000 ms.
                    mHandler.removeMessages(MSG_DisappearPlayLogicView);
                    mHandler.sendEmptyMessageDelayed(MSG_DisappearPlayLogicView, DisappearPlayLogicViewInterval);
                }
            });
        }

        // Clearing first stops any animation still running on the view before this one starts.
        playLogicView.clearAnimation();
        playLogicView.startAnimation(playLogicAppearAnimation);
    }

    /**
     * Like appearPlayLogicView, with the view hidden and isShowing cleared only when the animation
     * ends.
     */
    private void disappearPlayLogicView() {
        if (playLogicDisappearAnimation == null) {
            playLogicDisappearAnimation = AnimationUtils.loadAnimation(this, R.anim.play_control_disappear);
            playLogicDisappearAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimating = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    if (playLogicView != null) {
                        playLogicView.setVisibility(View.GONE);
                    }
                    isShowing = false;
                    isAnimating = false;
                }
            });
        }
        playLogicView.clearAnimation();
        playLogicView.startAnimation(playLogicDisappearAnimation);
    }

    /**
     * Does nothing when the client is not usable, when nothing is loaded, or while the user is
     * dragging the bar, so the thumb does not jump under the finger.
     */
    private void refreshPlayProgress() {
        if (mController.isUseable()) {
            AudioClient iClient = mController.getClient();
            if (iClient.getCurItem() == null) {
                return;
            }
            if (onSeekFlg) {
                return;
            }

            int curPos = iClient.getCurrentPosition();
            // Position scaled to bar steps. With progress_max 1000, curPos 15000 and totalTime
            // 60000, the bar shows 250.
            int percent = (int) (progress_max * curPos / totalTime);
            mSeekBar.setProgress(percent);
            passTimeText.setText(TimeUtil.getPlaytimeWithMsec(curPos));
        }

    }

    /**
     * Fills the header for the current list item and restarts comment paging for it. clickincre
     * controls whether a play is reported to the server. It returns early when the controller has
     * no current item or story.
     */
    private void resetUIInfo(boolean clickincre) {

        USStoryAndUserInfo curUSStoryAndUserInfo = BabyShowListController.getInstance().getCurData();
        if (curUSStoryAndUserInfo == null) {
            return;
        }

        if (curUSStoryAndUserInfo.usStory == null) {
            return;
        }

        stroyName.setText(curUSStoryAndUserInfo.usStory.name);              //  设置故事名称
        // mUSStory and usstory_index are updated together; post handlers and onCommentResult
        // compare them against the controller's position.
        mUSStory = curUSStoryAndUserInfo.usStory;
        usstory_index = BabyShowListController.getInstance().getCurPosition();

        if (curUSStoryAndUserInfo.userInfo != null) {
            navigation_title.setText(curUSStoryAndUserInfo.userInfo.author);                       //  名称
        }

        // A state other than 0 gets the deleted layout: counters show 0, sharing and comments are
        // disabled, the comment list is emptied, and no comments are fetched.
        if (curUSStoryAndUserInfo.usStory.state != 0) {
            // 已删除
            setPlayEnable(false);
            setCommentEnable(false);
            setShareEnable(false);
            setPraiseEnable(false);
            /*** 设置已删除评论收听下载分享等 **/
            if (praiseTextView != null) {
                praiseTextView.setText("0");
            }
            if (shareTextView != null) {
                shareTextView.setText("0");
            }
            if (playTextView != null) {
                playTextView.setText("收听：0");
            }
            if (commentTextView != null) {
                commentTextView.setText("0");
            }
            if (commentTitleView != null) {
                commentTitleView.setVisibility(View.GONE);
            }
            if (mCommentList != null) {
                mCommentList.clear();
            }
            if (mCommentAdapter != null) {
                mCommentAdapter.notifyDataSetChanged();
            }
            // The cursor is reset in both branches so the next fetch starts at the first page.
            mLastCommentId = 0;

        }else {
            setPlayEnable(true);
            setShareEnable(true);
            setCommentEnable(true);
            // A new story allows an immediate tap on the comment button.
            lastCommentClickTime = 0;
            if(commentTitleView != null){
                commentTitleView.setVisibility(View.GONE);
            }
            if(mCommentList != null){
                mCommentList.clear();
            }
            if(mCommentAdapter != null){
                mCommentAdapter.notifyDataSetChanged();
            }
            mLastCommentId = 0;

            // Loads the first page for this story; the reply is dropped if another story has
            // started playing before it arrives.
            requestCommentsFromServer(curUSStoryAndUserInfo.usStory._id, 0);

            // True only from onCreate, so opening the page again through onNewIntent sends no
            // click report.
            if (clickincre) {

                playHalfTime(curUSStoryAndUserInfo.usStory._id);
            }

            if(reportView!=null){
                if (reportView.getVisibility() != View.VISIBLE) {
                    reportView.setVisibility(View.VISIBLE);
                }
            }

            // 设定作品喜欢数据
            if ((System.currentTimeMillis() - curUSStoryAndUserInfo.usStory.lastPraiseTimestamp) > 1000 * 60 * 60 * 24) {
                // Praise is enabled only when the last praise is more than 1000*60*60*24 ms (one
                // day) old.
                setPraiseEnable(true);
            } else {
                setPraiseEnable(false);
            }

            if(praiseTextView != null){
                praiseTextView.setText(USStory.countControl(curUSStoryAndUserInfo.usStory.getPraise()));
            }
            if(playTextView != null){
                Log.e("RecordPlay","resetInfo是0吗："+USStory.countControl(curUSStoryAndUserInfo.usStory.count));
                // The label shows the stored listen count plus one, counting the current play; a
                // count of 9 shows as 10.
                int num = curUSStoryAndUserInfo.usStory.count;
                String textVal = USStory.countControl(num+1);
                playTextView.setText(textVal + "次收听");

            }
            if(shareTextView != null){
                shareTextView.setText(USStory.countControl(curUSStoryAndUserInfo.usStory.getSharecount()));
            }
            if(commentTextView != null){
                commentTextView.setText(USStory.countControl(curUSStoryAndUserInfo.usStory.commentCount));
            }
        }

        // Photos for the header player come from the author's user data.
        if ((curUSStoryAndUserInfo.userInfo != null) && (playImageView != null)) {
            playImageView.resetPhotosStr(curUSStoryAndUserInfo.userInfo.getPhotosUrl(), true);
        }

        if(curUSStoryAndUserInfo.isPraised()){
            praiseIcon.setImageResource(R.drawable.ic_like_redheart);
        }

        if (userPhoto != null) {
            final String url = (curUSStoryAndUserInfo.userInfo != null) ? curUSStoryAndUserInfo.userInfo
                    .getOriginalFigure() : "";
            Glide.with(this).load(url).transform(new CircleTransform(this)).error(R.drawable.default_touxiang).into(userPhoto);
        }

        if (authorPhoto != null) {
            final String url = (curUSStoryAndUserInfo.userInfo != null) ? curUSStoryAndUserInfo.userInfo.get131Figure()
                    : "";
            Glide.with(authorPhoto).load(url).placeholder(R.drawable.home_cell_default).error(R.drawable.default_touxiang).into(authorPhoto);
        }

        if (curUSStoryAndUserInfo.userInfo != null){
            if(authorName != null){
                authorName.setText(curUSStoryAndUserInfo.userInfo.author);
            }

            StringBuilder sb = new StringBuilder();
            String gender = "";
            // Gender 1 gets the boy label and male icon, 2 gets the girl label and female icon;
            // any other value shows only the age.
            if(curUSStoryAndUserInfo.userInfo.gender == 1){
                gender = "男宝宝";
                if(authorGenderAndAge != null){
                    authorGenderAndAge.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.gender_male), null, null, null);
                }
            }else if(curUSStoryAndUserInfo.userInfo.gender == 2){
                gender = "女宝宝";
                if(authorGenderAndAge != null){
                    authorGenderAndAge.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.gender_female), null, null, null);
                }
            }

            if(!gender.equals("")){
                sb.append(gender);
                sb.append("   ");
            }
            // birthday is scaled by 1000 into milliseconds before the age string is formatted; the
            // long literal keeps the product from overflowing int.
            sb.append(TimeUtil.getAgeString(curUSStoryAndUserInfo.userInfo.birthday * 1000L));
            if(authorGenderAndAge != null){
                authorGenderAndAge.setText(sb.toString());
            }

            if(authorCity != null){
                authorCity.setText(UserInfo.getRealDistrict(this, curUSStoryAndUserInfo.userInfo.district));
            }
        }

        /* 设置进度条状态 */
        if (mSeekBar != null) {
            mSeekBar.setProgress(0);
            mSeekBar.setSecondaryProgress(0);
        }

        if (passTimeText != null) {
            passTimeText.setText("00:00");
        }

        // Story length in seconds converted to milliseconds for totalTime, before the player
        // reports its own value.
        totalTime = curUSStoryAndUserInfo.usStory.seconds * 1000L;

        if (totalTimeText != null) {
            totalTimeText.setText(TimeUtil.getPlaytimeWithSec(curUSStoryAndUserInfo.usStory.seconds));
        }

        // Clears any drag state left over from the previous story so progress updates resume.
        onSeekFlg = false;

        // 记录最近一次播放宝宝录音的日期
        String latestPlayTime = SharedPreferencesUtil.getString("key_latest_play_babyvoice_record_day", "");
        // Stores today's day string as the last day a recording was played.
        String currentDay = TimeUtil.getSystemDay();
        latestPlayTime.equals(currentDay);
        SharedPreferencesUtil.putString("key_latest_play_babyvoice_record_day", currentDay);
    }

    /**
     * Toggles only the praise icon's enabled state; the rl_praise click handler does not read it.
     */
    private void setPraiseEnable(boolean available){
        if(praiseIcon != null){
            praiseIcon.setEnabled(available);
        }
    }

    private void setCommentEnable(boolean available){
        if(commentL != null){
            commentL.setEnabled(available);
        }
        if(commentIcon != null){
            commentIcon.setEnabled(available);
        }
    }

    private void setShareEnable(boolean available){
        if(shareL != null){
            shareL.setEnabled(available);
        }
        if(shareIcon != null){
            shareIcon.setEnabled(available);
        }
    }


    private void setPlayEnable(boolean available){
    }

    /**
     * Sends a click increment for the story. On success it updates the stored click count and
     * animates the listen label if the story is still current.
     */
    private void playHalfTime(final long id) {

        ReportUSStoryClickIncrement report = new ReportUSStoryClickIncrement(id,
                1,
                0);
        report.setOnResponseListener(new ResponseHandler() {

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {

            }

            @Override
            public void onResponse(Object... response) {

                // 更新数据库中点击记录
                int count = USStorySql.getInstance().updateUSStoryClickCount(id,
                        BabyShowListController.getInstance().getGameState() >= 0,
                        BabyShowListController.getInstance().getGameState());

                // Because addNumber is given a null image, it returns at once and the label keeps
                // the value set in resetUIInfo.
                if (isCurID(id)) {
                    addNumber(null, playTextView, count, false);
                }
            }
        });
        report.execute();
    }

    /**
     * True only when the client is usable and its current item is the story with this id. The
     * current item is cast to USStoryAndUserInfo before its id is compared.
     */
    private boolean isCurID(long usstoryID) {
        if (mController.isUseable()) {
            USStoryAndUserInfo iStory = (USStoryAndUserInfo) mController.getClient().getCurItem();
            if ((iStory == null) || (iStory.usStory._id != usstoryID)) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    class ListViewScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Records the info bar's on-screen position on every scroll callback.
            usStoryInfoL.getLocationOnScreen(location);

            int locationY = location[1];
            int sensitive = sensitiveY;
        }
    }

    /**
     * Sends a praise for the given item, keeping its id so the reply can be checked against what
     * is playing then.
     */
    private void praise(final USStoryAndUserInfo usStoryAndUserInfo) {
        final long id = usStoryAndUserInfo.getUsStory().get_id();
        RequestPraise request = new RequestPraise(usStoryAndUserInfo, 0);
        request.setOnResponseListener(new PraiseResponseHandler() {

            @Override
            public void onPraiseSuc(USStoryAndUserInfo usStoryAndUserInfo) {
                // A null story in the reply counts as 0 praises.
                int praise = usStoryAndUserInfo.usStory != null ? usStoryAndUserInfo.usStory.getPraise() : 0;
                if (RecordPlayActivity.this.isCurID(id)) {
                    addNumber(praiseIcon, praiseTextView, praise, true);
                    praiseIcon.setImageResource(R.drawable.ic_like_redheart);
                }
                // Requests the story info again after every successful praise, whether or not the
                // story is still current.
                requestUSStoryInfo(id, usStoryAndUserInfo.getUsStory().getGameid());
            }

            // 只有请求对应的仍是当前播放的作品时才显示默认提示
            @Override
            public boolean canShowDefaultTip() {
                return RecordPlayActivity.this.isCurID(id);
            }
        });
        request.execute();
    }

    /**
     * Fires an info request with no response listener, so its result is handled only inside the
     * request class.
     */
    private void requestUSStoryInfo(long id, int gameid) {
        RequestUSStoryInfo request = new RequestUSStoryInfo(id, gameid);

        request.execute();
    }


    /**
     * On a touch down, the keyboard is hidden and focus cleared when isShouldHideInput accepts the
     * touch and the input holds text; the event is then dispatched normally. Other events go to
     * the window first and fall back to onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev) && mInputEditText.getText().toString().trim().length() > 0) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    v.clearFocus();
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev))
            return true;
        return onTouchEvent(ev);
    }

    /**
     * Cancels the image task and detaches the player listener before super.onDestroy, so later
     * playback callbacks do not reach this screen. Then it unregisters from EventBus and ends the
     * timing report.
     */
    @Override
    public void onDestroy() {
        if (mShowPhotoImageTask != null) {
            mShowPhotoImageTask.cancel();
            mShowPhotoImageTask = null;
        }

        if (mController != null) {
            if (mController.getClient() != null) {
                // Detaching matters because the audio client can outlive this activity.
                mController.getClient().setListener(null);
            }
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // 界面销毁时结束时长统计
        UmengTimeReport.onNetRecordPlayTimeEnd();
    }

    /**
     * Handles every header and bar button, chosen by view id.
     */
    class BtnOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.img_report: // 举报
                    UmengReport.onEvent("babyshow_player_report");
                    // The owner, when launched with delete permission, gets the delete dialog;
                    // everyone else gets the report dialog.
                    if (isMySelf && mCanDelMyStory) {
                        showDelDialog();
                    } else {
                        showReportDialog();
                    }
                    break;
                case R.id.ll_userinfo: // 个人信息
                    // Pauses playback before leaving for the author's home page.
                    RecordPlayActivity.this.pause();
                    UmengReport.onEvent("babyshow_player_user");
                    // 跳转到个人中心
                    {
                        USStoryAndUserInfo iData = BabyShowListController.getInstance().getCurData();

                        if (iData != null) {
                            UserInfo user = iData.userInfo;
                            if (user != null) {
                                NewOnLinePersonalHomePageActivity.startPersonalHomePageByUid(RecordPlayActivity.this, Long.valueOf(user.userid));
                            }
                        }
                    }
                    break;
                case R.id.record_btn:

                    UmengReport.onEvent("home_hostbutton_babyshow_detail_show");
                    WSDReport.onEvent("babyshow_detail_show_btn");
                    // Pauses and zeroes the progress display before the recording screen opens;
                    // that screen opens only after the login check passes.
                    RecordPlayActivity.this.pause();
                    resetPlayUI();

                    BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(RecordPlayActivity.this, new Runnable() {
                        @Override
                        public void run() {
                            if (RecordActivity.startToRecordActivity(RecordPlayActivity.this, new Intent(RecordPlayActivity.this, RecordActivity.class), false)) {
                                SmartBarController.getInstance().clearNotify();
                                UmengReport.onEvent("44041", "record_playview");
                            }
                        }
                    }, "babyshow_detail_show_btn");

                    break;

                case R.id.rl_comment: // 点击评论
                    UmengReport.onEvent("babyshow_player_comment");
                    // Both the icon and its layout must be enabled; the deleted layout disables
                    // them. Taps within 2000 ms of the last accepted one are ignored.
                    if (commentIcon.isEnabled() && commentL.isEnabled()) {
                        long curTime = System.currentTimeMillis();
                        if (curTime - lastCommentClickTime > 2000) {
                            lastCommentClickTime = curTime;
                            BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(RecordPlayActivity.this, new Runnable() {

                                @Override
                                public void run() {
                                    mReplyComment = null;
                                    setReply();
                                }
                            });
                        }
                    }
                    break;
                case R.id.rl_praise: // 点击喜欢
                    UmengReport.onEvent("babyshow_player_praise");
                    // Praise needs a network connection; without one, only a toast is shown.
                    if (NetUtils.isNetConnected()) {
                        USStoryAndUserInfo iData = BabyShowListController.getInstance().getCurData();
                        if (iData != null) {
                            praise(iData);
                        }
                    } else {
                        showToast(R.string.no_network_other);
                    }

                    break;
                case R.id.rl_share: // 点击分享
                    // Sharing is possible only while the share views are enabled, which the
                    // deleted layout turns off.
                    if (shareIcon.isEnabled() && shareL.isEnabled()) {
                        USStoryAndUserInfo info = BabyShowListController.getInstance().getCurData();
                        if(info != null){
                            StorySharer.create(RecordPlayActivity.this, info).setUMeng("babyshow_player_share").setShareListener(new StorySharer.StoryShareListener() {
                                @Override
                                public void onShareSuccess(ShareDialog.Share_Type type, USStoryAndUserInfo mStoryAndUserInfo) {
                                    // On success the share counter is animated to the count
                                    // carried by the shared item.
                                    addNumber(shareIcon, shareTextView, mStoryAndUserInfo.getUsStory()
                                            .getSharecount(), false);
                                }
                            }).share();
                            UmengReport.onEvent("44078");
                        }
                    }
                    break;

            }
        }

    }

    /**
     * Clears the seek bar and elapsed label without touching the player.
     */
    private void resetPlayUI() {
        mSeekBar.setProgress(0);
        passTimeText.setText("00:00");
    }

    private void handleWhenWillDestory() {
    }

    /**
     * Returns true for any EditText, whatever the touch position, and false for any other view or
     * null.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationOnScreen(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getRawX() > left && event.getRawX() < right
                    && event.getRawY() > top && event.getRawY() < bottom) {
                return true;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Hides the keyboard with HIDE_NOT_ALWAYS; a null token does nothing.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    /**
     * Bottom-sheet dialog offering to report the story audio or the author, or to cancel. It is
     * created once by showReportDialog and reused.
     */
    private class ReportDialog extends Dialog implements View.OnClickListener{

        public ReportDialog(Context context) {
            super(context, R.style.dialog);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Anchors the window at the bottom with a slide-up animation, then widens it to the
            // screen width with wrap-content height after the content is set.
            final Window window = getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                window.setWindowAnimations(R.style.dialogBootom2UpAnimation);
            }
            this.setCanceledOnTouchOutside(true);
            setContentView(R.layout.dialog_violation_report_layout);
            findViewById(R.id.c_CancelBtn).setOnClickListener(this);
            findViewById(R.id.c_ReportPic).setOnClickListener(this);
            findViewById(R.id.c_ReportAudio).setOnClickListener(this);
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = ScreenUtil.getWidthPixels();
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.c_CancelBtn:{
                    if (getWindow() != null) {
                        dismiss();
                    }
                    break;
                }
                case R.id.c_ReportAudio:{ //举报音频
                    if (getWindow() != null) {
                        dismiss();
                    }
                    // Reports the current list item's story, with the loading dialog shown until
                    // either response arrives; a success opens an info dialog.
                    final USStoryAndUserInfo iData = BabyShowListController.getInstance().getCurData();
                    if ((iData != null) && (iData.usStory != null)) {

                        showLoadingDialog();

                        RequestVolationStoryReport iReportStory = new RequestVolationStoryReport(iData.usStory._id);
                        iReportStory.setOnResponseListener(new ResponseHandler() {

                            @Override
                            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                                if (mLoadingDialog.getWindow() != null) {
                                    mLoadingDialog.dismiss();
                                }
                            }

                            @Override
                            public void onResponse(Object... response) {
                                if (mLoadingDialog.getWindow() != null) {
                                    mLoadingDialog.dismiss();
                                }
                                new InfoDialog(RecordPlayActivity.this)
                                        .setInfo(RecordPlayActivity.this.getResources().getString(R.string.report_success)).show();
                            }
                        });

                        iReportStory.execute();
                    }
                    break;
                }
                case R.id.c_ReportPic:{ //举报用户
                    if (getWindow() != null) {
                        dismiss();
                    }

                    // Reporting the author asks for confirmation first. On confirm, the current
                    // item's user id is reported and the result shown as a toast.
                    AlertDialog alertDialog = new AlertDialog.Builder(RecordPlayActivity.this).setTitle("确定要举报该作品吗").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            final USStoryAndUserInfo iData = BabyShowListController.getInstance().getCurData();
                            if (iData != null) {
                                showLoadingDialog();
                                // userInfo is read without a null check, unlike usStory in the
                                // audio branch.
                                RequestVolationUserPhotoWallReport iReportPhotoWall = new RequestVolationUserPhotoWallReport(iData.userInfo.userid);
                                iReportPhotoWall.setOnResponseListener(new ResponseHandler() {
                                    @Override
                                    public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                                        showToast("举报用户失败");
                                        if (mLoadingDialog.getWindow() != null) {
                                            mLoadingDialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onResponse(Object... response) {
                                        showToast("感谢您的举报");
                                        if (mLoadingDialog.getWindow() != null) {
                                            mLoadingDialog.dismiss();
                                        }
                                    }
                                });
                                iReportPhotoWall.execute();
                            }
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).create();
                    alertDialog.show();
                    break;
                }
            }
        }
    }

    /**
     * Bottom sheet with delete and cancel, laid out like ReportDialog. Delete asks for
     * confirmation and then calls requestDelete with the current story.
     */
    private class DelDialog extends Dialog implements View.OnClickListener{

        public DelDialog(Context context){
            super(context, R.style.dialog);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            final Window window = getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                window.setWindowAnimations(R.style.dialogBootom2UpAnimation);
            }
            this.setCanceledOnTouchOutside(true);
            setContentView(R.layout.dialog_del_story);
            findViewById(R.id.c_CancelBtn).setOnClickListener(this);
            findViewById(R.id.c_delPic).setOnClickListener(this);
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = ScreenUtil.getWidthPixels();
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.c_CancelBtn:{
                    if (getWindow() != null) {
                        dismiss();
                    }
                    break;
                }
                case R.id.c_delPic:{
                    if (getWindow() != null) {
                        dismiss();
                    }

                    // The confirmation reads the current list item at the moment of confirming,
                    // not when the sheet opened.
                    AlertDialog alertDialog = new AlertDialog.Builder(RecordPlayActivity.this).setTitle("确定要删除该作品吗").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            final USStoryAndUserInfo iData = BabyShowListController.getInstance().getCurData();
                            if (iData != null) {
                                requestDelete(iData.usStory);
                            }
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).create();
                    alertDialog.show();
                }
            }
        }
    }

    /**
     * Both dialogs are created on first use and reused, so showing one again does not rebuild its
     * layout.
     */
    private ReportDialog mReportDialog = null;
    private DelDialog delDialog = null;

    private void showDelDialog(){
        if(delDialog == null){
            delDialog = new DelDialog(this);
        }
        delDialog.show();
    }

    private void showReportDialog(){
        if(mReportDialog == null){
            mReportDialog = new ReportDialog(this);
        }
        mReportDialog.show();
    }

    /**
     * Without a connection only a toast is shown. On success a toast appears and the activity
     * finishes.
     */
    private void requestDelete(USStory story){
        if (!NetUtils.isNetConnected()) {
            showToast("当前无网络，请稍后重试~");
            return;
        }
        if (story != null) {
            RequestDeleteStory mDeleteRequest = new RequestDeleteStory(story._id);
            mDeleteRequest.setOnResponseListener(new ResponseHandler() {

                @Override
                public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                    // Code 5 shows the success toast when the saved user id matches the logged-in
                    // id, but the activity stays open. Codes 11 and 12 show the login-expired
                    // dialog, and any other code shows the failure toast.
                    if (errorCode == 5 && SharedPreferencesUtil.getLong("key_saved_user", 0L)
                            == BabyTingLoginManager.getInstance().getUserID()) {
                        showToast(R.string.delete_success);
                    } else if (errorCode == 11 || errorCode == 12) {
                        showToast("删除失败，登录已过期，请重新登录");
                        BabyTingLoginManager.getInstance().showInvalidDialogAndExcute(RecordPlayActivity.this, null);
                    } else {
                        RecordPlayActivity.this.showToast(R.string.delete_fail);
                    }
                }

                @Override
                public void onResponse(Object... response) {
                    RecordPlayActivity.this.showToast(R.string.delete_success);
                    finish();
                }
            });
            mDeleteRequest.execute();
        }

    }


    @Override
    public void onResume() {
        // Reattaches the listener before super.onResume, because the client may have been
        // connected or replaced while the screen was in the background.
        resetRecordPlayerServiceData();
        super.onResume();
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    /*** 评论结果处理：成功时将新评论插入列表第一位 **/
    private void onCommentResult(int resultCode) {

        // Only RESULT_OK changes the list; any code, RESULT_CANCELED included, still clears the
        // input below.
        if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
            if (resultCode == Activity.RESULT_OK) {
                // The comment is shown only if the list position matches the one saved when the
                // post or reply started; otherwise the screen already shows another story.
                if(usstory_index == BabyShowListController.getInstance().getCurPosition()){
                    if(mNewComment!= null){
                        // The new comment is stamped with the adapter's server time, then placed
                        // first.
                        mNewComment.createTime = mCommentAdapter.getServerTime();
                        mCommentList.add(0, mNewComment);
                        mCommentAdapter.notifyDataSetChanged();
                    }
                    if(commentTitleView.getVisibility() != View.VISIBLE){
                        commentTitleView.setVisibility(View.VISIBLE);
                    }
                    // Keeps the known total in step so the pull-up check still compares correctly.
                    mTotalCommentCount++;

                    USStoryAndUserInfo curData = BabyShowListController.getInstance().getCurData();
                    if(curData != null){
                        USStory s = curData.usStory;
                        // The counter is animated to the comment count read back from the database
                        // for the story, not a local +1.
                        s = USStorySql.getInstance().findById(s._id);
                        if(s != null){
                            addNumber(commentIcon, commentTextView, s.commentCount, false);
                        }

                    }

                }
            }
        }

        // Runs for both results, so the text box is emptied and the default hint restored even
        // when the story was gone.
        mInputEditText.setText("");
        mInputEditText.setHint("评论一下，给宝宝一些鼓励！");
    }

    /**
     * 设置回复之后的逻辑
     */
    private void setReply() {
        // Focuses the input and forces the keyboard open; the hint names the reply target, or
        // shows the default text when there is none.
        if (mReplyComment != null) {
            mInputEditText.setHint("回复 " + mReplyComment.userName + "：");
            mInputEditText.setFocusableInTouchMode(true);
            mInputEditText.requestFocus();
            mInputEditText.findFocus();
            mInputMethodManager.showSoftInput(mInputEditText, InputMethodManager.SHOW_FORCED);
        } else {
            mInputEditText.setFocusableInTouchMode(true);
            mInputEditText.requestFocus();
            mInputEditText.findFocus();
            mInputMethodManager.showSoftInput(mInputEditText, InputMethodManager.SHOW_FORCED);
            mInputEditText.setHint("评论一下，给宝宝一些鼓励！");
        }

    }


    /**
     * Main-thread EventBus subscriber; status 1 or 2 is stored in isResetInfo and any other status
     * leaves it unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FromToRecordPlayEvent fromToRecordPlayEvent){
        Log.e("RecordPlay","从哪点进来的"+fromToRecordPlayEvent.getStatus());
        if(fromToRecordPlayEvent.getStatus() ==1){
            isResetInfo =1;
        }else if(fromToRecordPlayEvent.getStatus() ==2){
            isResetInfo =2;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    /**
     * Set only by Event; 0 until a status 1 or 2 event arrives.
     */
    private int isResetInfo = 0;

}
