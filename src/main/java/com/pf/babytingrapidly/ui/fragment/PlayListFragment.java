/*
 * Shows the current playback queue as a panel: a list of queued stories, play, pause, previous and
 * next buttons, the current story's icon and blurred background, an anchor card with a follow
 * toggle, and up to four recommended albums. All playback data comes from the StoryPlayController
 * singleton. onDoInAnimationFinished copies its story list into the adapter and renders the
 * current item, and listenerForUI keeps the spinner, play button and row highlight in step,
 * re-running initPlayState on every item change. Dragging the root layout downward moves it with
 * the finger, and releasing past a tenth of the screen height closes the fragment, otherwise it
 * springs back. Three touch handlers share that release rule, and isListViewTop decides when the
 * list itself may start the drag.
 */
package com.pf.babytingrapidly.ui.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.pf.babytingrapidly.R;
import com.pf.babytingrapidly.database.entity.Album;
import com.pf.babytingrapidly.database.entity.FocusRelation;
import com.pf.babytingrapidly.database.entity.Story;
import com.pf.babytingrapidly.database.entity.WMUser;
import com.pf.babytingrapidly.database.sql.AlbumSql;
import com.pf.babytingrapidly.database.sql.FocusRelationSql;
import com.pf.babytingrapidly.database.sql.StorySql;
import com.pf.babytingrapidly.database.sql.WMUserSql;
import com.pf.babytingrapidly.net.http.base.util.ResponseHandler;
import com.pf.babytingrapidly.net.http.jce.story.RequestCreateAttention;
import com.pf.babytingrapidly.net.http.jce.story.RequestDestroyAttention;
import com.pf.babytingrapidly.net.http.jce.story.RequestGetKeyAlbums;
import com.pf.babytingrapidly.net.imageload.ImageLoadListener;
import com.pf.babytingrapidly.net.imageload.ImageLoader;
import com.pf.babytingrapidly.player.PlayItem;
import com.pf.babytingrapidly.player.audio.AudioClient;
import com.pf.babytingrapidly.report.UmengReport;
import com.pf.babytingrapidly.report.wsd.WSDReport;
import com.pf.babytingrapidly.share.tencent.BabyTingLoginManager;
import com.pf.babytingrapidly.ui.PlayAudioStoryActivity;
import com.pf.babytingrapidly.ui.adapter.AbsListViewAdapter;
import com.pf.babytingrapidly.ui.app.KPAbstractCompatFragment;
import com.pf.babytingrapidly.ui.controller.BabytingAction;
import com.pf.babytingrapidly.ui.controller.StoryListController;
import com.pf.babytingrapidly.ui.controller.StoryPlayController;
import com.pf.babytingrapidly.ui.view.BTAlertDialog;
import com.pf.babytingrapidly.ui.view.BTAlertDialogController;
import com.pf.babytingrapidly.ui.view.KPCheckBox;
import com.pf.babytingrapidly.ui.view.KPRefreshListView;
import com.pf.babytingrapidly.utils.CommonUtil;
import com.pf.babytingrapidly.utils.ImageUtil;
import com.pf.babytingrapidly.utils.KPLog;
import com.pf.babytingrapidly.utils.NetUtils;
import com.pf.babytingrapidly.utils.ScreenUtil;
import com.pf.babytingrapidly.webapp.PluginManager;

import java.util.ArrayList;

/**
 * Handles clicks for the transport buttons itself and supplies a fixed page name for event
 * reporting.
 */
public class PlayListFragment extends KPAbstractCompatFragment implements View.OnClickListener, UmengReport.UmengPage {

    /**
     * Returned by getPageName and appended to the visit path when the anchor card opens the anchor
     * page.
     */
    private static final String PAGE_NAME = "播放列表";

    ImageView bgPic;
    KPRefreshListView mListView;
    LinearLayout relevance;
    LinearLayout album4;
    LinearLayout album3;
    LinearLayout album2;
    LinearLayout album1;
    /**
     * Recommendation request still in flight, if any; requestGetKeyAlbums cancels it before
     * starting another so only the latest response fills the slots.
     */
    private RequestGetKeyAlbums mRequestGetKeyAlbums;
    ImageView mLoading = null;
    KPCheckBox mStartPause;
    private PlayListAdapter mAdapter;
    ImageView btnPre;
    ImageView btnNext;
    ImageView itemIcon;
    RelativeLayout mRlZhubo;
    /**
     * Snapshot of the controller's story list taken in initListView. Item clicks index into this
     * copy, so positions line up with the controller's list only as of that copy.
     */
    private ArrayList<Story> mStoryList = new ArrayList();
    private Animation mLoadingAnimation = null;
    /**
     * Holds the slots album1 to album4 in that order; setRecommendAlbum fills them by index, so
     * the slot count caps how many albums are shown.
     */
    private ArrayList<View> mRecommendAlbumView = new ArrayList<View>();
    /**
     * Last album list rendered; an empty server answer keeps it and shows it again instead of
     * blanking the slots.
     */
    private ArrayList<Album> mRecommendAlbum = new ArrayList<Album>();

    RelativeLayout playControll;
    ImageView playArrow;
    private RelativeLayout mLayoutRoot;
    /**
     * Written by the list's scroll listener and read by the list's touch listener to allow a
     * pull-down drag only when the list sits at its very top.
     */
    private boolean isListViewTop = true;
    private RequestCreateAttention mAddFocusRequest;
    private RequestDestroyAttention mCancleFocusRequest;

    /**
     * 是否收费
     **/
    private boolean isCharge = false;


    /**
     * Album name the recommendations were last requested for; requestGetKeyAlbums compares against
     * it so stories from the same album do not trigger a new request.
     */
    private String mPlayAlbumName = "";

    /**
     * Stores the visit path as a fragment extra before the fragment is shown.
     */
    public static PlayListFragment newInstance(String visitPath) {
        PlayListFragment iFragment = new PlayListFragment();
        iFragment.putExtra("visitPath", visitPath);
        return iFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds every view once. The four album slots start INVISIBLE and become visible only when
        // setRecommendAlbum fills them, so a shorter result list leaves the remaining slots
        // hidden.
        setContentView(R.layout.fragment_play_list);
        mLayoutRoot = (RelativeLayout) findViewById(R.id.layout_root);
        relevance = (LinearLayout) findViewById(R.id.relevance);
        album4 = (LinearLayout) findViewById(R.id.album_4);
        album3 = (LinearLayout) findViewById(R.id.album_3);
        album2 = (LinearLayout) findViewById(R.id.album_2);
        album1 = (LinearLayout) findViewById(R.id.album_1);
        album1.setVisibility(View.INVISIBLE);
        album2.setVisibility(View.INVISIBLE);
        album3.setVisibility(View.INVISIBLE);
        album4.setVisibility(View.INVISIBLE);
        mRecommendAlbumView.add(album1);
        mRecommendAlbumView.add(album2);
        mRecommendAlbumView.add(album3);
        mRecommendAlbumView.add(album4);

        playControll = (RelativeLayout) findViewById(R.id.play_controll);
        btnNext = (ImageView) findViewById(R.id.btn_next);
        mLoading = (ImageView) findViewById(R.id.play_loading);
        // Wraps the play/pause view as a checkbox; resetUiPlayState and the listener set it
        // checked while playing and unchecked otherwise.
        mStartPause = new KPCheckBox(findViewById(R.id.btn_play_pause));
        mStartPause.setDrawable(R.drawable.btn_controll_play_normal_new_n,R.drawable.btn_controll_pause_normal_new_n);
        btnPre = (ImageView) findViewById(R.id.btn_pre);
        playArrow = (ImageView) findViewById(R.id.play_arrow);
        itemIcon = (ImageView) findViewById(R.id.item_icon);
        bgPic = (ImageView) findViewById(R.id.bg_pic);
        mRlZhubo = (RelativeLayout) findViewById(R.id.rl_zhubo);
        mListView = (KPRefreshListView) findViewById(R.id.listview);
        // These four views route into onClick, which switches on the view id.
        mStartPause.setOnClickListener(this);
        btnPre.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        playArrow.setOnClickListener(this);
        // Registered here and removed in onDestroyView. The callbacks skip mAdapter until
        // initListView has created it.
        StoryPlayController.getInstance().addListener(listenerForUI);


        // The root layout takes drags that start outside the list; the list has its own handler
        // below because it consumes its touches.
        setTouchListener();

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Sets isListViewTop only when rows are visible, the first visible row is position
                // 0 and its top edge is exactly 0. Any other case, an empty list included, gives
                // false, so a drag started mid-list scrolls the list instead of moving the panel.
                if (visibleItemCount > 0) {
                    if (firstVisibleItem == 0) {
                        if (view.getChildAt(0).getTop() == 0) {
                            isListViewTop = true;
                        } else
                            isListViewTop = false;
                    } else
                        isListViewTop = false;
                } else
                    isListViewTop = false;
            }
        });
        // Lets a downward drag on the list move the whole panel. downY is recorded only if the
        // list was at the top on press; otherwise it stays 0 and the downY > 0 check makes every
        // MOVE ignore the drag.
        mListView.setOnListViewTouchEventListener(new KPRefreshListView.OnListViewTouchEventListener() {

            float downY = 0;

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (isListViewTop) {
                            downY = event.getRawY();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (mLayoutRoot.getTranslationY() > 0) {
                            // The threshold uses integer division. With a 1920 px screen it is
                            // 192, so a release at translation 200 closes the fragment and one at
                            // 150 animates back.
                            if (mLayoutRoot.getTranslationY() > ScreenUtil.getHeightPixels() / 10) {
                                finish();
                            } else
                                restoreLayoutRootAni();
                        }
                        // Cleared so the next gesture must record a fresh press position before it
                        // can drag.
                        downY = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        KPLog.i("event.x = " + event.getRawX() + ";event.y = " + event.getRawY());
                        if (isListViewTop && downY > 0) {
                            if ((event.getRawY() - downY) > 0) {
                                // Follows the finger from the press point. With a press at raw Y
                                // 300 and a move to 420, the panel shifts by 120 px.
                                int offseY = (int) (event.getRawY() - downY);
                                mLayoutRoot.setTranslationY(offseY > 0 ? offseY : 0);
                            }
                        }
                        // Consuming the move while the panel is shifted stops the list from
                        // scrolling together with the panel.
                        if (mLayoutRoot.getTranslationY() > 0)
                            return true;

                        break;
                }
                return false;
            }
        });
    }

    @Override
    public Object[] doInAnimation(Bundle params) {
        return super.doInAnimation(params);
    }

    @Override
    public void onDoInAnimationFinished(Object[] result) {
        super.onDoInAnimationFinished(result);
        // The adapter must exist before initPlayState runs, because resetUiPlayState only marks
        // the playing row when mAdapter is non-null.
        AudioClient iClient = StoryPlayController.getInstance().getClient();
        initListView();
        initPlayState(iClient.getCurItem());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears any running animation on the arrow, then starts an alpha pulse from 0.2 to 1.0
        // over 500 ms that reverses and repeats without end.
        if (playArrow != null) {
            playArrow.clearAnimation();
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1.0f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setRepeatCount(Animation.INFINITE);
            alphaAnimation.setRepeatMode(Animation.REVERSE);
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.ani_play_arrow_2);
            animation.setRepeatCount(Animation.INFINITE);
            playArrow.startAnimation(alphaAnimation);
        }
    }

    private void setTouchListener() {
        // Always returns true so the root receives the whole gesture after ACTION_DOWN.
        mLayoutRoot.setOnTouchListener(new View.OnTouchListener() {

            float downY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (mLayoutRoot.getTranslationY() > 0) {
                            if (mLayoutRoot.getTranslationY() > ScreenUtil.getHeightPixels() / 10) {
                                finish();
                            } else
                                restoreLayoutRootAni();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        KPLog.i("event.x = " + event.getRawX() + ";event.y = " + event.getRawY());
                        // Only downward offsets move the panel. A press at 500 and a move to 450
                        // gives -50, which is clamped to 0.
                        int offseY = (int) (event.getRawY() - downY);
                        mLayoutRoot.setTranslationY(offseY > 0 ? offseY : 0);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Sets translationY to 0 at once, then plays a 100 ms view animation from the old offset back
     * to 0. The property is already 0 while the slide runs, so a release at 150 px looks like a
     * slide from 150 to 0.
     */
    private void restoreLayoutRootAni() {
        float offseY = mLayoutRoot.getTranslationY();
        mLayoutRoot.setTranslationY(0);
        if (offseY > 0) {
            Animation animation = new TranslateAnimation(0, 0, offseY, 0);
            animation.setDuration(100);
            animation.setFillAfter(true);
            mLayoutRoot.startAnimation(animation);
        }
    }

    /**
     * The anchor card is shown only for stories whose modeType is 1, whose album is found locally
     * with a non-zero uid, and whose anchor user exists in WMUserSql; every other case hides it.
     * Each call replaces both click listeners, so they act on the anchor of the latest story.
     */
    private void initZhubo(Story story) {
        if (story.modeType == 1) {
            mRlZhubo.setVisibility(View.VISIBLE);
            Album album = AlbumSql.getInstance().findById(story.albumId, story.modeType);
            if (album == null || album.uid == 0) {
                mRlZhubo.setVisibility(View.GONE);
                return;
            }

            final WMUser wmUser = WMUserSql.getInstance().findByUnique(album.uid);
            if (wmUser == null) {
                mRlZhubo.setVisibility(View.GONE);
                return;
            }
            final ImageView zhuboIcon = (ImageView) findViewById(R.id.zhubo_icon);
            final TextView zhuboName = (TextView) findViewById(R.id.zhubo_name);
            final RelativeLayout zhuboInfo = (RelativeLayout) findViewById(R.id.zhubo_info);
            final TextView zhuboFans = (TextView) findViewById(R.id.zhubo_fans);
            final TextView zhuboFocus = (TextView) findViewById(R.id.zhubo_focus);
            ImageLoader.getInstance().displayImage(wmUser.getAlbumPicUrl(), zhuboIcon, R.drawable.wm_anchor_icon_bg);
            zhuboName.setText(wmUser.uname);
            zhuboFans.setText("粉丝：" + CommonUtil.getCount(wmUser.fansNum));
            // The initial label comes from the local follow-relation table, not from the server.
            if (isFocused(wmUser)) {
                setFocus(true);
            } else {
                setFocus(false);
            }
            zhuboFocus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WSDReport.onEvent("play_right_attention");
                    // Add or cancel is chosen by comparing the button's current text with the
                    // label setFocus writes for the unfollowed state, so the two strings must stay
                    // identical.
                    if (zhuboFocus.getText().equals("关注")) {
                        addFocus(wmUser);
                    } else {
                        //取消关注
                        cancleFocus(wmUser);
                    }
                }
            });
            zhuboInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds an in-app link carrying the anchor's id, closes this fragment and its
                    // host activity, and passes the link to BabytingAction with the visit path
                    // extended by this page's name.
                    String url = "babytingrapidly://radio/anchor/story?id=" + wmUser.id;
                    PlayListFragment.this.finish();
                    PlayListFragment.this.getActivity().finish();
                    BabytingAction.onAction(Uri.parse(url), getActivity(), mVisitPath + "-" + getPageName());
                }
            });


        } else {
            mRlZhubo.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only from onDoInAnimationFinished. Later changes to the controller's list do not reach
     * mStoryList or the adapter while this fragment is shown.
     */
    private void initListView() {

        mStoryList.clear();
        mStoryList.addAll(StoryPlayController.getInstance().getListLogic().getStoryList());
        Log.e(">>>>", "列表数量："+StoryPlayController.getInstance().getListLogic().getStoryList().size());
        mAdapter = new PlayListAdapter(getActivity(), mStoryList);
        mListView.setAdapter(mAdapter);

        // Three outcomes. A VIP album with a logged-in VIP user plays at once. A paid, unbought
        // album whose story is not time-free, not an experience story and has a non-zero eTest
        // shows dialog type 3 (only when hosted by PlayAudioStoryActivity) and plays nothing.
        // Every other story plays.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WSDReport.onEvent("play_left_child");
                Story story = mStoryList.get(position);
                Album iAlbum = AlbumSql.getInstance().findById(story.albumId, story.modeType);
                StoryListController iListLogic = StoryPlayController.getInstance().getListLogic();

                if (iAlbum != null &&
                        iAlbum.isVip &&
                        BabyTingLoginManager.getInstance().isLogin() &&
                        BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip == 1) {
                    AudioClient iClient = StoryPlayController.getInstance().getClient();
                    if (iClient != null) {
                        // The controller's index is moved before playing so its previous and next
                        // logic continues from the clicked row; the row highlight is then redrawn
                        // by hand.
                        iListLogic.setmIndex(position);
                        iClient.play(story, false, true);
                        mAdapter.setPlayingId(story.storyId);
                        mAdapter.notifyDataSetChanged();
                    }
                    return;
                }

                if (iAlbum != null && iAlbum.isMoney() && !iAlbum.isBuy() &&
                        !story.isTimeFree() && !story.isExperience() && story.eTest != 0) {
                    if (getActivity() instanceof PlayAudioStoryActivity) {
                        BTAlertDialogController.getInstance().showBTDialog(getActivity(), 3, iAlbum);
                    }
                    return;
                }

                AudioClient iClient = StoryPlayController.getInstance().getClient();
                if (iClient != null) {
                    iListLogic.setmIndex(position);
                    iClient.play(story, false, true);
                    mAdapter.setPlayingId(story.storyId);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * A null item changes nothing. Otherwise it merges stored counters into the live item, draws
     * the icon and background, and refreshes buttons, anchor card and recommendations in that
     * order.
     */
    private void initPlayState(PlayItem playItem) {
        if (playItem != null) {
            Story iCurStory = (Story) playItem;
            Story story = StorySql.getInstance().findStoryById(iCurStory.storyId);
            // Two lookups: one by id and modeType supplies the counters and album fields, then one
            // by id alone overwrites albumId and storyAlbum when found. The id-only record
            // therefore wins for album data.
            Story dbStory = StorySql.getInstance().findStoryById(iCurStory.storyId, iCurStory.modeType);
            if (dbStory != null) {
                iCurStory.commentCount = dbStory.commentCount;
                iCurStory.personalClickCount = dbStory.personalClickCount;
                iCurStory.supportCount = dbStory.supportCount;
                iCurStory.lastSupport = dbStory.lastSupport;
                iCurStory.hitCountDaily = dbStory.hitCountDaily;
                iCurStory.hitCount = dbStory.hitCount;
                iCurStory.localType = dbStory.localType;
                iCurStory.isFavour = dbStory.isFavour;
                iCurStory.albumId = dbStory.albumId;
                iCurStory.storyAlbum = dbStory.storyAlbum;
            }

            if (story != null) {
                iCurStory.albumId = story.albumId;
                iCurStory.storyAlbum = story.storyAlbum;
            }

            ImageLoader.getInstance().displayImage(iCurStory.getItemIconUrl(), itemIcon, R.drawable.home_common_default_icon);

            String picurl = iCurStory.getStoryPicUrl();
            // A non-empty picture URL is loaded, blurred on an AsyncTask background thread and set
            // in onPostExecute on the UI thread; a null or recycled result is skipped. A failed
            // load leaves the previous background in place, and a missing URL uses the default
            // drawable.
            if (picurl != null && !picurl.equals("")) {
                ImageLoader.getInstance().loadImage(picurl, new ImageLoadListener() {
                    @Override
                    public void onImageLoadComplete(Bitmap bitmap) {

                        AsyncTask<Bitmap, Void, Bitmap> mBlurTask = new AsyncTask<Bitmap, Void, Bitmap>() {
                            @Override
                            protected Bitmap doInBackground(Bitmap... params) {
                                return ImageUtil.blurAlbumAmeliorate(params[0]);
                            }

                            @Override
                            protected void onPostExecute(Bitmap result) {
                                if (bgPic != null && result != null && !result.isRecycled()) {
                                    bgPic.setImageBitmap(result);
                                }
                            }
                        };
                        mBlurTask.execute(bitmap);
                    }

                    @Override
                    public void onImageLoadFailed() {

                    }
                });
            } else {
                bgPic.setImageResource(R.drawable.play_bg_default);
            }

            resetUiPlayState(iCurStory);
            initZhubo(iCurStory);
            requestGetKeyAlbums();
        }
    }


    /**
     * mAdapter is updated only once initListView has created it.
     */
    public void resetUiPlayState(Story story) {
        // Playing and loading shows the spinner; playing and not loading hides it; in both cases
        // the button is checked. Not playing, or a null story, hides the spinner and unchecks the
        // button. The adapter fields are set but notifyDataSetChanged is not called, so rows
        // change on their next redraw.
        AudioClient iClient = StoryPlayController.getInstance().getClient();
        if (story != null) {
            if (iClient.isPlaying()) {
                if (iClient.isLoading()) {
                    showLoading();
                } else {
                    hideLoading();
                }
                setPlayBtnState(true);
                if (mAdapter != null)
                    mAdapter.setIsPlaying(true);
            } else {
                hideLoading();
                setPlayBtnState(false);
                if (mAdapter != null)
                    mAdapter.setIsPlaying(false);
            }
        } else {
            hideLoading();
            setPlayBtnState(false);
        }
        if (mAdapter != null && story != null)
            mAdapter.setPlayingId(story.storyId);
    }


    /**
     * The rotate animation is loaded once and reused. The spinner is restarted only when it is not
     * already visible, so repeated onLoading callbacks do not reset the rotation. INVISIBLE keeps
     * the button's layout space while the spinner covers it.
     */
    private void showLoading() {
        if (mLoadingAnimation == null) {
            mLoadingAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_anim);
        }
        if (mStartPause.getVisibility() == View.VISIBLE) {
            mStartPause.setVisibility(View.INVISIBLE);
        }
        if (mLoading.getVisibility() != View.VISIBLE) {
            mLoading.clearAnimation();
            mLoading.setVisibility(View.VISIBLE);
            mLoading.startAnimation(mLoadingAnimation);
        }
    }

    /**
     * Uses GONE for the spinner and always brings back the play button, so it is safe to call when
     * nothing was loading.
     */
    private void hideLoading() {
        mLoading.clearAnimation();
        mLoading.setVisibility(View.GONE);
        if (mStartPause.getVisibility() != View.VISIBLE) {
            mStartPause.setVisibility(View.VISIBLE);
        }
    }

    private void setPlayBtnState(boolean checked) {
        mStartPause.setChecked(checked);
    }

    /**
     * A user counts as followed only when the viewer is logged in with an id above 0, the anchor's
     * ttid is above 0 and a relation row exists locally.
     */
    private boolean isFocused(WMUser iUser) {
        final long loginUserId = BabyTingLoginManager.getInstance().getUserID();
        if (loginUserId > 0 && iUser != null && iUser.ttid > 0) {
            final FocusRelation focusRelation = FocusRelationSql.getInstance().findRelation(
                    loginUserId, iUser.ttid);
            if (focusRelation != null) {
                return true;
            }
        }
        return false;
    }

    private void setFocus(boolean isFocused) {
        final TextView focus = (TextView) findViewById(R.id.zhubo_focus);
        if (isFocused) {
            focus.setText("已关注");
        } else {
            focus.setText("关注");
        }
    }

    /**
     * Stops early with a toast when offline. Otherwise the request is handed as a Runnable to the
     * login manager's access-token check, which decides when it runs.
     */
    private void addFocus(final WMUser mUser) {
        if (!NetUtils.isNetConnected()) {
            showToast(R.string.no_network);
            return;
        }
        BabyTingLoginManager.getInstance().checkLoginAccessTokenStateExcuteRunnable(getActivity(), new Runnable() {
            @Override
            public void run() {
                requestAddFocus(mUser);
            }
        });
    }

    private void requestAddFocus(final WMUser mUser) {
        // Both ids must be positive; otherwise only the failure toast shows and no request is
        // sent.
        if (mUser != null && mUser.ttid > 0 && mUser.id > 0) {
            mAddFocusRequest = new RequestCreateAttention((int) mUser.id, (int) mUser.ttid);
            mAddFocusRequest.setOnResponseListener(new ResponseHandler() {
                @Override
                public void onResponse(Object... response) {
                    // On success the label flips and the shown fan count goes up by one locally.
                    // FocusAuthorFragment's static timestamp is reset to 0 and the anchor id added
                    // to its static set, and an event is reported with the anchor id.
                    showToast("关注成功");
                    setFocus(true);
                    if (mUser != null) {
                        mUser.fansNum++;
                        TextView zhuboFans = (TextView) findViewById(R.id.zhubo_fans);
                        zhuboFans.setText("粉丝：" + CommonUtil.getCount(mUser.fansNum));
                        FocusAuthorFragment.mRequestTimestamp = 0;
                        FocusAuthorFragment.mNewAttentionAnchorIds.add(mUser.id);

                        UmengReport.onEvent("59301", String.valueOf(mUser.id));
                    }
                }

                @Override
                public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                    // Error -3421 is handled like success for the label: a toast shows and the
                    // button switches to the followed state, but the fan count is not changed.
                    if (errorCode == -3421) {
                        showToast("已关注");
                        setFocus(true);
                    } else {
                        showToast("关注失败");
                    }
                }
            });
            mAddFocusRequest.excuteAsync();
        } else {
            showToast("关注失败");
        }
    }

    /**
     * Offline stops early with a toast. Otherwise a confirmation dialog decides; its negative
     * button has no listener, so cancelling only dismisses it.
     */
    private void cancleFocus(final WMUser mUser) {
        if (!NetUtils.isNetConnected()) {
            showToast(R.string.no_network);
            return;
        }
        final BTAlertDialog dialog = new BTAlertDialog(getActivity());
        dialog.setTitle("是否取消关注？");
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCancleFocus(mUser);
            }
        });
        dialog.setNegativeButton("取消", null);
        dialog.show();
    }

    private void requestCancleFocus(final WMUser mUser) {
        if (mUser != null && mUser.id > 0 && mUser.ttid > 0) {
            mCancleFocusRequest = new RequestDestroyAttention(mUser.id, mUser.ttid);
            mCancleFocusRequest.setOnResponseListener(new ResponseHandler() {
                @Override
                public void onResponse(Object... response) {
                    setFocus(false);
                    // The count is decremented before the check, so the text is refreshed only
                    // while the result stays 0 or above. From 0 it becomes -1 and the old number
                    // stays on screen.
                    if (--mUser.fansNum >= 0) {
                        TextView zhuboFans = (TextView) findViewById(R.id.zhubo_fans);
                        zhuboFans.setText("粉丝：" + CommonUtil.getCount(mUser.fansNum));
                    }
                    showToast("已取消关注");
                    // Resets FocusAuthorFragment's static timestamp, the same shared state the
                    // follow path resets.
                    FocusAuthorFragment.mRequestTimestamp = 0;
                }

                @Override
                public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                    showToast("取消关注失败");
                }
            });
            mCancleFocusRequest.excuteAsync();
        } else {
            showToast("取消关注失败");
        }
    }

    /**
     * Cancels any previous request first. The lookup name is a single space when there is no album
     * id or the album is not stored locally.
     */
    private void requestGetKeyAlbums() {
        if (mRequestGetKeyAlbums != null) {
            mRequestGetKeyAlbums.cancelRequest();
            mRequestGetKeyAlbums = null;
        }
        String albumName = " ";
        Album album = null;
        AudioClient iClient = StoryPlayController.getInstance().getClient();
        if (iClient != null) {
            Story story = (Story) iClient.getCurItem();
            if (story.albumId != 0) {
                album = AlbumSql.getInstance().findById(story.albumId, story.modeType);
                if (album != null) {
                    albumName = album.albumName;
                }
            }
        }

        // Two stories from the same album in a row make the second call return here, and the slots
        // keep their albums. The name is stored before the response arrives, so a failed request
        // still blocks a retry for that album.
        if (mPlayAlbumName.equals(albumName)) {
            return;
        }
        mPlayAlbumName = albumName;
        mRequestGetKeyAlbums = new RequestGetKeyAlbums(albumName);
        mRequestGetKeyAlbums.setOnResponseListener(new ResponseHandler() {
            @Override
            public void onResponse(Object... response) {
                // A null or empty list keeps the previous mRecommendAlbum, which is rendered
                // again.
                ArrayList<Album> albums = (ArrayList<Album>) response[0];
                if (albums != null && albums.size() > 0) {
                    mRecommendAlbum = albums;
                }

                setRecommendAlbum(mRecommendAlbum);

            }

            @Override
            public void onResponseError(int errorCode, String errorMessage, Object aRespnoseData) {
                // On error, four random albums from the local table replace the list.
                mRecommendAlbum = findAlbumFromDB();
                setRecommendAlbum(mRecommendAlbum);
            }
        });
        mRequestGetKeyAlbums.excuteAsync();

    }

    private ArrayList<Album> findAlbumFromDB() {
        // Asks for four rows, matching the four slots.
        return AlbumSql.getInstance().findByRandom(4);
    }

    /**
     * Fills min(albums.size(), 4) slots in order. Slots past the list keep what an earlier call
     * put there, or stay invisible if never filled. Each call gives every filled slot a new touch
     * listener.
     */
    private void setRecommendAlbum(ArrayList<Album> albums) {
        if (albums == null)
            return;
        for (int i = 0; i < albums.size() && i < mRecommendAlbumView.size(); i++) {
            View view = mRecommendAlbumView.get(i);
            view.setVisibility(View.VISIBLE);
            final Album album = albums.get(i);
            final ImageView albumIcon = (ImageView) view.findViewById(R.id.album_icon);
            final TextView albumName = (TextView) view.findViewById(R.id.album_name);
            ImageLoader.getInstance().displayImage(album.getAlbumLogoUrl(), albumIcon, R.drawable.home_common_default_icon);
            albumName.setText(album.albumName);

            // Tells a tap from a drag with a 5 px threshold on either axis. From a press at (100,
            // 200), a move to (103, 204) is still a tap; a move to (103, 210) is a drag and shifts
            // the panel 10 px down. ACTION_DOWN returns true so the slot receives the rest of the
            // gesture.
            view.setOnTouchListener(new View.OnTouchListener() {

                boolean isMove = false;
                float downX = 0, downY = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = event.getRawX();
                            downY = event.getRawY();
                            return true;
                        case MotionEvent.ACTION_UP:
                            // a tap opens the album, a drag dismisses or restores the panel
                            if (!isMove) {
                                // Closes this fragment and its host activity, then opens the album
                                // at index 0 through the plugin manager.
                                PlayListFragment.this.finish();
                                PlayListFragment.this.getActivity().finish();
                                PluginManager.get().jumptoAlbum(album, 0);
                                // isMove belongs to this listener and must be cleared on every
                                // release, or the next tap on this slot would be treated as a
                                // drag.
                                isMove = false;
                                return true;
                            }
                            if (mLayoutRoot.getTranslationY() > 0) {
                                if (mLayoutRoot.getTranslationY() > ScreenUtil.getHeightPixels() / 10) {
                                    finish();
                                } else
                                    restoreLayoutRootAni();
                            }
                            isMove = false;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (Math.abs(event.getRawX() - downX) > 5 || Math.abs(event.getRawY() - downY) > 5) {
                                isMove = true;
                                int offseY = (int) (event.getRawY() - downY);
                                mLayoutRoot.setTranslationY(offseY > 0 ? offseY : 0);
                            }
                            return true;
                    }
                    return false;
                }
            });

        }
    }


    /**
     * Unregisters the listener added in onCreate so the controller stops calling into this
     * fragment's views after they are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        StoryPlayController.getInstance().removeListener(listenerForUI);
    }

    /**
     * Binds stories to rows; mPlayingId marks the row that gets the playing tag and highlighted
     * title.
     */
    public class PlayListAdapter extends AbsListViewAdapter {
        private long mPlayingId = 0;
        private boolean mIsPlaying = false;

        public PlayListAdapter(Activity activity, ArrayList aDataList) {
            super(activity, aDataList);
        }

        @Override
        public View createNewsConvertView(int position, ViewGroup parent) {
            // Caches the child views in a ViewHolder on the row's tag so configValue can skip the
            // lookups.
            View convertView = getActivity().getLayoutInflater().inflate(R.layout.item_playing_list, null);
            ViewHolder holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
            holder.name = (TextView) convertView.findViewById(R.id.item_name);
            holder.time = (TextView) convertView.findViewById(R.id.item_time);
            holder.playingTag = (ImageView) convertView.findViewById(R.id.item_playing_tag);
            holder.listen = (TextView) convertView.findViewById(R.id.listen_btn);
            holder.boutique = (ImageView) convertView.findViewById(R.id.boutique);
            convertView.setTag(holder);

            return convertView;
        }

        @Override
        public void configValue(int position, View convertView) {
            Story story = (Story) mDataList.get(position);
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.name.setText(story.storyName);
            holder.name.setTextColor(getResources().getColor(R.color.item_title));
            ImageLoader.getInstance().displayImage(story.getItemIconUrl(), holder.icon, R.drawable.home_common_default_icon);
            holder.time.setText(story.getPlayTime());
            holder.playingTag.setVisibility(View.INVISIBLE);

            Album iAlbum = AlbumSql.getInstance().findById(story.albumId, story.modeType);
            // The listen badge appears only for albums with storyType 100 that are not bought, and
            // only when the story is neither time-free nor an experience story. eTest 0 gives the
            // free-trial style; any other value gives the paid style.
            if (iAlbum != null && iAlbum.storyType == 100) {
                if (!iAlbum.isBuy() &&
                        !story.isTimeFree() &&
                        !story.isExperience()) {
                    holder.listen.setVisibility(View.VISIBLE);
                    if (story.eTest == 0) {
                        holder.listen.setBackgroundResource(R.drawable.bg_album_detail_try_listen);
                        holder.listen.setTextColor(getActivity().getResources().getColor(R.color.pay_bg_6));
                        holder.listen.setText("免费试听");
                    } else {
                        holder.listen.setBackgroundResource(R.drawable.big_shot_not_trylisten_bg);
                        holder.listen.setTextColor(Color.GRAY);
                        holder.listen.setText("付费收听");
                    }
                } else {
                    holder.listen.setVisibility(View.GONE);
                }


            } else {
                holder.listen.setVisibility(View.GONE);
            }

            // Rows are matched by storyId. The playing text replaces the badge text only while the
            // client plays, and the badge's visibility is left as set above, so it shows only
            // where the badge was already visible.
            if (mPlayingId == story.storyId) {
                holder.playingTag.setVisibility(View.VISIBLE);
                AudioClient iClient = StoryPlayController.getInstance().getClient();
                holder.name.setTextColor(getResources().getColor(R.color.time_color));
                if (iClient != null && iClient.isPlaying()) {
                    holder.listen.setText("试听中");
                }
            }
            // The boutique mark depends on the story's own paid flag, not the album's.
            if (story.isMoney()) {
                holder.boutique.setVisibility(View.VISIBLE);
            } else {
                holder.boutique.setVisibility(View.GONE);
            }

            // Runs last so a VIP user on a VIP album never sees the badge, whatever was decided
            // above.
            if (iAlbum != null &&
                    iAlbum.isVip &&
                    BabyTingLoginManager.getInstance().isLogin() &&
                    BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip == 1) {
                holder.listen.setVisibility(View.GONE);
            }

        }

        public void setPlayingId(long isPlayingId) {
            this.mPlayingId = isPlayingId;
        }

        public void setIsPlaying(boolean isPlaying) {
            this.mIsPlaying = isPlaying;
        }
    }

    /**
     * A VIP album with a logged-in VIP user plays at once. Otherwise, when neither album nor story
     * is bought and the story is not time-free, not an experience story, and has non-zero eTest
     * and storyType, dialog type 1 opens on the top activity; in every other case the item plays.
     */
    private void isCanPlay(PlayItem item, Album iAlbum) {

        Story s = (Story) item;
        AudioClient iClient = StoryPlayController.getInstance().getClient();
        if (iAlbum.isVip &&
                BabyTingLoginManager.getInstance().isLogin() &&
                BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip == 1) {
            iClient.play(item, true, true);
            return;
        }
        if ((!iAlbum.isBuy) && !s.isBuy() && !s.isTimeFree() && !s.isExperience()
                && s.eTest != 0 && s.storyType != 0) {
            BTAlertDialogController.getInstance().showBTDialog(ActivityUtils.getTopActivity(),
                    1, iAlbum);
        } else {
            iClient.play(item, true, true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.play_loading: {
                AudioClient iClient = StoryPlayController.getInstance().getClient();
                if (iClient != null) {
                    iClient.pause();
                }
                break;
            }

            case R.id.btn_play_pause: {
                UmengReport.onEvent("player_play");
                // Flips the checkbox first, so its new state is the requested action: checked
                // means start or resume, unchecked means pause.
                if(mStartPause.isChecked()){
                    mStartPause.setChecked(false);
                }else
                    mStartPause.setChecked(true);
                AudioClient iClient = StoryPlayController.getInstance().getClient();
                if (iClient != null) {
                    if (mStartPause.isChecked()) {
                        // When the controller is not prepared, the controller's current list item
                        // is played afresh instead of resumed.
                        if (StoryPlayController.getInstance().isPrepare()) {
                            if (iClient.isPlaying() && iClient.isLoading()) {
                                showLoading();
                            } else if (!iClient.isPlaying()) {
                                iClient.start();
                                setPlayBtnState(false);
                            }
                        } else {
                            iClient.play(StoryPlayController.getInstance().getListLogic().getItem(), true, true);
                        }

                        if (iClient.isLoading()) {
                            showLoading();
                        } else if (!iClient.isPlaying()) {
                            iClient.start();
                            setPlayBtnState(false);
                        }
                    } else
                        iClient.pause();
                }
            }
            break;
            // A VIP album with a logged-in VIP user moves the index and plays the previous item
            // directly, and the return leaves onClick. Otherwise the previous item goes through
            // TryPlayStoryOrBuy, and the index moves back only when that returns true.
            case R.id.btn_pre: {
                UmengReport.onEvent("player_prestory");
                AudioClient iClient = StoryPlayController.getInstance().getClient();
                if (iClient != null) {
                    StoryListController iListLogic = StoryPlayController.getInstance().getListLogic();
                    if (!iListLogic.isEmpty()) {
                        Story iPlayStory = (Story) iClient.getCurItem();
                        final Album iAlbum = AlbumSql.getInstance().findById(iPlayStory.albumId, iPlayStory.modeType);
                        if (iAlbum != null &&
                                iAlbum.isVip &&
                                BabyTingLoginManager.getInstance().isLogin() &&
                                BabyTingLoginManager.getInstance().getUserInfo().sVipInfo.isVip == 1) {
                            PlayItem iPre = iListLogic.setToPre();
                            if (iPre != null) {
                                iClient.play(iPre, true, true);
                            }
                            return;
                        }
                        PlayItem item = iListLogic.getPreItem();
                        if (StoryPlayController.getInstance().TryPlayStoryOrBuy(item)) {
                            iListLogic.setToPre();
                        }
                    }
                }
            }
            break;
            // Same gate as the previous button but with no VIP shortcut: the index advances only
            // when TryPlayStoryOrBuy accepts the next item.
            case R.id.btn_next: {
                UmengReport.onEvent("player_nextstory");
                AudioClient iClient = StoryPlayController.getInstance().getClient();
                if (iClient != null) {
                    StoryListController iListLogic = StoryPlayController.getInstance().getListLogic();
                    if (!iListLogic.isEmpty()) {
                        PlayItem item = iListLogic.getNextItem();
                        if (StoryPlayController.getInstance().TryPlayStoryOrBuy(item)) {
                            iListLogic.setToNext();
                        }
                    }

                }
            }
            break;
            // Both ids close the panel without touching playback.
            case R.id.play_arrow:
            case R.id.play_controll: {
                finish();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Per-row view cache, filled in createNewsConvertView and read back through the row's tag in
     * configValue.
     */
    public class ViewHolder {
        ImageView icon;
        TextView name;
        TextView time;
        ImageView playingTag;
        TextView listen;
        ImageView boutique;
    }

    /**
     * Start and pause hide the spinner, set the button and redraw the list when the adapter
     * exists. Loading only shows the spinner. An item change re-runs initPlayState, which asks for
     * new recommendations only when the album name changed. The remaining callbacks do nothing.
     */
    StoryPlayController.ListenerForUI listenerForUI = new StoryPlayController.ListenerForUI() {
        @Override
        public void onStart() {
            hideLoading();
            setPlayBtnState(true);
            if (mAdapter != null) {
                mAdapter.setIsPlaying(true);
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPause() {
            hideLoading();
            setPlayBtnState(false);
            if (mAdapter != null) {
                mAdapter.setIsPlaying(false);
                mAdapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onLoading() {
            showLoading();
        }

        @Override
        public void onError(int aStatus) {

        }

        @Override
        public void onPlayTime(int aCurTime) {

        }

        @Override
        public void onGetTotalTime(int aTotalTime) {

        }

        @Override
        public void onComplete(boolean isPlayFinish) {

        }

        @Override
        public void onBufferUpdata(int aCurTime, int aTotalTime) {

        }

        @Override
        public void onChangeItem(PlayItem aItem) {
            initPlayState(aItem);
        }
    };

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }
}
